package app.push.action;

import app.base.handler.PushAction;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * A notification to show. After the header: int subType, then the message text as UTF-8 up to the
 * end of the buffer.
 */
public class NotificationAction extends PushAction {
    private final int subType;
    private final String message;

    /** source: the connection the body came from; not needed to read it. */
    public NotificationAction(Object source, ByteBuffer body) {
        super(body);
        subType = body.getInt();
        byte[] text = new byte[body.remaining()];
        body.get(text);
        message = new String(text, StandardCharsets.UTF_8);
    }

    public int getSubType() {
        return subType;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return super.toString() + "{subType=" + subType + ", message=" + message + "}";
    }
}
