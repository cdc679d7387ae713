package app.base.handler;

import java.nio.ByteBuffer;

/**
 * One action read from a push message body. Every body starts with the same header, in the
 * buffer's byte order: int type, long id, long delay (milliseconds, 0 = now). Subclasses read
 * what follows.
 */
public abstract class PushAction {
    private final int type;
    private final Long id;
    public long delay;

    protected PushAction(ByteBuffer body) {
        type = body.getInt();
        id = body.getLong();
        delay = body.getLong();
    }

    public int getType() {
        return type;
    }

    public Long getId() {
        return id;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type=" + type + ", id=" + id + ", delay=" + delay + "}";
    }
}
