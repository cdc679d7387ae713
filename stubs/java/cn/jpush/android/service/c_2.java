// Stand-in for the push SDK's service state checks: both answer whether push has been stopped.
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.api.e_2;

public class c_2 {

    /** Push is stopped: only system notifications go through. */
    public static boolean c(Context context) {
        return e_2.isStopped(context);
    }

    /** Push is stopped: incoming messages are dropped. */
    public static boolean d(Context context) {
        return e_2.isStopped(context);
    }
}
