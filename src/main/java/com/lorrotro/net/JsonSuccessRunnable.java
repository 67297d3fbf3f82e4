/*
 * Posted by JsonMainThreadCallback; run hands the response body of a 200 reply to the caller's
 * ResponseCallback on the main thread.
 */
package com.lorrotro.net;

final class JsonSuccessRunnable implements Runnable
{
	final JsonMainThreadCallback owner;
	private final ResponseCallback callback;
	private final String message;
	
	JsonSuccessRunnable(JsonMainThreadCallback owner,ResponseCallback callback,String message) {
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
