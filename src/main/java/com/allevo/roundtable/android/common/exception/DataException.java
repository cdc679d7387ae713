/*
 * Signals a data error, and each of its three constructors prints the stack trace right at
 * creation, before any code throws or catches it.
 */
package com.allevo.roundtable.android.common.exception;

public class DataException extends BaseException {

	private static final long serialVersionUID = 1L;

	public DataException(String message){
		super(message);
		printStackTrace();
	}

	public void printStackTrace() {
		super.printStackTrace();

	}

	public DataException(Throwable cause) {
		super(cause);
		printStackTrace();
	}
	public DataException(String message , Throwable cause) {
		super(message , cause);
		printStackTrace();
	}
}
