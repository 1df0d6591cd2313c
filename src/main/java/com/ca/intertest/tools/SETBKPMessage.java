/*
 * Carries a single 8-byte breakpoint ID, which buildMessage writes and _extractMessage reads back
 * from the same position.
 */
package com.ca.intertest.tools;

import java.nio.ByteBuffer;

public class SETBKPMessage extends DebugMessage {

	final static String cacopyright = "Copyright (c) 2017 Example Vendor";
	private long breakpointID = 0;

	@Override
	protected void buildMessage() throws Exception {
		buffer.putLong(breakpointID);
	}

	public long getBreakpointID() {
		return breakpointID;
	}

	public void setBreakpointID(long breakpointID) {
		this.breakpointID = breakpointID;
	}

	@Override
	protected void _extractMessage(ByteBuffer newbuffer) throws Exception {
		breakpointID = buffer.getLong();
	}

	@Override
	protected short _defaultID() {
		return CVMO_SETBKP;
	}

	@Override
	protected int _getMessageSize() {
		return 8;
	}

	@Override
	protected String _toString() {
		int req = getSequencenumber();
		// The sequence number is the second argument but is printed first, and the ID prints as at
		// least 8 uppercase hex digits.
		String format = "RequestorID:%2$d OID:%1$08X";
		return String.format(format, breakpointID, req);
	}
}
