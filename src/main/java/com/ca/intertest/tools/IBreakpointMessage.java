package com.ca.intertest.tools;

/**
 * IBreakpointMessage -
 * This interface defines what all breakpoint Message Requests have in common
 *
 */
public interface IBreakpointMessage extends IDebugMessage {

	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	/**
	 * @return whether the breakpoint is enabled
	 */
	public boolean isEnabled();

	/**
	 * @return the program, with its load module or prefix
	 */
	public String getProgram();

	/**
	 * @return the number of hits to skip
	 */
	public int getSkipcount();

	/**
	 * @return the statement number
	 */
	public int getStatement();

	/**
	 * @param statement the statement number
	 */
	public void setStatement(int statement);

	/**
	 * @return whether the breakpoint stops after the statement
	 */
	public boolean getStopAfter();

	/**
	 * Sets the breakpoint type; the stop-after form adds 10.
	 * @param submessageID the breakpoint type
	 * @throws ITException
	 */
	public void setSubmessageID(short submessageID) throws ITException;
}
