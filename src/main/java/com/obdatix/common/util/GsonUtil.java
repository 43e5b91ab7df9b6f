package com.obdatix.common.util;

import com.google.gson.Gson;

public class GsonUtil {

    private static final Gson GSON = new Gson();

    /** 对象转成 json 字符串 */
    public static String GsonString(Object object) {
        return GSON.toJson(object);
    }
}
