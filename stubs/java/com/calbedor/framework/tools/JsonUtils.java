// Stand-in for the host's JSON helper (host framework), on Gson: fields by name, transient and
// static fields skipped.
package com.calbedor.framework.tools;

import com.google.gson.Gson;

public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String object2Json(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T json2Object(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
