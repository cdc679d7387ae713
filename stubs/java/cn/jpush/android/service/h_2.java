// Stand-in for the push SDK's service core: one instance per process that passes bundles on.
package cn.jpush.android.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class h_2 {
    private static h_2 instance;

    private h_2() {
    }

    public static synchronized h_2 a(Context context) {
        if (instance == null) {
            instance = new h_2();
        }
        return instance;
    }

    /** Sends the pending heartbeat; there is no server to send it to. */
    public void a() {
    }

    /** Hands the bundle to the handler as the data of a message. */
    public void a(Bundle bundle, Handler handler) {
        if (handler == null) {
            return;
        }
        Message message = handler.obtainMessage();
        message.setData(bundle);
        handler.sendMessage(message);
    }
}
