// Stand-in for the push SDK's local data store: entries kept in the app's SharedPreferences.
package cn.jpush.android.data;

import android.content.Context;

public class c_2 {
    private static final String PREFS = "push_sdk_data";

    /** The stored entry for this key, or null. */
    public static String a(Context context, String key) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }
}
