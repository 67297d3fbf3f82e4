/*
 * Receives results on HttpTask's worker thread and wraps each one in a Runnable posted to
 * AsyncHttp's main-looper handler, so the ResponseCallback runs on the main thread in posting
 * order.
 */
package com.lorrotro.net;

/**
 * 通过主线程的 Handler 把 JSON 请求的结果转发给回调。
 */
final class JsonMainThreadCallback implements ResultHandler
{
	final AsyncHttp owner;
	private final ResponseCallback callback;

	JsonMainThreadCallback(AsyncHttp owner,ResponseCallback callback)
	{
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(String message)
	{
		JsonSuccessRunnable sr = new JsonSuccessRunnable(this,callback, message);
		owner.handler.post(sr);
	}

	@Override
	public final void onFailure(String message)
	{
		JsonFailureRunnable fr = new JsonFailureRunnable(this,callback, message);
		owner.handler.post(fr);
	}
}
