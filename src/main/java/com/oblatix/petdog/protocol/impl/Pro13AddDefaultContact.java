/*
 * Saves the user's default contact. The constructor copies zone id, address, name and phone into
 * the request, then sets the response shape and endpoint. The response adds no fields.
 */
package com.oblatix.petdog.protocol.impl;

import com.oblatix.petdog.protocol.BaseProtocol;

/**
 * 添加用户默认联系人 地址等信息
     * 
     * @param phone 11位数据
     * @param zoneid 地区id
     */
public class Pro13AddDefaultContact extends BaseProtocol {
	/**
	 * phone and zoneid are passed on unchecked; nothing here enforces the 11 digits or a non-null
	 * zone.
	 */
	public Pro13AddDefaultContact(Integer zoneid,String address,String name,String phone) {
		req=new ProAddDefaultContactReq(zoneid, address, name, phone);
		resp=new ProAddDefaultContactResp();
		path= "http://shop.example/petDog/api/AddDefaultContact.faces";
	}
	
	/**
	 * 请求添加用户默认联系信息
	 */
	public static class ProAddDefaultContactReq extends BaseRequest{
		public Integer zoneid;
		public String address;
		public String name;
		public String phone;

		/**
		 * The parameter is named zid, so zoneid needs no this prefix; the others share names with
		 * their fields and need it.
		 */
		public ProAddDefaultContactReq(Integer zid,String address,String name,String phone) {
			zoneid=zid;
			this.address=address;
			this.name=name;
			this.phone=phone;
		}
		/**
		 * Leaves all four fields null.
		 */
		public ProAddDefaultContactReq() {
			
		}
	}

	/**
	 * 请求返回数据
	 */
	public static class ProAddDefaultContactResp extends BaseResponse{
		/*
		data:[{}]
		*/
	}
}
