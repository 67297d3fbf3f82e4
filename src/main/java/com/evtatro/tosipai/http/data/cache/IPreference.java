/*
 * Contract for key-value storage: put accepts any value, and the typed getters read it back, with
 * overloads that return a caller-given default when a key is absent.
 */
package com.evtatro.tosipai.http.data.cache;

/**
 * 键值存储（应用配置和用户信息）
 */
public interface IPreference {

    void put(String key, Object value);

    String getString(String key);

    String getString(String key, String defValue);

    int getInteger(String key);

    int getInteger(String key, int defValue);

    long getLong(String key);

    boolean getBoolean(String key, boolean defValue);

    void clear();
}
