// Stand-in for the company library's Gson helper (not served): hands on to Gson.
package com.common.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
