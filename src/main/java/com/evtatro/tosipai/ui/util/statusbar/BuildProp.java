/*
 * Reads the system build.prop file from the root directory into a Properties table and forwards
 * lookups to it. Each getInstance call reads the file again, and an unreadable file surfaces as
 * IOException from that call. Collections returned by entrySet, keySet and values come straight
 * from the Properties table.
 */
package com.evtatro.tosipai.ui.util.statusbar;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class BuildProp {
	private final Properties props = new Properties();

	private BuildProp() throws IOException {
		props.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
	}

	public boolean containsKey(Object key) {
		return props.containsKey(key);
	}

	public boolean containsValue(Object value) {
		return props.containsValue(value);
	}

	public Set<Map.Entry<Object, Object>> entrySet() {
		return props.entrySet();
	}

	/**
	 * Returns null when the key is absent; the two-argument form returns defaultValue instead.
	 */
	public String getProperty(String key) {
		return props.getProperty(key);
	}

	public String getProperty(String key, String defaultValue) {
		return props.getProperty(key, defaultValue);
	}

	public boolean isEmpty() {
		return props.isEmpty();
	}

	public Enumeration<Object> keys() {
		return props.keys();
	}

	public Set<Object> keySet() {
		return props.keySet();
	}

	public int size() {
		return props.size();
	}

	public Collection<Object> values() {
		return props.values();
	}

	/**
	 * No caching: every call constructs a new instance and reloads the file.
	 */
	public static BuildProp getInstance() throws IOException {
		return new BuildProp();
	}
}
