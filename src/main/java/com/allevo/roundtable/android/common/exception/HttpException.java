/*
 * Carries an HTTP failure with an optional integer code, and unlike the data and file exceptions
 * it prints nothing when created.
 */
package com.allevo.roundtable.android.common.exception;

public class HttpException extends BaseException {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The four constructors that take no code leave this at 0, so a caller cannot tell an unset
	 * code from a real code of 0.
	 */
	private int exceptionCode ;

	public HttpException(){
		super();
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
	public HttpException(String message){
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
	
	public HttpException(String message , Throwable cause) {
		super(message , cause);
	}

	public HttpException(int exceptionCode) {
		super();
		this.exceptionCode = exceptionCode;
	}

	public HttpException(int exceptionCode, String message){
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(int exceptionCode, Throwable cause) {
		super(cause);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(int exceptionCode, String message , Throwable cause) {
		super(message , cause);
		this.exceptionCode = exceptionCode;
	}
}
