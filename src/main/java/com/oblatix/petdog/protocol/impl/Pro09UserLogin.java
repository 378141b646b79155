/*
 * Logs in with phone and password. The constructor stores both strings in the request and sets the
 * response shape and endpoint; the reply carries the user id.
 */
package com.oblatix.petdog.protocol.impl;

import com.oblatix.petdog.protocol.BaseProtocol;

/**
 * 电话号，用户的密码登录
 */
public class Pro09UserLogin extends BaseProtocol {
	/**
	 * The password is stored exactly as given; no hashing or trimming happens here.
	 */
	public Pro09UserLogin(String phone, String secret) {
		req = new ProUserLoginReq(phone, secret);
		resp = new ProUserLoginResp();
		path = "http://shop.example/petDog/api/UserLogin.faces";
	}

	/**
	 * 用户登录请求
	 */
	public static class ProUserLoginReq extends BaseRequest {
		/**
		 * 电话号
		 */
		public String phone;
		public String secret;

		public ProUserLoginReq(String phone, String secret) {
			this.phone = phone;
			this.secret = secret;
		}
		/**
		 * Leaves both fields null.
		 */
		public ProUserLoginReq() {
			
		}
	}

	/**
	 * 请求返回数据
	 */
	public static class ProUserLoginResp extends BaseResponse {
		/*
		 默认情况code返回为0，不需要message提示
		返回的
		userid
		*/
		public String userid; 
	}
}
