/*
 * Performs blocking HTTP calls with the HttpClient from HttpClientFactory and returns each
 * response as a two-element array: the Integer status code, then the body decoded as UTF-8. GET
 * and DELETE carry parameters in the query string built by buildUrl, POST and PUT send them as a
 * form-encoded body, and postJson sends a JSON body. Each call runs on the calling thread, which
 * is why HttpTask is run on its own thread. One shared instance is created lazily from the first
 * Context passed in.
 */
package com.lorrotro.net;

import android.content.Context;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpMessage;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public final class HttpClientHelper
{
	private static HttpClientHelper instance = null;
	private Context context;

	private HttpClientHelper(Context context)
	{
		this.context = context;
	}

	/**
	 * Synchronized so two threads cannot both create an instance; later calls ignore their Context
	 * and return the instance built with the first one.
	 */
	public static synchronized HttpClientHelper getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new HttpClientHelper(context);
		}
		return instance;
	}
	
	private static String buildUrl(String url, Map<String, String> params)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(url).append("?");
		Set<Entry<String, String>> paramsSet = params.entrySet();
		Iterator<Entry<String, String>> paramIt = paramsSet.iterator();
		Entry<String, String> k = null;

		while (paramIt.hasNext())
		{
			k = paramIt.next();
			String string = k.getKey();
			sb.append(URLEncoder.encode(string)).append("=")
					.append(URLEncoder.encode(k.getValue())).append("&");
		}

		String url2 = sb.toString();
		
		// 最后一个是&，取消掉  
        if('&' == url2.charAt(url2.length() - 1)){
          url2 = url2.substring(0, url2.length() - 1);
        }
        
        return url2;
	}
	
	/**
	 * Null headers add nothing. addHeader keeps any existing header of the same name instead of
	 * replacing it.
	 */
	private static void addHeaders(Map<String, String> headers, HttpMessage request)
	{
		if (headers != null) {
			Set<String> set = headers.keySet();

			for (String name : set)
			{
				request.addHeader(name, headers.get(name));
			}
		}
	}

	public final Object[] get(String url, Map<String, String> headers,
			Map<String, String> params) throws IOException
	{
		// The query URL is built only when params has entries, so null or empty params request url
		// unchanged.
		String url2 = url;
		if (params != null && params.size() > 0)
		{
			url2 = buildUrl(url, params);
		}
		
		HttpGet request = null;
		HttpResponse response = null;
		HttpClient httpClient = HttpClientFactory.getHttpClient(context);
		String result ="";
		
		request = new HttpGet(url2);
		addHeaders(headers, request);
		response = httpClient.execute(request);
		
		int httpStatusCode = response.getStatusLine().getStatusCode();
		
		// A failure while reading the body is swallowed and leaves result as the empty string, so
		// the caller still gets the status code. A failure inside execute propagates as
		// IOException.
		try
		{
			HttpEntity entity = response.getEntity();
			result = EntityUtils.toString(entity, "UTF-8");
		} catch (Exception e)
		{

		}

		return new Object[] { httpStatusCode, result };
	}
	
	/**
	 * Sends json as a UTF-8 string entity; a null json sends a POST with no body.
	 */
	public final Object[] postJson(String url, Map<String, String> headers,
			JSONObject json) throws IOException
	{
		String result = "";
		HttpClient httpClient = HttpClientFactory.getHttpClient(context);
		HttpPost request = new HttpPost(url);
		// When the caller passes a map, the Content-type entry is written into that same map and
		// stays there after the call. A null map is replaced by a new one.
		if(headers != null)
		{
			headers.put("Content-type", "application/json");
		}else
		{
			headers = new HashMap<String,String>();
			headers.put("Content-type", "application/json");
		}
	
		addHeaders(headers, request);
		if (json != null)
		{
			String str = json.toString();
			request.setEntity(new StringEntity(str, "UTF-8"));
		}
		HttpResponse response = httpClient.execute(request);

		int httpStatusCode = response.getStatusLine().getStatusCode();

		try
		{
			HttpEntity entity = response.getEntity();
			result = EntityUtils.toString(entity, "UTF-8");

		} catch (Exception e)
		{
		}

		return new Object[] { httpStatusCode, result };
	}
	
	public final Object[] post(String url, Map<String, String> headers,
			Map<String, String> params) throws IOException
	{
		String result = "";
		HttpClient httpClient = HttpClientFactory.getHttpClient(context);
		HttpPost request = new HttpPost(url);
		addHeaders(headers, request);
		
		// Null params send no body; an empty map still attaches an empty form entity.
		if (params != null)
		{
			List<NameValuePair> newparams = new ArrayList<NameValuePair>();

			if (null != params && params.keySet().size() > 0)
			{
				Set<Entry<String, String>> paramsSet = params.entrySet();
				for (Entry<String, String> paramEntry : paramsSet)
				{

					BasicNameValuePair basicNameValuePair = new BasicNameValuePair(paramEntry.getKey(), paramEntry.getValue());
					newparams.add(basicNameValuePair);
				}
			}
			UrlEncodedFormEntity reqEntity = new UrlEncodedFormEntity(newparams, "UTF-8");
			request.setEntity(reqEntity);
		}

		HttpResponse response = httpClient.execute(request);

		int httpStatusCode = response.getStatusLine().getStatusCode();

		try
		{
			HttpEntity entity = response.getEntity();
			result = EntityUtils.toString(entity, "UTF-8");

		} catch (Exception e)
		{
		}

		return new Object[] { httpStatusCode, result };
	}
	
	/**
	 * Uses the same form encoding as post, but a failure while reading the body is not caught here
	 * and reaches the caller as an exception.
	 */
	public final Object[] put(String url, Map<String, String> headers,Map<String, String> params) throws IOException
	{
		HttpClient httpClient = HttpClientFactory.getHttpClient(context);
		HttpPut request = new HttpPut(url);
		addHeaders(headers, request);
		
		if (params != null)
		{
			List<NameValuePair> newparams = new ArrayList<NameValuePair>();

			Set<Entry<String, String>> paramsSet = params.entrySet();
			for (Entry<String, String> paramEntry : paramsSet)
			{
				BasicNameValuePair basicNameValuePair = new BasicNameValuePair(
						paramEntry.getKey(), paramEntry.getValue());
				newparams.add(basicNameValuePair);
			}
			UrlEncodedFormEntity reqEntity = new UrlEncodedFormEntity(newparams,
					"UTF-8");
			request.setEntity(reqEntity);
		}
		HttpResponse response = httpClient.execute(request);
		
		int httpStatusCode = response.getStatusLine().getStatusCode();

		HttpEntity entity = response.getEntity();
		String result = EntityUtils.toString(entity, "UTF-8");

		return new Object[] { httpStatusCode, result };
	}
	
	/**
	 * Parameters go into the query string as in get; as with put, failures while reading the body
	 * propagate.
	 */
	public final Object[] delete(String url,Map<String, String> headers,Map<String, String> params) throws IOException
	{
		String url2 = url;
		if(params != null && params.size() > 0)
		{
			url2 = buildUrl(url,params);
		}
		
		HttpClient httpClient = HttpClientFactory.getHttpClient(context);
		HttpDelete request = new HttpDelete(url2);
		
		addHeaders(headers, request);

		HttpResponse response = httpClient.execute(request);
		
		int httpStatusCode = response.getStatusLine().getStatusCode();
		HttpEntity entity = response.getEntity();
		String result = EntityUtils.toString(entity, "UTF-8");

		return new Object[] { httpStatusCode, result };
	}
}
