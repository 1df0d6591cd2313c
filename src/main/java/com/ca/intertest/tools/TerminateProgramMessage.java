/*
 * Builds and parses the message that terminates a program. It carries the program field and a
 * four-character ABEND code, which defaults to DUMP. Only the program is read back from a received
 * buffer.
 */
package com.ca.intertest.tools;

import java.nio.ByteBuffer;

/**
 * Program termination message.
 */
public class TerminateProgramMessage extends DebugMessage {
	public static final String NODUMP = "    ";
	public static final String DUMP = "XXXX";
	/**
	 * Defaults to DUMP, so the four X characters are sent unless setABENDCode is called first.
	 */
	String ABENDCode = DUMP;

	public TerminateProgramMessage() throws ITException {
	}
	public TerminateProgramMessage(String name) throws ITException {
		object=name;
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.Message#buildMessage()
	 */
	@Override
	protected void buildMessage() throws Exception {
		buffer.put(putProgram());
		// spaceFill pads the code to 4 characters before encoding, which keeps the payload at the
		// 12 bytes _getMessageSize reports.
		buffer.put(HexUtil.spaceFill(ABENDCode, 4).getBytes("IBM1047"));
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.Message#_defaultID()
	 */
	@Override
	protected short _defaultID() {
		return CVMI_TERMINATE;
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.Message#_extractMessage(java.nio.ByteBuffer)
	 */
	@Override
	protected void _extractMessage(ByteBuffer newbuffer) throws Exception {
		// Only the program is read, so ABENDCode keeps whatever value the object already had.
		setProgram(getProgram(buffer));
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.Message#_getMessageSize()
	 */
	@Override
	protected int _getMessageSize() {
		// Of the 12 bytes, 4 are the ABEND code, which leaves 8 for the program field.
		return 12;
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.Message#_toString()
	 */
	@Override
	protected String _toString() {
		String string = getProgram();

		if ( ABENDCode.trim().length()>0) {}

		return string;
	} 

	/**
	 * @return Returns the aBENDCode.
	 */
	public String getABENDCode() {
		return ABENDCode;
	}
	/**
	 * @param Code The aBENDCode to set.
	 */
	public void setABENDCode(String Code) {
		ABENDCode = Code;
	}
}
