package com.allevo.roundtable.android.common.exception;

/**
 * Like DataException, each constructor prints its stack trace on creation, before any throw or
 * catch.
 */
public class FileException extends BaseException {

	private static final long serialVersionUID = 1L;

	public FileException(String paramString){
		super(paramString);
		printStackTrace();
	}

	public void printStackTrace() {
		super.printStackTrace();

	}

	public FileException(Throwable paramThrowable) {
		super(paramThrowable);
		printStackTrace();
	}
	public FileException(String paramString , Throwable paramThrowable) {
		super(paramString , paramThrowable);
		printStackTrace();
	}
}
