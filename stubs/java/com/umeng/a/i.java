// Stand-in for the analytics SDK's page/session tracker: it reports nowhere and keeps nothing.
package com.umeng.a;

import android.content.Context;

public class i {

    /** A screen (activity or fragment) was resumed. */
    public static void b(Context context) {
    }

    /** A screen (activity or fragment) was paused. */
    public static void c(Context context) {
    }

    /** A named page started. */
    public static void a(String pageName) {
    }

    /** A named page ended. */
    public static void b(String pageName) {
    }
}
