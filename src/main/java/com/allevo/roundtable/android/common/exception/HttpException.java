package com.allevo.roundtable.android.common.exception;

/**
 * Unlike DataException and FileException, building this exception prints nothing.
 */
public class HttpException extends BaseException {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Stays 0 when a constructor without exceptionCode is used, so a code of 0 also covers the
	 * case where none was given.
	 */
	private int exceptionCode ;

	public HttpException(){
		super();
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
	public HttpException(String paramString){
		super(paramString);
	}

	public HttpException(Throwable paramThrowable) {
		super(paramThrowable);
	}
	
	public HttpException(String paramString , Throwable paramThrowable) {
		super(paramString , paramThrowable);
	}

	public HttpException(int exceptionCode) {
		super();
		this.exceptionCode = exceptionCode;
	}

	public HttpException(int exceptionCode, String paramString){
		super(paramString);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(int exceptionCode, Throwable paramThrowable) {
		super(paramThrowable);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(int exceptionCode, String paramString , Throwable paramThrowable) {
		super(paramString , paramThrowable);
		this.exceptionCode = exceptionCode;
	}
}
