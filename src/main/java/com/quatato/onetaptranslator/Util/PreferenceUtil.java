/*
 * Static wrappers over Context.getSharedPreferences in private mode. Each call looks the named
 * file up again. A missing key returns the caller's default.
 */
package com.quatato.onetaptranslator.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one entry of a named SharedPreferences file.
 */
public class PreferenceUtil {

    private static SharedPreferences prefs(Context context, String prefsName) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String prefsName, String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the new value.
        prefs(context, prefsName).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String prefsName, String key, String defaultValue) {
        return prefs(context, prefsName).getString(key, defaultValue);
    }

    public static void putBoolean(Context context, String prefsName, String key, boolean value) {
        prefs(context, prefsName).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String prefsName, String key, boolean defaultValue) {
        return prefs(context, prefsName).getBoolean(key, defaultValue);
    }
}
