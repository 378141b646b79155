/*
 * Serializable holder of an id and three name strings, each filled only through the four-argument
 * constructor, which stores the arguments unchanged.
 */
package com.oblatix.petdog.protocol.bean;

import java.io.Serializable;

public class AddressInfo implements Serializable{
	public Integer id;
	public String pname;
	public String cname;
	public String zname;
	
	public AddressInfo(Integer id,String pname,String cname,String zname) {
		this.id=id;
		this.pname=pname;
		this.cname=cname;
		this.zname=zname;
	}
}
