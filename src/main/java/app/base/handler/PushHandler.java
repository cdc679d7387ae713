/*
 * Declares the contract for push handling: the event methods each take a Context and a long
 * requestId, while the rest answer queries about binding by action, the service name and which int
 * message types are supported.
 */
package app.base.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;

import java.nio.ByteBuffer;

/**
 * A handler the push service hands its messages, commands, bundles, intents and deletions to.
 */
public interface PushHandler {

    long dispatchMessage(Context context, long requestId, int type, Object source, ByteBuffer body);

    IBinder onBind(String action);

    void handleCommand(Context context, long requestId, int command);

    void handleBundle(Context context, long requestId, Bundle bundle, Object handler);

    void handleIntent(Context context, long requestId, Object intentOrBundle);

    String getServiceName();

    void handleDelete(Context context, long requestId, long id, int type);

    boolean isSupported(int type);
}
