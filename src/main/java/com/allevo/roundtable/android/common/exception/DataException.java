package com.allevo.roundtable.android.common.exception;

/**
 * Every constructor prints the stack trace as soon as the object is built, so it is logged even
 * when the exception is later caught.
 */
public class DataException extends BaseException {

	private static final long serialVersionUID = 1L;

	public DataException(String paramString){
		super(paramString);
		printStackTrace();
	}

	public void printStackTrace() {
		super.printStackTrace();

	}

	public DataException(Throwable paramThrowable) {
		super(paramThrowable);
		printStackTrace();
	}
	public DataException(String paramString , Throwable paramThrowable) {
		super(paramString , paramThrowable);
		printStackTrace();
	}
}
