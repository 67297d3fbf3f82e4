/*
 * Used by AsyncHttp.get. Each onSuccess or onFailure call on the worker thread becomes a
 * SuccessRunnable or FailureRunnable posted to the owner's main-looper handler.
 */
package com.lorrotro.net;

/**
 * 通过主线程的 Handler 把请求结果转发给回调。
 */
final class MainThreadCallback implements ResultHandler
{
	final AsyncHttp owner;
	private final ResponseCallback callback;

	MainThreadCallback(AsyncHttp owner,ResponseCallback callback)
	{
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public final void onSuccess(String message)
	{
		SuccessRunnable sr = new SuccessRunnable(this,callback, message);
		owner.handler.post(sr);
	}

	@Override
	public final void onFailure(String message)
	{
		FailureRunnable fr = new FailureRunnable(this,callback, message);
		owner.handler.post(fr);
	}
}
