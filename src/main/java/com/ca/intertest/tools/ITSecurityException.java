package com.ca.intertest.tools;

/**
 * ITSecurityException -
 * This exception is used to indicate that a security error has occurred
 *
 */

public class ITSecurityException extends ITException
{
	static final String cacopyright = "Copyright (c) 2017 Example Corp";
	/**
	 * Each exception class carries its own serialVersionUID; serialization compares it per class.
	 */
	private static final long serialVersionUID = 620016000146281288L;
	/**
	 * Constructor for ITSecurityException
	 */
	public ITSecurityException() 
	{
		super();
	}

	/**
	 * @param message
	 * @param cause
	 */
	public ITSecurityException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param cause
	 */
	public ITSecurityException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructor for ITSecurityException
	 * 
	 * @param errorMessage The appropriate error message for this security error
	 */
	public ITSecurityException(String errorMessage) 
	{
		super(errorMessage);
	}
}
