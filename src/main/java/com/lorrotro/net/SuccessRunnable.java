/*
 * Posted by MainThreadCallback to the main-thread Handler; run passes the 200 response body to the
 * caller's ResponseCallback.
 */
package com.lorrotro.net;

final class SuccessRunnable implements Runnable
{
	final MainThreadCallback owner;
	private final ResponseCallback callback;
	private final String message;
	
	SuccessRunnable(MainThreadCallback owner,ResponseCallback callback,String message) {
		this.owner = owner;
		this.callback = callback;
		this.message = message;
	}

	@Override
	public final void run()
	{
		callback.onSuccess(message);
	}
}
