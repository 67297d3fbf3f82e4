/*
 * Posted by JsonMainThreadCallback to the main-thread Handler; run delivers the failure message to
 * the ResponseCallback, and that message is null when HttpTask caught an exception.
 */
package com.lorrotro.net;

final class JsonFailureRunnable implements Runnable
{
	final JsonMainThreadCallback owner;
	private final ResponseCallback callback;
	private final String message;
	
	JsonFailureRunnable(JsonMainThreadCallback owner,ResponseCallback callback,String message) {
		this.owner = owner;
		this.callback = callback;
		this.message = message;
	}

	@Override
	public final void run()
	{
		
		callback.onFailure(message);
		
		
	}
}
