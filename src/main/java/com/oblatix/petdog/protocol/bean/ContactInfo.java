/*
 * Serializable contact record holding a zone id, address, name and phone; the id and the three
 * name strings are never set by either constructor.
 */
package com.oblatix.petdog.protocol.bean;

import java.io.Serializable;

public class ContactInfo implements Serializable {
	public Integer zoneid;
	public String address;
	public String name;
	public String phone;
	public String id;
	public String pname;
	public String cname;
	public String zname;

	/**
	 * The no-argument form leaves every field null, so the fields must be assigned afterwards.
	 */
	public ContactInfo() {

	}

	public ContactInfo(Integer zoneid, String address, String name, String phone) {
		this.zoneid = zoneid;
		this.address = address;
		this.name = name;
		this.phone = phone;
	}
}
