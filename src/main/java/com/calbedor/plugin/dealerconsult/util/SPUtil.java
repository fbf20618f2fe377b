/*
 * Static access to one private SharedPreferences file named "dealerconsult". It is fetched again
 * on every call, so callers need no setup. Reads return the given default when a key is missing,
 * and writes go through commit.
 */
package com.calbedor.plugin.dealerconsult.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.framework.core.PluginContext;

/**
 * The plug-in's SharedPreferences. The context is taken from the plug-in context on each call, so
 * no init call is needed (AppConfig reads it in a static initialiser).
 */
public class SPUtil {

    private static final String NAME = "dealerconsult";

    /**
     * Android returns the same instance for the same name, so fetching it on each call still reads
     * and writes shared in-memory state.
     */
    private static SharedPreferences sp() {
        return PluginContext.getInstance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void commitBoolean(String key, boolean value) {
        // commit writes to disk synchronously on the calling thread, so the value is stored by the
        // time this returns.
        sp().edit().putBoolean(key, value).commit();
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void commitInt(String key, int value) {
        sp().edit().putInt(key, value).commit();
    }

    public static long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public static void commitLong(String key, long value) {
        sp().edit().putLong(key, value).commit();
    }
}
