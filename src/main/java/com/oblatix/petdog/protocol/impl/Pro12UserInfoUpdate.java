/*
 * Updates one of four user settings: profile, contact, password or signature. Every constructor
 * uses the same endpoint and one request type. Each constructor fills only its own group of fields
 * and leaves the others null, so the group that is non-null tells the server which update is
 * meant. The response adds no fields.
 */
package com.oblatix.petdog.protocol.impl;

import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.bean.ContactInfo;

/**
 * 用户信息更新：基本信息、收货地址、密码、签名
 */
public class Pro12UserInfoUpdate extends BaseProtocol {

	/**
	 * Fills only the profile group; gender is boxed so it can be sent as null.
	 */
	public Pro12UserInfoUpdate(String name, Integer gender, String birthdate, String logo) {
		req = new ProUserInfoUpdateReq(name, gender, birthdate, logo);
		resp = new ProUserInfoUpdateResp();
		path = "http://shop.example/petDog/api/UserInfoUpdate.faces";
	}
	
	
	/**
	 * The ContactInfo is stored by reference, not copied.
	 */
	public Pro12UserInfoUpdate(ContactInfo contactinfo) {
		req = new ProUserInfoUpdateReq(contactinfo);
		resp = new ProUserInfoUpdateResp();
		path = "http://shop.example/petDog/api/UserInfoUpdate.faces";
	}
	
	/**
	 * 用户变更密码 
	 * @param oldsecret //旧的密码
	 * @param newsecret // 新的密码
	 * @param checksum // 验证码
	 * @param phone // 手机号
	 */
	public Pro12UserInfoUpdate(String oldsecret, String newsecret, String checksum, String phone) {
		// All four parameters are String, so their order matters: old, new, checksum, phone.
		req = new ProUserInfoUpdateReq( oldsecret,  newsecret,  checksum,  phone);
		resp = new ProUserInfoUpdateResp();
		path = "http://shop.example/petDog/api/UserInfoUpdate.faces";
	}
	
	/**
	 * 用户更新签名
	 * @param sign // 签名文档
	 */
	public Pro12UserInfoUpdate(String sign) {
		// A call with a single String argument resolves to this signature-only form.
		req = new ProUserInfoUpdateReq(sign);
		resp = new ProUserInfoUpdateResp();
		path = "http://shop.example/petDog/api/UserInfoUpdate.faces";
	}

	/**
	 * 用户信息更新请求
	 */
	public static class ProUserInfoUpdateReq extends BaseRequest{
		
		/*--------第1功能 基本信息修改-------------*/
		public String name;
		/**
		 * Boxed so it can be left null when another group is being updated.
		 */
		public Integer gender;
		public String birthdate;
		/**头像图片文件的名称*/
		public String logo;
		
		
		/*--------第2功能 收货地址修改-------------*/
		public ContactInfo contactinfo;
		
		
		/*--------第3功能 变更密码修改-------------*/
		/**旧的密码*/
		public String oldsecret;
		/**新的密码*/
		public String newsecret;
		/**验证码*/
		public String checksum;
		/**手机号*/
		public String phone;
		
		
		/*--------第4功能 签名修改-------------*/
		public String sign;
		

		/**
		 * Sets only the profile fields; the contact, password and signature fields stay null.
		 */
		public ProUserInfoUpdateReq(String name, Integer gender, String birthdate, String logo) {
			this.name=name;
			this.gender=gender;
			this.birthdate=birthdate;
			this.logo=logo;
		}
		
		public ProUserInfoUpdateReq(ContactInfo contactinfo) {
			this.contactinfo=contactinfo;
		}
		
		/**
		 * Sets only the password group; the profile, contact and signature fields stay null.
		 */
		public ProUserInfoUpdateReq(String oldsecret, String newsecret, String checksum, String phone) {
			this.oldsecret=oldsecret;
			this. newsecret= newsecret;
			this.checksum=checksum;
			this.phone=phone;
		}
		
		public ProUserInfoUpdateReq(String sign) {
			this.sign=sign;
		}
		
		/**
		 * Leaves every group null, which marks no update at all.
		 */
		public ProUserInfoUpdateReq() {
			
		}
	}

	/**
	 * 请求返回数据
	 */
	public static class ProUserInfoUpdateResp extends BaseResponse {
		/*
		 默认情况code返回为0，不需要message提示
		返回的
		SUCCESS
		*/
	}
}
