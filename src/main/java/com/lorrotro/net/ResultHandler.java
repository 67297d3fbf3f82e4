/*
 * Worker-thread side of a result: HttpTask calls it, and the two main-thread callbacks forward it
 * to the main thread.
 */
package com.lorrotro.net;

public interface ResultHandler {

	public abstract void onSuccess(String message);

	public abstract void onFailure(String message);
	
}
