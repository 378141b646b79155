/*
 * Builds the request that orders a dog and returns payment parameters. There are three forms:
 * explicit contact fields, a ContactInfo, or a retry by order id. The explicit-fields and order-id
 * forms use one endpoint, while the ContactInfo form uses a different one. All three share
 * ProOrderReq, leaving unused fields null, and read prepay_id, fee, orderid and orderNo from
 * ProOrderResp.
 */
package com.oblatix.petdog.protocol.impl;

import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.bean.ContactInfo;

/**
 * 订购 返回支付的参数
 */
public class Pro08Order extends BaseProtocol {
	
	/**
	 * 订购 获取支付的相应参数
	 */
	public Pro08Order(Integer zoneid,String address,String name,String phone,String customermemo,String dogid,int paytype) {
		// Every value is copied into the request; orderid stays null because this is a new order.
		req=new ProOrderReq(zoneid, address, name, phone,customermemo,dogid,paytype);
		resp=new ProOrderResp();
		path= "http://shop.example/petDog/api/Order.faces";
	}
	
	/**
	 * 点击再次支付按钮  获取支付的相应参数
	 * @param paytype vx 或 zfb支付
	 * @param orderid 支付的相关订单号
	 */
	public Pro08Order(int paytype,String orderid) {
		// Only payType and orderid are set; contact, memo and dog id stay null, so the request
		// refers to an existing order.
		req=new ProOrderReq(paytype, orderid);
		resp=new ProOrderResp();
		path= "http://shop.example/petDog/api/Order.faces";
	}
	
	/**
	 * 按联系人信息下单  获取支付的相应参数
	 * @param cinfo 联系人信息
	 * @param customermemo 客户备注
	 * @param dogid 订购的狗的id
	 * @param paytype vx 或 zfb支付
	 */
	public Pro08Order(ContactInfo cinfo, String customermemo, String dogid, int paytype) {
		// cinfo must not be null, since its fields are read directly and a null throws
		// NullPointerException. Only zoneid, address, name and phone are copied; its id and name
		// strings are dropped.
		req=new ProOrderReq(cinfo.zoneid, cinfo.address, cinfo.name, cinfo.phone,customermemo,dogid,paytype);
		resp=new ProOrderResp();
		// This endpoint differs from the one the other two constructors use, so the choice of
		// constructor also chooses the server.
		path= "http://shop.example/petDogPay/petDog/payFirst.do";
	}
	
	/**
	 * 请求
	 */
	public static class ProOrderReq extends BaseRequest{
		public Integer zoneid;
		public String address;
		public String name;
		public String phone;
		
		public String customermemo;
		public String dogid;
		public String orderid;
		
		/**
		 * The field is payType while the constructor parameters are paytype; the field name is
		 * what travels with the object.
		 */
		public int payType;
		
		public ProOrderReq(Integer zoneid, String address, String name, String phone, String customermemo, String dogid,
				int paytype) {
			this.zoneid=zoneid;
			this.address=address;
			this.name=name;
			this.phone=phone;
			this.customermemo=customermemo;
			this.dogid=dogid;
			this.payType=paytype;
		}
		
		/**
		 * The order of int before String tells this form apart from the seven-argument one.
		 */
		public ProOrderReq(int paytype,String orderid) {
			this.payType=paytype;
			this.orderid=orderid;
		}
		public ProOrderReq() {
			
		}
	}

	/**
	 * 请求返回数据
	 */
	public static class ProOrderResp extends BaseResponse{
		/*
		fee,prepay_id,orderid
		*/
		/**使用的是xx的时候*/
		public String prepay_id;
		/**使用的是ali的时候*/
		public String fee;
		/**
		 * orderid and orderNo are separate fields; either can stay null if the reply lacks it.
		 */
		public String orderid;
		public String orderNo;
	}
}
