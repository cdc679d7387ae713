package app.push.dispatch;

import android.content.Context;

import app.base.handler.PushAction;
import app.push.action.NotificationAction;

import cn.jpush.android.data.b_2;

/**
 * Delivers a notification action to the app as a push message.
 */
public class MessageSender {

    /** Returns the action's id, or -1 when there was nothing to deliver. */
    public static long send(Context context, long requestId, PushAction action) {
        if (!(action instanceof NotificationAction)) {
            return -1L;
        }
        b_2 message = MessageHandler.create(context, String.valueOf(action.getId()), null,
                ((NotificationAction) action).getMessage(), null);
        if (message == null) {
            return -1L;
        }
        MessageHandler.handle(context, message);
        return action.getId();
    }
}
