package com.ca.intertest.tools;

import java.io.Writer;
import java.util.Calendar;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * communications request object.  Used for most requests and other things
 * invoked on the client machine
 */
public interface IXMLRequest {

	/**
	 * Parsing failures surface as the checked ITException.
	 */
	void fromString(String xml) throws ITException;
	/**
	 * toFile(String) declares ITException but toFile(Writer) declares none, so the Writer form can
	 * fail only with unchecked exceptions.
	 */
	void toFile(String fileName) throws ITException;
	void toFile(Writer writer);
	
	/**
	 * Set the error status for the RPC transaction.  If there is an error status, then it tells 
	 * us we do not have to process the request.
	 * @param errorLevel The error level
	 * @param errorMessage The error message string
	 */
	public void setStatus(int errorLevel,String errorMessage);

	/**
	 * Returns the error level of this xml request
	 * @return the error level
	 */
	public int getErrorLevel();
		
	/**
	 * 	Unmodifiable after set.
	 *
	 * @return the error message or null if no error
	 */
	public String getErrorMessage();

	/**
	 * Returns the time the request was created on the workstation
	 * @return Calendar
	 */
	public Calendar getTimeStamp();
	
	/**
	 * Get the Session ID that the request pertains to
	 * @return
	 */
	public String getSession();
	
	/**
	 * Add a new element to the XML document, useful for userResponse and planResponse messages
	 * Do not use for setting iTest internals like commandName, session, serviceName
	 * Often used for setting immediate level console messages that are to be displayed to the user.
	 * @param name
	 * @return
	 */
	public Element createElement(String name);
	
	/**
	 * Set the session ID, the value for the property session is guaranteed to have returned if 
	 * this is executed.
	 * @param session
	 * 
	 */
	public void SetSession(String session);
	
	/**
	 * Takes a DOM Node rather than an Element, so the search can start from any node type.
	 */
	Node getTag(Node node, String name);
	
	/**
	 * The name of the top level command we are now executing
	 */
	public String getCommandName();
	
	/**
	 * The command element that controls what happens in iTagent.  One command at a time per xml request
	 * @return the command element
	 */
	public Element getCommand();
	/**
	 * Output the XML Request as a pretty printed string
	 */
	public String toString();
	
	/**
	 * Get the service name (not strictly necessary, but included for modularity)
	 */
	public String getServiceName();
	
	/**
	 * getService - returns the service element
	 */
	public Element getService();

	/**
	 * The abstract modifier has no effect in an interface.
	 */
	public abstract Element getRoot();

	/**
	 * Returns the new command Element; per getCommand, a request holds one command at a time.
	 */
	Element setCommand(String commandName);

}
