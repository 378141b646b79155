/*
 * Serializable order record with status, times, memos and two prices. It nests the contact, the
 * dog ordered and the payment entries.
 */
package com.oblatix.petdog.protocol.bean;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {
	public String ORDER_ID;
	public int status;
	public String orderTime;// 下单时间
	public String completeTime;// 完成时间
	public String deliveryTime;// 投递时间
	public String expectedArriveAddr;
	public String expectedArriveTime;
	public String deliveryType;
	public String logisticsMemo;// 物流信息
	public String customerMemo;// 客户备注
	public double orderPrice;
	public double orderPayedPrice;// 中途支付的
	public ContactInfo contactinfo;
	/**
	 * One order can hold several PayInfo entries, each either a payment or a refund.
	 */
	public List<PayInfo> payinfo;
	public DogInfo doginfo;
}
