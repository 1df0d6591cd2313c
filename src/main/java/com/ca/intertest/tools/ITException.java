package com.ca.intertest.tools;

/**
 * An exception related to the iTest environment.
 */
public class ITException extends Exception {


	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds; change it only
	 * when the serialized form changes.
	 */
	private static final long serialVersionUID = -1572520214450677768L;
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	/**
	 * Constructs a new exception with <code>null</code> as its detail
	 * message.
	 */
	public ITException() {
	
	}

	/**
	 * Constructs a new exception with the specified detail message. The cause is not initialized, and may subsequently
	 * be initialized by a call to the {@link #initCause} method.
	 * 
	 * @param message
	 */
	public ITException(String message){
		super(message);
		}

	/**
	 * Constructs a new exception with the specified detail message and
	 * cause.
	 * 
	 * @param message
	 * @param cause
	 */
	public ITException(String message, Throwable cause){
		super(message, cause);
		}

	/**
	 * Constructs a new exception with the specified cause and a detail
	 * message of <code>(cause==null ? null : cause.toString())</code>
	 * (which typically contains the class and detail message of
	 * <code>cause</code>).
	 * 
	 * @param cause
	 */
	public ITException(Throwable cause){
		super(cause);
	}
}
