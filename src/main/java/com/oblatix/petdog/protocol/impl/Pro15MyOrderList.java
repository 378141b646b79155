/*
 * Fetches the user's whole order list in one unpaged call. The request adds no fields of its own,
 * and the reply's data is a list of OrderInfo.
 */
package com.oblatix.petdog.protocol.impl;

import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.bean.OrderInfo;

import java.util.List;

/**
 * 我的界面 获得整个订单列表
 */
public class Pro15MyOrderList extends BaseProtocol {
	public Pro15MyOrderList() {
		req=new ProMyOrderListReq();
		resp=new ProMyOrderListResp();
		// Uses a different endpoint from most other calls, matching the one used by the
		// ContactInfo order form.
		path=  "http://shop.example/petDogPay/petDog/orderLb.do";
	}
	
	/**
	 * 请求 获取我的订单列表 不分页
	 */
	public static class ProMyOrderListReq extends BaseRequest{
	}

	/**
	 * 请求返回数据
	 */
	public static class ProMyOrderListResp extends BaseResponse{
		/**
		 * Stays null when the reply has no data.
		 */
		public List<OrderInfo> data;
	}
}
