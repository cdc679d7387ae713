// Stand-in for the push SDK's entry point: keeps a registration id and the stopped/resumed state
// in the app's SharedPreferences; there is no push server behind it.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class e_2 {
    static final String PREFS = "push_sdk";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_STOPPED = "stopped";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Initialises push: the registration id is made once and kept. */
    public static void f(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains(KEY_REGISTRATION_ID)) {
            prefs.edit().putString(KEY_REGISTRATION_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /** The registration id, or "" before initialisation. */
    public static String d(Context context) {
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    /** Resumes push. */
    public static void m(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, false).apply();
    }

    /** Stops push. */
    public static void o(Context context) {
        prefs(context).edit().putBoolean(KEY_STOPPED, true).apply();
    }

    /** Whether push has been stopped (read by the service stand-in). */
    public static boolean isStopped(Context context) {
        return prefs(context).getBoolean(KEY_STOPPED, false);
    }
}
