package com.ca.intertest.tools;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * This debugtool.dll message instructs the debug tool to clear
 * an active breakpoint event. The BreakpointID field must be
 * set to the identification of the breakpoint event to clear.
 */

public class UnsetBreakpointMessage extends BreakpointMessage {
	
	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.BreakpointMessage#buildSubBPMessage()
	 */
	protected void buildSubBPMessage() throws ITException, UnsupportedEncodingException {
	}
	
	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.Message#_defaultID()
	 */
	protected short _defaultID() {
		return CVMI_UNSBRK;
	}
	
	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.Message#_extractMessage(java.nio.ByteBuffer)
	 */
	protected void _extractMessage(ByteBuffer newbuffer) throws Exception {
		// Reads the program, getAvailable and the breakpoint ID only, then marks the breakpoint
		// disabled.
		getProgram(buffer);
		getAvailable(buffer);
		breakpointID = buffer.getLong();
		enabled = false;
	}
	
	/**
	 * @see com.ca.intertest.tools.Message#_toString()
	 */
	protected String _toString() {
		// ID is shown in hexadecimal; for example, 255 gives ID:ff.
		return "ID:" + Long.toHexString(breakpointID); //$NON-NLS-1$
	}
}
