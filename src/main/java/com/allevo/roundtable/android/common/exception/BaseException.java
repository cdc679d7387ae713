package com.allevo.roundtable.android.common.exception;

/**
 * Common super class of the app's checked exceptions (DataException, FileException,
 * HttpException).
 */
public class BaseException extends Exception {

    private static final long serialVersionUID = 1L;

    public BaseException() {
        super();
    }

    public BaseException(String message) {
        super(message);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
