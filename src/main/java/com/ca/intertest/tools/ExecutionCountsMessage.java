package com.ca.intertest.tools;

import java.nio.ByteBuffer;

/**
 * Parse an ExecutionCounts (for Interactive Testing) Message
 * <p> 
 * <b>Header</b>
 * <p> Message Size int
 * <p> Sequence Number short
 * <p> Message Identifier short
 * <p> Sub-Message Identifier short
 * <b>Submessage X</b>
 * <p> Progsym (inc. Load Module) String
 * <p> Avail
 * <p> Term ID String (reserved when received)
 * <p> User ID String
 * </p>
 */
@SuppressWarnings("nls")
public class ExecutionCountsMessage extends DebugMessage implements IDebugMessage {
    final static String cacopyright = "Copyright (c) 2017 Example Vendor";

    private String userId;
    private String termId;

    public ExecutionCountsMessage() {
	// Uses load modules, so the program field is 16 bytes.
	super(true);
    }

    /* (non-Javadoc)
     * @see com.ca.intertest.tools.DebugMessage#_defaultID()
     */
    @Override
    protected short _defaultID() {
	return CVMI_EXEC_COUNTS;
    }

    /* (non-Javadoc)
     * @see com.ca.intertest.tools.DebugMessage#_extractMessage(java.nio.ByteBuffer)
     */
    @Override
    protected void _extractMessage(ByteBuffer newbuffer) throws Exception {
	try {
	    getProgram(newbuffer);
	    // The first of these bytes becomes the flag.
	    getAvailable(newbuffer); // 20bytes
	    // The 4-byte terminal ID is skipped when receiving, so termId keeps any locally set value.
	    byte[] buf = new byte[4]; // Reserved
	    newbuffer.get(buf);
	    buf = new byte[8]; // User ID
	    newbuffer.get(buf);
	    userId = HexUtil.rightTrim(new String(buf, "IBM1047"));
	} catch (Exception e) {
	    throw new ITException(e);
	}
    }

    /* (non-Javadoc)
     * @see com.ca.intertest.tools.DebugMessage#_getMessageSize()
     */
    @Override
    protected int _getMessageSize() {
	// Upper bound. The body written is 16 + 20 + 4 + 8 = 48 bytes, and the spare 8 bytes are
	// trimmed by _setMessage.
	return 56; // Fixed size
    }

    /* (non-Javadoc)
     * @see com.ca.intertest.tools.DebugMessage#buildMessage()
     */
    @Override
    protected void buildMessage() throws Exception {
	// A blank or unset terminal ID is sent as ".ANY". Both IDs are upper-cased and blank-padded to
	// 4 and 8 bytes.
	if (termId == null || termId.trim().length() == 0)
	    termId = ".ANY";
	if (userId == null)
	    userId = "";
	buffer.put(putProgram());
	buffer.put(putAvailable());
	buffer.put(HexUtil.spaceFill(termId.toUpperCase(), 4).getBytes("IBM1047"));
	buffer.put(HexUtil.spaceFill(userId.toUpperCase(), 8).getBytes("IBM1047"));
    }

    /**
     * Null is ignored, so the earlier value stays.
     */
    public void setUserId(String userId) {
	if (userId != null)
	    this.userId = userId;
    }

    public void setTermId(String termId) {
	if (termId != null)
	    this.termId = termId;
    }

    /* (non-Javadoc)
     * @see com.ca.intertest.tools.DebugMessage#_toString()
     */
    @Override
    protected String _toString() {
	return null;
    }

    /* (non-Javadoc)
     * @see com.ca.intertest.tools.DebugMessage#setSubmessageID(short)
     */
    @Override
    public void setSubmessageID(short submessageID) throws ITException {
	// Only 1 to 5 are accepted. setSubmessageID(Object) dispatches here, so its input is checked
	// too. extractMessage assigns the field directly and bypasses this check.
	switch (submessageID) {
	case CVMI_GCOUNT_ON:
	case CVMI_GCOUNT_OFF:
	case CVMI_GCOUNT_GET:
	case CVMI_GCOUNT_RESET:
	case CVMI_GCOUNT_QUERY:
	    super.setSubmessageID(submessageID);
	    break;
	default:
	    throw new ITException("Invalid Execution Count type");
	}
    }
}
