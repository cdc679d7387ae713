package app.push.dispatch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.allevo.roundtable.android.activity.MainActivity;

import cn.jpush.android.data.b_2;

/**
 * Makes push messages and hands them to the app as the broadcast MainActivity's receiver reads.
 */
public class MessageHandler {

    /** A message, or null when it has no text. */
    public static b_2 create(Context context, String id, String title, String message, String extras) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        return new b_2(id, title, message, extras);
    }

    public static void handle(Context context, b_2 message) {
        Intent intent = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra(MainActivity.KEY_TITLE, message.title);
        intent.putExtra(MainActivity.KEY_MESSAGE, message.message);
        intent.putExtra(MainActivity.KEY_EXTRAS, message.extras);
        context.sendBroadcast(intent);
    }
}
