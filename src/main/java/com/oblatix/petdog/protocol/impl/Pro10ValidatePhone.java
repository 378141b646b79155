/*
 * Checks a phone number during registration or a number change. The constructor stores the mode
 * and number and sets the response shape and endpoint. The response adds no fields.
 */
package com.oblatix.petdog.protocol.impl;

import com.oblatix.petdog.protocol.BaseProtocol;

/**
 * 用户注册之时 输入手机号后的请求
     * 
     * @param phone 11位数字
     * @return 可能为已经被注册
     */
public class Pro10ValidatePhone extends BaseProtocol {
	/**
	 * phone is not checked here for length or digits; it is sent exactly as passed.
	 */
	public Pro10ValidatePhone(int type, String phone) {
		req=new ProValidatePhoneReq(type, phone);
		resp=new ProValidatePhoneResp();
		path= "http://shop.example/petDog/api/ValidatePhone.faces";
	}
	
	/**
	 * 请求校验手机号
	 */
	public static class ProValidatePhoneReq extends BaseRequest{
		/**
		 * 注册 或 变更
		 */
		public int type;
		public String phone;

		public ProValidatePhoneReq(int type, String phone) {
			this.type = type;
			this.phone = phone;
		}
		
		/**
		 * Leaves type at 0 and phone null.
		 */
		public ProValidatePhoneReq() {
			
		}
	}

	/**
	 * 请求返回数据
	 */
	public static class ProValidatePhoneResp extends BaseResponse{
		/*
		默认情况code返回为0，不需要message提示
		返回的data:[{}]
		*/
	}
}
