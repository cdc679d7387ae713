package com.allevo.roundtable.android.modelbean;

/**
 * Envelope {"errorCode": "1", "body": {...}} of the meeting service. body is kept as JSON text,
 * so callers parse it again.
 */
public class PublicRequestResultBean {

    private String errorCode;
    private String body;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
