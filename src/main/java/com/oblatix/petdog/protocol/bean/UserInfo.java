package com.oblatix.petdog.protocol.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
	/** The user's id; the JSON field "id" (a number or a string of digits). */
	public String id;
	public String name;
	public String logo;
	public String gender;// "1" 男
	public String birthdate;// yyyy-MM-dd
	public String phone;
	public ContactInfo contactinfo;
	public String prop;// comma list; "disable" bars starting a chat
	public String sign;
	public long activeTime;
	public String time;// yyyy-MM-dd HH:mm:ss
	public String token;

	public UserInfo() {
	}

	/**
	 * The int id is kept as its decimal string, e.g. 42 becomes "42".
	 */
	public UserInfo(int id, String name) {
		this.id = "" + id;
		this.name = name;
	}

	/**
	 * id and name go through the two-argument constructor.
	 */
	public UserInfo(int id, String logo, String name, String gender, String birthdate, ContactInfo contactinfo, String phone, String token) {
		this(id, name);
		this.logo = logo;
		this.gender = gender;
		this.birthdate = birthdate;
		this.contactinfo = contactinfo;
		this.phone = phone;
		this.token = token;
	}
}
