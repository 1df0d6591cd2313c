package com.ca.intertest.tools;

import java.nio.ByteBuffer;

/**
 * Creates or extracts a newcopy request message to or from a ByteBuffer
 */
public class NewcopyRequestMessage extends DebugMessage {
    static final String cacopyright = "Copyright (c) 2017 Example Corp";

	/**
	 * Default No-Argument constructor.
	 */
    public NewcopyRequestMessage() {
		super();
	}

	/**
	 * The subtype is set at once, so an ITException from setSubmessageID escapes the constructor.
	 */
	public NewcopyRequestMessage(short submessageID) throws ITException {
		this();
		setSubmessageID(submessageID);
	}

	@Override
    protected void buildMessage() throws Exception {
		
		// The body is only the program field.
		buffer.put(putProgram());		
	}

	@Override
    protected void _extractMessage(ByteBuffer buffer) throws Exception {

		getProgram(buffer);				
	}

	@Override
	protected short _defaultID() {
		return CVMI_NEWCOPY;
	}

	/**
	 * Overrides the subtype ID, calls super to do actual set.
	 */
	@Override
    public void setSubmessageID(short submessageID) throws ITException {
		super.setSubmessageID(submessageID);
	}

    @Override
    protected int _getMessageSize() {

        // 0x1f4 is 500 bytes.
        return 0x1f4;
    }

    @Override
    protected String _toString() {
        return null;
    }
}
