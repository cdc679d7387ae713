// Stand-in for the push SDK's connectivity/alarm receiver: there is no connection to wake.
package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;

public class g_2 {

    /** Wakes the push connection. */
    public static void a() {
    }

    /** Handles a connectivity or alarm intent. */
    public static void a(Context context, Intent intent) {
    }
}
