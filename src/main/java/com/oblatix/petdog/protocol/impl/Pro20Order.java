/*
 * Describes a second payment call for an existing order. The request carries the order id and the
 * payment type.
 */
package com.oblatix.petdog.protocol.impl;

import com.oblatix.petdog.protocol.BaseProtocol;

public class Pro20Order extends BaseProtocol {
	public Pro20Order(String orderid, int payType){
		this.req = new ProOrder2Req(orderid, payType);
		// Reuses Pro08Order's response type, so this answer has the same fields as that order
		// call.
		this.resp = new Pro08Order.ProOrderResp();
		this.path = "http://server.example/petDogPay/petDog/paySecond.do";
	}
	public static class ProOrder2Req extends BaseRequest{
	    public String orderid;
		public int payType;
	   public ProOrder2Req(String orderid, int payType){
		   this.orderid = orderid;
		   this.payType = payType;
	   }
	   public ProOrder2Req(){}
	}
}
