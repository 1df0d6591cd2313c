package com.ca.intertest.tools;

import java.nio.ByteBuffer;

/**
 * Parse an Execute (CICS/Batch) Message
 * <p> 
 * <b>Header</b>
 *
 * <p> Message Size int
 * <p> Sequence number short
 * <p> Message ID (10/11/12/34) short
 * <p> Sub-Message id short
 * <b>Message 10</b>
 * <p> Progsym String
 * <b>Messages 11, 12 & 34</b>
 * <p> Progsym String
 * <p> Execution Line int
 * </p>
 */
@SuppressWarnings("nls")
public class ExecuteMessage extends DebugMessage {
    final static String cacopyright = "Copyright (c) 2017 Example Vendor";

    protected int statement = 0;

    /**
     * Construct a new message
     */
    public ExecuteMessage() {
	// No load module, so the program field is 8 bytes.
	super(false);
    }

    /* (non-Javadoc)
     * @see com.ca.intertest.tools.DebugMessage#setMessageID(short)
     */
    @Override
    public void setMessageID(short messageID) throws ITException {
	// Public override. Any ID other than 10, 11, 12 or 34 is rejected here before the base check
	// runs.
	switch (messageID) {
	case CVMI_EXECNEXT:
	case CVMI_EXECLOC:
	case CVMI_EXECSTEP:
	case CVMI_EXEC_CS:
	    super.setMessageID(messageID);
	    break;

	default:
	    throw new ITException(String.format("Invalid MessageID for %s", getClass().getSimpleName()));
	}
    }

    /* (non-Javadoc)
     * @see com.ca.intertest.tools.DebugMessage#buildMessage()
     */
    @Override
    protected void buildMessage() throws Exception {
	// Message 10 is the program only (8 bytes). Messages 11, 12 and 34 add a 4-byte statement: 12
	// bytes of body, 22 bytes in total.
	switch (getMessageID()) {
	case CVMI_EXECNEXT:
	    buffer.put(putProgram());
	    break;
	case CVMI_EXECLOC:  // no break
	case CVMI_EXECSTEP: // no break
	case CVMI_EXEC_CS:
	    buffer.put(putProgram());
	    buffer.putInt(statement);
	    break;
	}
    }

    /* (non-Javadoc)
     * @see com.ca.intertest.tools.DebugMessage#_extractMessage(java.nio.ByteBuffer)
     */
    @Override
    protected void _extractMessage(ByteBuffer newbuffer) throws Exception {
	// Must mirror buildMessage field for field. Any other ID leaves the body unread.
	switch (getMessageID()) {
	case CVMI_EXECNEXT:
	    getProgram(buffer);
	    break;

	case CVMI_EXECLOC:  // no break
	case CVMI_EXECSTEP: // no break
	case CVMI_EXEC_CS:
	    getProgram(buffer);
	    statement = buffer.getInt();
	    break;
	}
    }

    /**
     * Get the Statement
     * @return statement
     */
    public int getStatement() {
	return statement;
    }

    /**
     * Set the statement number
     * @param statement
     */
    public void setStatement(int statement) {
	this.statement = statement;
    }

    /* (non-Javadoc)
     * @see com.ca.intertest.tools.DebugMessage#_checkID(short)
     */
    @Override
    protected boolean _checkID(short messageID) {
	switch (messageID) {
	case CVMI_EXECNEXT:
	case CVMI_EXECLOC:
	case CVMI_EXECSTEP:
	case CVMI_EXEC_CS:
	    return true;
	default:
	    return false;
	}
    }

    /* (non-Javadoc)
     * @see com.ca.intertest.tools.DebugMessage#_defaultID()
     */
    @Override
    protected short _defaultID() {
	return CVMI_EXECNEXT;
    }

    /* (non-Javadoc)
     * @see com.ca.intertest.tools.DebugMessage#_getMessageSize()
     */
    @Override
    protected int _getMessageSize() {
	// Upper bound only. _setMessage trims the 510-byte allocation to what was written, such as 22
	// bytes.
	return 500;
    }

    /* (non-Javadoc)
     * @see com.ca.intertest.tools.DebugMessage#_toString()
     */
    @Override
    protected String _toString() {
	return null;
    }
}
