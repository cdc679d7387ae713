package com.allevo.roundtable.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String preferences without a Context per call; init(Context) must come first. Uses the same
 * file as SPUtils.
 */
public class PreferenceUtil {

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences(SPUtils.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void commitString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void removeKey(String key) {
        preferences.edit().remove(key).commit();
    }
}
