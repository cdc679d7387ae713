package app.push.action;

import app.base.handler.PushAction;

import java.nio.ByteBuffer;

/**
 * A command from the server, run after its delay; the header is all it holds.
 */
public class CommandAction extends PushAction {

    /** source: the connection the body came from; not needed to read it. */
    public CommandAction(Object source, ByteBuffer body) {
        super(body);
    }
}
