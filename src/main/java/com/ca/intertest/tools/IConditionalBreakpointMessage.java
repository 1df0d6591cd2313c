package com.ca.intertest.tools;

/**
 * IConditionalBreakpointMessage -
 * This interface defines all the basic Conditional Breakpoint Message Requests
 * and Responses supported to/from our Agent Task
 *
 */
public interface IConditionalBreakpointMessage extends IBreakpointMessage {
	
	/**
	 * Interface fields are implicitly public, static and final, so every implementer inherits this
	 * string as a constant.
	 */
	static final String cacopyright = "Copyright (c) 2017 Example Corp";
	
	/**
	 * setLeftOffset - 
	 * Set the left offset value as a String.
	 * @param offset
	 */
	void setLeftOffset(String offset);
		/**
	 * setLeftOffset - 
	 * Set the left offset value as an Object.  Must be stringable.
	 * @param offset
	 */
	void setLeftOffset(Object offset);
	/**
	 * The offset is read back as a String, whichever setLeftOffset overload stored it.
	 */
	public String getLeftOffset();

	/**
	 * getLeftType -
	 * This method gets the left type
	 *
	 *@return byte - The breakpoint left type
	 */	
	byte getLeftType();
	
	/**
	 * setOperator - 
	 * Set the operator value as a byte.
	 * @param operator
	 */
	void setOperator(byte operator);
		/**
	 * setOperator - 
	 * Set the operator value as an Object.  Must be stringable.
	 * @param operator
	 */
	void setOperator(Object operator);

	/**
	 * getLeftValueLen -
	 * This method gets the left value length
	 *
	 *@return int - The Conditional Breakpoint left length
	 */	
	int getLeftValueLen();
	
	/**
	 * getLeftLenOvrd -
	 * This method gets the left length override
	 *
	 *@return int - The Conditional Breakpoint left length override
	 */	
	 int getLeftLenOvrd();
	
	/**
	 * getLeftVar - 
	 * This method allows an Left Variable Name to be returned 
	 *
	 * @return String The Left Variable Name for this
	 *           Conditional Breakpoint
	 */
	String getLeftVar();
	
	/**
	 * getOperator -
	 * This method gets the Operator
	 *
	 *@return byte - The Conditional Breakpoint operator value
	 */	
	byte getOperator();
	
	/**
	 * getRightOffset -
	 * This method gets the Right Offset
	 *
	 *@return String - The Conditional Breakpoint Right Offset
	 */	
	String getRightOffset();
	
	/**
	 * getRightLenOvrd -
	 * This method gets the Right Length Override
	 *
	 *@return int - The Conditional Breakpoint Right Length Override
	 */	
	int getRightLenOvrd();
	
	/**
	 * getRightType -
	 * This method gets the Right Type value
	 *
	 *@return byte - The Conditional Breakpoint Right type
	 */	
	byte getRightType();
	
	/**
	 * getRightValueLen -
	 * This method gets the Right Length value
	 *
	 *@return int - The Conditional Breakpoint Right length
	 */	
	int getRightValuelen();
	
	/**
	 * getRightVar - 
	 * This method allows an Right Variable Name to be returned 
	 *
	 * @return String The Right Variable Name for this
	 *           Conditional Breakpoint
	 */
	String getRightVar();
	
	/**
	 * Each length override has an int setter and an Object setter; as with the other Object
	 * setters here, the Object form must be stringable.
	 */
	void setLeftLenOvrd(int value);
	void setLeftLenOvrd(Object value);
	void setRightLenOvrd(int value);
	void setRightLenOvrd(Object value);
	
	/**
	 * setLeftType - 
	 * This method allows an left datatype to be set
	 * 
	 * @param type The left datatype
	 */
	void setLeftType(byte type);
	/**
	 * Object overload of setLeftType; its argument must be stringable, like the other Object
	 * setters in this interface.
	 */
	void setLeftType(Object type);
	
	/**
	 * setLeftValueLen - 
	 * This method allows an value len to be set
	 * 
	 * @param valuelen The left valuelen
	 */
	void setLeftValueLen(int valuelen);
	void setLeftValueLen(Object value);
	
	/**
	 * setLeftVar - 
	 * This method allows an left variable name to be set
	 * 
	 * @param var The left variable name
	 */
	void setLeftVar(Object var);
	void setLeftVar(String var);
	
	/**
	 * setRightOffset - 
	 * This method allows a Right Offset to be set
	 * 
	 * @param offset The Right Offset
	 */
	void setRightOffset(Object offset);
	void setRightOffset(String offset);
	
	/**
	 * setRightType - 
	 * This method allows an right datatype to be set
	 * 
	 * @param type The right datatype
	 */
	void setRightType(byte type);
	void setRightType(Object type);
	
		/**
	 * setRightValueLen - 
	 * This method allows an value len to be set
	 * 
	 * @param rightvaluelen The right valuelen
	 */
	void setRightValuelen(int rightvaluelen);
	/**
	 * Both the getter and the setters spell this Valuelen with a lower-case l, unlike the left
	 * side; implementers must match that spelling exactly.
	 */
	void setRightValuelen(Object valuelen);

	/**
	 * setRightVar - 
	 * This method allows an right variable name to be set
	 * 
	 * @param var The right variable name
	 */
	void setRightVar(Object var);
	void setRightVar(String var);
	
	/**
	 * @param submessageID the submessageID to set
	 */
	void setSubmessageID(short submessageID) throws ITException;

	/**
	 * The drop-monitor flag has a typed setter and an Object setter; the same trio appears in
	 * IVariableBreakpointMessage.
	 */
	public boolean getDropMonitor();
	public void setDropMonitor(boolean dropMonitor);
	public void setDropMonitor(Object dropMonitor);
}
