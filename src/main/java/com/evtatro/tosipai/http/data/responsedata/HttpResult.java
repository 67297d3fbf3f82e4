/*
 * Response envelope that adds a typed data payload to code and msg.
 */
package com.evtatro.tosipai.http.data.responsedata;

public class HttpResult<T> extends HttpStatus {
	
	public T data;

	
}
