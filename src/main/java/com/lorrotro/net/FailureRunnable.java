/*
 * Posted to the main-thread Handler by MainThreadCallback; run passes the stored failure message,
 * which can be null, to the caller's ResponseCallback.
 */
package com.lorrotro.net;

final class FailureRunnable implements Runnable
{
	final MainThreadCallback owner;
	private final ResponseCallback callback;
	private final String message;
	
	FailureRunnable(MainThreadCallback owner,ResponseCallback callback,String message) {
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
