package app.push.action;

import app.base.handler.PushAction;

import java.nio.ByteBuffer;

/**
 * A delivery report from the server; the header is all it holds.
 */
public class ReportAction extends PushAction {

    /** source: the connection the body came from; not needed to read it. */
    public ReportAction(Object source, ByteBuffer body) {
        super(body);
    }
}
