/*
 * Describes the payment-status call. The order is given by both an order number and an order id,
 * together with the payment type.
 */
package com.oblatix.petdog.protocol.impl;

import com.oblatix.petdog.protocol.BaseProtocol;

public class Pro21PayStatus extends BaseProtocol {
	public Pro21PayStatus(String orderNo, int payType, String orderId){
		this.req = new ProPayStatusReq(orderNo, payType, orderId);
		this.resp = new ProPayStatusResp();
		this.path = "http://server.example/petDogPay/petDog/orderFlag.do";
	}

	public static class ProPayStatusReq extends BaseRequest{
	    public String orderNo;
		public int payType;
	    public String orderId;
	    public ProPayStatusReq(String orderNo, int payType, String orderId){
		   this.orderNo = orderNo;
		   this.payType = payType;
		   this.orderId = orderId;
	   }
	   public ProPayStatusReq(){}
	}
	
	public static class ProPayStatusResp extends  BaseResponse{
		/**
		 * The only field the response adds to BaseResponse. It is kept as a String, so it has to
		 * be parsed before any arithmetic.
		 */
		public String price;
	}
}
