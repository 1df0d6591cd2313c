package com.ca.intertest.tools;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * Parse an End-Task message
 * <p> 
 * <b>Header</b>
 * <p> Message Size int
 * <p> Sequence Number short
 * <p> Message Identifier short
 * <p> Sub-Message Identifier short
 * <b>Submessage 1</b>
 * <p> Transaction ID
 * <b>Other submessages</b>
 * <p> Return Code int
 * <b>All submessages</b>
 * <p> User Abend int
 * <p> System Abend int
 * <p> Session ID int
 * </p>
 */
@SuppressWarnings("nls")
public class EndTaskMessage extends DebugMessage {
    final static String cacopyright = "Copyright (c) 2017 Example Vendor";

    /**
     * Submessage IDs. Only CICS carries a transaction ID, and every other value carries a return
     * code. Both first fields are 4 bytes, so the body is always 16 bytes.
     */
    public static final short BATCH = 0; // Returncode
    public static final short CICS = 1; // Tranid
    public static final short CICS_SERVICE = 2; // Returncode

    protected String tranid = "";
    protected int returncode = 0;
    protected int userabend = 0;
    protected int systemabend = 0;
    protected int sessionID;
    /**
     * Not part of the message bytes. It is neither read nor written by extract or build.
     */
    protected String AbendMessage;

    /* (non-Javadoc)
     * @see com.ca.intertest.tools.DebugMessage#_defaultID()
     */
    @Override
    protected short _defaultID() {
	return CVMO_ENDTASK;
    }

    /* (non-Javadoc)
     * @see com.ca.intertest.tools.DebugMessage#_extractMessage(java.nio.ByteBuffer)
     */
    @Override
    protected void _extractMessage(ByteBuffer newbuffer) throws Exception {
	// Reads through the inherited buffer field, which extractMessage has already positioned just
	// after the header.
	try {
	    if (submessageID == CICS) {
		byte[] buf = new byte[4];
		buffer.get(buf);
		// A 4-byte EBCDIC transaction ID, with trailing blanks trimmed.
		tranid = HexUtil.rightTrim(new String(buf, "IBM1047"));
	    } else
		returncode = buffer.getInt();
	    userabend = buffer.getInt();
	    systemabend = buffer.getInt();
	    sessionID = buffer.getInt();
	} catch (BufferUnderflowException e) {
	    Logger.loggit(e);
	    throw new ITException("Invalid content for EndTask message", e.getCause());
	} catch (UnsupportedEncodingException e) {
	    Logger.loggit(e);
	    throw new ITException(e.getCause());
	}
    }

    /* (non-Javadoc)
     * @see com.ca.intertest.tools.DebugMessage#buildMessage()
     */
    @Override
    protected void buildMessage() throws Exception {
	// The transaction ID is blank-padded to 4 bytes, so both branches write the same length.
	if (submessageID == CICS)
	    buffer.put(HexUtil.spaceFill(tranid, 4).getBytes("IBM1047"));
	else
	    buffer.putInt(returncode);
	buffer.putInt(userabend);
	buffer.putInt(systemabend);
	buffer.putInt(sessionID);
    }

    public int getReturncode() {
	return returncode;
    }

    public void setReturncode(int returncode) {
	this.returncode = returncode;
    }

    public int getSystemabend() {
	return systemabend;
    }

    public void setSystemabend(int systemabend) {
	this.systemabend = systemabend;
    }

    public String getTranid() {
	return tranid;
    }

    public void setTranid(String tranid) {
	this.tranid = tranid;
    }

    public int getUserabend() {
	return userabend;
    }

    public void setUserabend(int userabend) {
	this.userabend = userabend;
    }

    /**
     * Returns the Session ID
     * @return int
     */
    public int getSessionID() {
	return sessionID;
    }

    /**
     * Set the session ID
     * @param sessionID
     */
    public void setSessionID(int sessionID) {
	this.sessionID = sessionID;
    }

    /* (non-Javadoc)
     * @see com.ca.intertest.tools.DebugMessage#_getMessageSize()
     */
    @Override
    protected int _getMessageSize() {
	// Four fields of 4 bytes each: 16 bytes of body, 26 bytes with the header.
	return 16; // Four 4-byte fields
    }

    /* (non-Javadoc)
     * @see com.ca.intertest.tools.DebugMessage#_toString()
     */
    @Override
    protected String _toString() {
	return null;
    }

    /**
     * Returns the abend message
     * @return String
     */
    public String getAbendMessage() {
	// Never returns null; an unset message gives EMPTY.
	return AbendMessage == null ? EMPTY : AbendMessage;
    }

    /**
     * Set the abend message
     * @param abendMessage
     */
    public void setAbendMessage(String abendMessage) {
	AbendMessage = abendMessage;
    }
}
