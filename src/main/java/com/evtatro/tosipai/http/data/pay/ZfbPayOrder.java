/*
 * Payment order request with id, string price, subject and notify address.
 */
package com.evtatro.tosipai.http.data.pay;

public class ZfbPayOrder {
	// 单号
	public String order_id;
	// 支付的钱
	public String price;
	
	public String subject;
	// 异步通知地址
	public String notify_url;
}
