package app.push.core.log;

import android.util.Log;

/**
 * The push code's log, written to the Android log.
 */
public class PushLogger {

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void notice(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /** Also takes exception messages, which may be null. */
    public static void critical(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
