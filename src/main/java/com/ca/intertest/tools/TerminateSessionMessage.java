/*
 * Ends a debug session with a message that has no payload: build and extract do nothing and the
 * size is 0.
 */
package com.ca.intertest.tools;

import java.nio.ByteBuffer;

public class TerminateSessionMessage extends DebugMessage {

	@Override
	protected void buildMessage() throws Exception {
	}

	@Override
	protected short _defaultID() {
		return CVMI_TERMSESS;
	}
	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.Message#_extractMessage(java.nio.ByteBuffer)
	 */
	@Override
	protected void _extractMessage(ByteBuffer newbuffer) throws Exception {
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.Message#_getMessageSize()
	 */
	@Override
	protected int _getMessageSize() {
		return 0;
	}

	@Override
	protected String _toString() {
		// Returns null, not an empty string.
		return null;
	}
	
}
