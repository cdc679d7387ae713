// Stand-in for the push SDK's notification-opened hook: there is nothing behind it to tell.
package cn.jpush.android.api;

import android.content.Context;

public class k {

    /** Notes that the message with this id was opened. */
    public static void a(Context context, String messageId) {
    }
}
