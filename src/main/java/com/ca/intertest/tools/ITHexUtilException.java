package com.ca.intertest.tools;

/**
 * ITHexUtilException -
 * This exception is used to indicate that a hex utility error has occurred
 *
 */

public class ITHexUtilException extends ITException {


	/**
	 * The value is the same as ITException's. Serialization checks each class's own UID
	 * separately, so the two values do not clash.
	 */
	private static final long serialVersionUID = -1572520214450677768L;
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	/**
	 * Constructor for ITHexUtilException
	 */
	public ITHexUtilException() 
	{
		super();
	}


	/**
	 * Constructor for ITHexUtilException
	 * 
	 * @param errorMessage The appropriate error message for this hex utility error
	 */
	public ITHexUtilException(String errorMessage) 
	{
		super(errorMessage);
	}


	/**
	 * @param message
	 * @param cause
	 */
	public ITHexUtilException(String message, Throwable cause) {
		super(message, cause);
	}


	/**
	 * @param cause
	 */
	public ITHexUtilException(Throwable cause) {
		super(cause);
	}

}
