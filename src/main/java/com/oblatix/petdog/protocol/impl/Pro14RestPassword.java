/*
 * Asks for a password reset using a verification code and phone. The constructor stores both in
 * the request and sets the response shape and endpoint; the reply carries the new password as pwd.
 */
package com.oblatix.petdog.protocol.impl;

import com.oblatix.petdog.protocol.BaseProtocol;

/**
 * 申请重置密码，返回新的密码
     * 
     * @param checksum 验证码
     * @param phone 11位数字
     */
public class Pro14RestPassword extends BaseProtocol {
	/**
	 * Argument order is checksum first, then phone; both are String, so a swap still compiles.
	 */
	public Pro14RestPassword(String checksum, String phone) {
		req=new ProRestPasswordReq(checksum, phone);
		resp=new ProRestPasswordResp();
		path= "http://shop.example/petDog/api/ResetPassword.faces";
	}
	
	/**
	 * 请求重置密码
	 */
	public static class ProRestPasswordReq extends BaseRequest{
		/**验证码  PWD_RESET_TABLE中软删除的操作自己完成*/
		public String checksum;
		public String phone;

		public ProRestPasswordReq(String checksum,String phone) {
			this.checksum=checksum;
			this.phone=phone;
		}
		/**
		 * Leaves both fields null.
		 */
		public ProRestPasswordReq() {
			
		}
		
	}

	/**
	 * 请求返回数据
	 */
	public static class ProRestPasswordResp extends BaseResponse{
		/*
		 默认情况code返回为0，不需要message提示
		返回的
		pwd 如果 pwd密码为null 请检查参数
		*/
		public String pwd;
	}
}
