/*
 * Signals a file error, and all three constructors print the stack trace as soon as the object is
 * built, whether or not it is ever thrown.
 */
package com.allevo.roundtable.android.common.exception;

public class FileException extends BaseException {

	private static final long serialVersionUID = 1L;

	public FileException(String message){
		super(message);
		printStackTrace();
	}

	public void printStackTrace() {
		super.printStackTrace();

	}

	public FileException(Throwable cause) {
		super(cause);
		printStackTrace();
	}
	public FileException(String message , Throwable cause) {
		super(message , cause);
		printStackTrace();
	}
}
