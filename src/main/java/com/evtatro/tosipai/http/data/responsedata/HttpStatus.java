/*
 * Base status for server JSON responses; code 1 means success and any other code is an error whose
 * reason is usually in msg.
 */
package com.evtatro.tosipai.http.data.responsedata;

public class HttpStatus {

	// {"code":1,"msg":"","hp":0,"time":1471497040937,"data":{"code":1,"msg":"","data":{"message":"\u6e29\u99a8\u63d0\u9192\uff1a\u8bf7\u6e05\u7406\u624b\u673a\u8d26\u6237\u4e2d\u5185\u5b58\u7a7a\u95f4\u62191G\u4ee5\u4e0a\uff0c\u4ee5\u4fdd\u8bc1APP\u6b63\u5e38\u4f7f\u7528\u3002"}}}
	/**
	 * APP状态码
	 */
	// code为1是正常情况，还有其他code的话证明出错了，msg一般会返回出错原因
	public int code;
	/**
	 * 响应消息
	 */
	public String msg;
	/**
	 * Only the exact value 1 passes; an unset code stays 0 and fails.
	 */
	public boolean isSuccess(){
		return code==1;
	}
}
