/*
 * Registers a user with a verification code, phone and password. The constructor stores the three
 * strings in the request and sets the response shape and endpoint; the reply carries the new user
 * id.
 */
package com.oblatix.petdog.protocol.impl;

import com.oblatix.petdog.protocol.BaseProtocol;

/**
 * 用户注册
 */
public class Pro11UserRegister extends BaseProtocol {
	/**
	 * The order is checksum, phone, secret. All three are String, so swapping two arguments still
	 * compiles and sends wrong data.
	 */
	public Pro11UserRegister(String checksum, String phone, String secret) {
		req = new ProUserRegisterReq(checksum, phone, secret);
		resp = new ProUserRegisterResp();
		path = "http://shop.example/petDog/api/UserRegister.faces";
	}

	/**
	 * 用户注册 流程是 点击获取注册码 填入手机号，输入收到的验证码，然后点击注册的按钮
	 */
	public static class ProUserRegisterReq extends BaseRequest {
		/**
		 * 验证码  PWD_RESET_TABLE中软删除的操作自己完成
		 */
		public String checksum;

		public String phone;
		/**
		 * ==请求此接口时候，密码  参与验证码的方式，统一为：  MD5字符串！
		 */
		public String secret;

		/**
		 * No hashing happens here; the MD5 form the field comment asks for must already be in
		 * secret.
		 */
		public ProUserRegisterReq(String checksum, String phone, String secret) {
			this.checksum = checksum;
			this.phone = phone;
			this.secret = secret;
		}
		/**
		 * Leaves all three fields null.
		 */
		public ProUserRegisterReq() {
			
		}
	}

	/**
	 * 请求返回数据
	 */
	public static class ProUserRegisterResp extends BaseResponse {
		/*
		 默认情况code返回为0，不需要message提示
		返回的
		userid
		*/
		public String userid;
	}
}
