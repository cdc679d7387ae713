package app.push.dispatch;

import android.content.Context;

import app.push.core.log.PushLogger;

/**
 * Reports a message's status code; there is no push server, so the report goes to the push log.
 */
public class StatusReporter {
    private static final String TAG = "StatusReporter";

    public static void report(String messageId, int status, String detail, Context context) {
        PushLogger.info(TAG, "message " + messageId + " status " + status + (detail == null ? "" : ": " + detail));
    }
}
