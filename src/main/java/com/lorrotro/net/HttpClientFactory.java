package com.lorrotro.net;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * Hands out one shared, thread-safe Apache HttpClient (pooled connections, 15 s connect and read
 * timeouts). It follows the JVM's proxy settings (http.proxyHost / http.proxyPort), as the rest of
 * the app's HTTP does.
 */
public final class HttpClientFactory {
	private static HttpClient client;

	private HttpClientFactory() {
	}

	public static synchronized HttpClient getHttpClient(Context context) {
		if (client == null) {
			PoolingHttpClientConnectionManager manager = new PoolingHttpClientConnectionManager();
			manager.setMaxTotal(20);
			manager.setDefaultMaxPerRoute(10);
			RequestConfig config = RequestConfig.custom()
					.setConnectTimeout(15000)
					.setSocketTimeout(15000)
					.build();
			client = HttpClientBuilder.create()
					.useSystemProperties()
					.setConnectionManager(manager)
					.setDefaultRequestConfig(config)
					.build();
		}
		return client;
	}
}
