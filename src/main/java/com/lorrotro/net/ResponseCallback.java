/*
 * Implemented by the caller. AsyncHttp delivers it on the main thread, with a null message when
 * the request threw.
 */
package com.lorrotro.net;

public interface ResponseCallback {

	public abstract void onSuccess(String message);

	public abstract void onFailure(String message);
	
}
