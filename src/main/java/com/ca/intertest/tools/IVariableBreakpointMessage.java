package com.ca.intertest.tools;

/**
 * This interface has the same left-side getters and setters and drop-monitor flag as
 * IConditionalBreakpointMessage, but no operator and no right side.
 */
public interface IVariableBreakpointMessage extends IBreakpointMessage {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";
	/**
	 * getLeftOffset -
	 * This method gets the Left Offset value
	 *
	 *@return String - The Left Offset value
	 */	
	public String getLeftOffset();
	
	public byte getLeftType();
	
	/**
	 * getLeftValueLen -
	 * This method gets the left length
	 *
	 *@return int - The Variable Breakpoint left length
	 */	
	public int getLeftValueLen();
	
	/**
	 * getLeftVar - 
	 * This method allows an Left Variable Name to be returned 
	 *
	 * @return String The Left Variable Name for this
	 *           Variable Breakpoint
	 */
	public String getLeftVar();
	public void setLeftOffset(Object offset);
	public void setLeftOffset(String offset);
	public void setLeftType(byte type);
	public void setLeftType(Object type);
	/**
	 * The left length override, like the other left fields, has an int setter and a stringable
	 * Object setter.
	 */
	public int getLeftLenOvrd();
	public void setLeftValueLen(int valuelen);
	public void setLeftValueLen(Object valuelen);
	public void setLeftVar(Object var);
	public void setLeftVar(String var);
	public void setLeftLenOvrd(int value);
	public void setLeftLenOvrd(Object value);
	
	public boolean getDropMonitor();
	public void setDropMonitor(boolean dropMonitor);
	public void setDropMonitor(Object dropMonitor);

}
