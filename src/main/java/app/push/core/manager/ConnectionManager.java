package app.push.core.manager;

import android.content.Context;

import cn.jpush.android.api.e_2;

/**
 * The push connection: started once, registered for push, and registered again on refresh.
 */
public class ConnectionManager {
    private static final ConnectionManager instance = new ConnectionManager();
    private boolean started;

    public static ConnectionManager getInstance() {
        return instance;
    }

    public synchronized void start(Context context) {
        started = true;
    }

    /** Makes sure this device has its push registration. */
    public void prepare(Context context) {
        e_2.f(context);
    }

    /** After a connectivity change: registers again if the connection was started. */
    public synchronized void refresh(Context context) {
        if (started) {
            prepare(context);
        }
    }
}
