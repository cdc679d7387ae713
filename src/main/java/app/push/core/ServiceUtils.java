package app.push.core;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Whether the app's push service runs, and the application context the push code works in.
 */
public class ServiceUtils {
    public static Context appContext;

    /** True when a service of this app's package is running. */
    public static boolean isRunning(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (context.getPackageName().equals(info.service.getPackageName())) {
                return true;
            }
        }
        return false;
    }
}
