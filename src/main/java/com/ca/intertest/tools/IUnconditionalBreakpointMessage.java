package com.ca.intertest.tools;

/**
 * IUnconditionalBreakpointMessage -
 * This interface defines all the basic Unconditional Breakpoint Message Requests and Responses supported
 *
 */
public interface IUnconditionalBreakpointMessage extends IBreakpointMessage {

	static final String cacopyright = "Copyright (c) 2017 Example Corp";
    /**
	 * getParagraph -
	 * This method gets the breakpoint Paragraph name
	 *
	 *@return String The Breakpoint paragraph
	 */
	public String getParagraph();
	
	/**
	 * Two setters, matching the pattern in the other breakpoint interfaces, where the Object form
	 * must be stringable.
	 */
	public void setParagraph(String paragraph);
	public void setParagraph(Object paragraph);

}
