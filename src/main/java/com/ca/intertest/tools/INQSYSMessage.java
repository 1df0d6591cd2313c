package com.ca.intertest.tools;

import java.nio.ByteBuffer;

/**
 * This class is used to query an Agent for system information
 */
public class INQSYSMessage extends DebugMessage
{
	static final String cacopyright = "Copyright (c) 2017 Example Corp";
	/**
	 * Return the default submessage ID for the
	 * message.
	 */
	@Override
	protected short _defaultID()
	{
		
		// The default sub-message ID is the CVMI_INQSYS request ID (49).
		return CVMI_INQSYS;
	}


	/**
	 * This INQSYS request takes no further
	 * information.  We ignore the message contents.
	 * @param newbuffer
	 * @throws Exception
	 */
	@Override
	protected void _extractMessage(ByteBuffer newbuffer) throws Exception 
	{
	
	}

	@Override
	protected int _getMessageSize() 
	{
	
		// 0 matches the empty buildMessage and _extractMessage, because the request carries no
		// varying data.
		return 0;
	}

	@Override
	protected String _toString() 
	{
	
		return null;
	}

	// The request carries no payload data
	@Override
	protected void buildMessage() throws Exception 
	{
	
		
	}

	

}
