package com.lorrotro.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import org.json.JSONObject;

/**
 * Runs HTTP requests on a background thread and delivers the results on the main thread.
 */
public final class AsyncHttp {

	private Context context;
	/**
	 * Bound to the main looper, so posted results run on the UI thread.
	 */
	Handler handler;
	
	public AsyncHttp(Context context) {
		this.context = context;
		handler = new Handler(Looper.getMainLooper());
	}
	
	// Sends the params as a form-encoded POST
	public final void get(String url,Map<String,String> params,ResponseCallback callback)
	{
		HttpTask task = new HttpTask(context);
		task.setParams(params);
		task.setUrl(url);
		// Code 2 selects the form POST branch in HttpTask.
		task.setMethod(2);
		
		task.setCallback(new MainThreadCallback(this,callback));
		// One new thread per request, with no pool or queue.
		Thread thread = new Thread(task);
		thread.start();
	}
	
	public final void postJson(String url,JSONObject json,ResponseCallback callback)
	{
		HttpTask task = new HttpTask(context);
		task.setJsonBody(json);
		task.setUrl(url);
		// Code 5 selects the JSON POST branch.
		task.setMethod(5);
		
		// Results are forwarded to the main thread before reaching the caller.
		task.setCallback(new JsonMainThreadCallback(this,callback));
		Thread thread = new Thread(task);
		thread.start();
	}
}
