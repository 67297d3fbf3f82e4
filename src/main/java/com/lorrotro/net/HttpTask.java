/*
 * Runnable that performs one HTTP call through HttpClientHelper on whatever thread runs it and
 * reports the outcome to a ResultHandler. The setters must be called before run. method selects
 * the call: 1 GET, 2 form POST, 3 PUT, 4 DELETE, 5 JSON POST, with 5 as the default.
 */
package com.lorrotro.net;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * Runs one request through {@link HttpClientHelper} and reports the result;
 * status 200 counts as success.
 */
public final class HttpTask implements Runnable {

	private int method = 5;
	private ResultHandler callback;
	private String url;
	private Map<String,String> params;
	private JSONObject jsonBody;
	private Map<String,String> headers;
	private Context context;

	public HttpTask(Context context)
	{
		this.context = context;
	}
	
	/**
	 * The status must equal 200 exactly. A 201 or 404 goes to onFailure with the response body,
	 * and a null result gives onFailure(null).
	 */
	private void dispatchResult(Object[] result)
	{
		if(result != null)
		{
			int statusCode = ((Integer) result[0]).intValue();
			if(statusCode == 200)
			{
				callback.onSuccess((String) result[1]);
			}else
			{
				callback.onFailure((String) result[1]);
			}
		}else
		{
			callback.onFailure(null);
		}
	}
	
	public final void setMethod(int method)
	{
		this.method = method;
	}
	
	public final void setCallback(ResultHandler callback)
	{
		this.callback = callback;
	}
	public final void setUrl(String url)
	{
		this.url = url;
	}
	
	public final void setParams(Map<String,String> params)
	{
		this.params = params;
	}
	
	public final void setJsonBody(JSONObject jsonBody)
	{
		this.jsonBody = jsonBody;
	}
	
	@Override
	public final void run()
	{
		try
		{
			switch (method)
			{
			case 1: // GET
				dispatchResult(HttpClientHelper.getInstance(context).get(url, headers, params));
				break;
			case 2: // form POST
				dispatchResult(HttpClientHelper.getInstance(context).post(url, headers, params));
				break;
			case 3: // PUT
				dispatchResult(HttpClientHelper.getInstance(context).put(url, headers, params));
				break;
			case 4: // DELETE
				dispatchResult(HttpClientHelper.getInstance(context).delete(url, headers, params));
				break;
			case 5: // JSON POST
				dispatchResult(HttpClientHelper.getInstance(context).postJson(url, headers, jsonBody));
				break;
			// Any other method value sends no request and never calls the callback.
			default:
				break;
			}
		} catch (Exception e)
		{
			// Every exception, including one thrown from inside the callback's onSuccess, ends as
			// onFailure(null), so callback must be non-null before run.
			callback.onFailure(null);
		}
	}
}
