/*
 * Stores values in a private SharedPreferences file chosen by name. put dispatches on the runtime
 * type of the value: Boolean, Integer, Long and Float keep their types, null removes the key, and
 * any other object is saved as its toString text. The getters without a default return an empty
 * string or 0 for a missing key.
 */
package com.evtatro.tosipai.http.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * IPreference 的 SharedPreferences 实现
 */
public class PreferenceImpl implements IPreference {
    private final SharedPreferences preferences;

    public PreferenceImpl(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        // Null fails every instanceof test and so reaches the remove branch. A Double or any other
        // object is stored as a string, for example 1.5d as "1.5", and must then be read with
        // getString, since reading a string key with getInt throws ClassCastException.
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        // apply writes to disk in the background, but a read right after put already sees the new
        // value in memory.
        editor.apply();
    }

    @Override
    public String getString(String key) {
        return getString(key, "");
    }

    @Override
    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    @Override
    public int getInteger(String key) {
        return getInteger(key, 0);
    }

    @Override
    public int getInteger(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    @Override
    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    @Override
    public void clear() {
        preferences.edit().clear().apply();
    }
}
