package com.lorrotro.webpay;

public class EventConfig {
	/**
	 * Folder under the SD card root that holds the image cache.
	 */
	public static final String CACHE_DIR_NAME = "tosipai/cache";
}
