package com.ca.intertest.tools;

/**
 * 
 * This is a generic status message for the iTest system
 * it is used by the agents and the communications server
 *
 */
public interface IStatusMessage extends IDebugMessage
{
	
	/**
	 * Status codes step by 4 from 0x00 to 0x10 (0, 4, 8, 12, 16), then STA_FAIL jumps to 0x20
	 * (32). STA_YES is the only zero value.
	 */
	final static short STA_YES =     0x00;
	final static short STA_MAYBE =   0x04;
	final static short STA_NO =      0x08;
	final static short STA_NEVER =   0x0C;
	final static short STA_DEAD =    0x10;
	final static short STA_FAIL =   0x20; //useful for requests
	
	/**
	 * getMessages -
	 * This method allows a list of messages from other nodes in the message path to be returned
	 *
	 * @return String[] The string array of messages
	 */
	public String[] getMessages();
	
	
	public String getMessage(int i);

	/**
	 * Convenience method to allow a message to be pulled basically in one line.
	 * @return
	 */
	public String getMessage();

	/**
	 * Returns the message, possibly prefixed with the format code (status - blank) and suffixed with a newline
	 * @param prefix 
	 * @return The message maybe prefixed with the status mnemonic and suffixed with a newline.
	 */
	public String getMessage(boolean prefix);

	/**
	 * setMessages - 
	 * This method allows a list of messages from other nodes (Links) in the message path to be set
	 * 
	 * @param messages A String array containing messages
	 */
 	public void setMessages(String[] messages);
	
	/**
	 * This overload fills the message list from a Throwable instead of from strings.
	 */
	public void setMessages(Throwable exception);

	/**
	 * Set the message as a single string to the message field.
	 * @param message
	 */
	public void setMessage(String message);
	
	
	/**
	 * addMessages - 
	 * This method allows messages to be added to the list of messages
	 * 
	 * @param messages The messages to add to the list of messages from other nodes in the message path
	 */
 	public void addMessages(String[] messages);
	
	/**
	 * addMessage - 
	 * This method allows a single message to be added to the list of messages
	 * 
	 * @param message The message to add to the list of messages from other nodes in the message path
	 */
 	public void addMessage(String message);
 	
 	
 	/**
 	 * Held as an int, the same type IDebugMessage uses for sequence numbers, so the full unsigned
 	 * 2-byte range fits.
 	 */
 	public int getRequestseqno();
 	public void setRequestseqno(int requestseqno);
	
	/**
	 * getStatus - 
	 * This method allows an error indicator received from another node in the comms link to be returned 
	 *
	 * @return short The error indicator received from other nodes in the message path
	 */
	public short getStatus();
	
	/**
	 * setStatus - 
	 * This method allows an error indicator received from another node in the 
	 * comms link to be set 
	 * 
	 * @param status The error indicator received from other nodes in the message path
	 */
 	public void setStatus(short status);
 	
 	/**
 	 * Three logStatus overloads take an Exception, a message with an Exception, or nothing; the
 	 * last one logs only what this object already holds.
 	 */
 	public void logStatus(Exception e);
 	
	/**
	 * LOG the status message held in this object
	 */
	public void logStatus();
	
 	public void logStatus(String message,Exception e);
 	
}
