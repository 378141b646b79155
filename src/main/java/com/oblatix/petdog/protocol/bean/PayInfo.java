/*
 * Serializable entry for one payment or refund, keyed by PAY_ID, with a boxed price.
 */
package com.oblatix.petdog.protocol.bean;

import java.io.Serializable;

/**支付中间的可能为多条数据的情况*/
public class PayInfo implements Serializable {
	public String PAY_ID;
	/**
	 * 1.支付 2.退款
	 */
	public int payType;
	public Double price;
	public String time;
}
