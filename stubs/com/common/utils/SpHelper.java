// Stand-in for the company library's preferences helper (not served): one SharedPreferences file
// of the running application (a helper kept in a static field still reads the current one).
package com.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

import com.github.obsessive.library.base.BaseApplication;

public class SpHelper {

    private static SpHelper instance;
    private final Context context;
    public final SharedPreferences.Editor editor;

    private SpHelper(Context context) {
        this.context = context;
        editor = sp().edit();
    }

    private static SharedPreferences sp() {
        return BaseApplication.CONTEXT.getSharedPreferences("sp_helper", Context.MODE_PRIVATE);
    }

    public static synchronized SpHelper getInstance() {
        // a new application (a new process or a new test) gets a new helper
        if (instance == null || instance.context != BaseApplication.CONTEXT) {
            instance = new SpHelper(BaseApplication.CONTEXT);
        }
        return instance;
    }

    public String getString(String key) {
        return sp().getString(key, "");
    }

    public Set<String> getStringSet(String key) {
        return sp().getStringSet(key, null);
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }
}
