/*
 * Sends a scheduling request whose body is one database code character, encoded in the IBM1047
 * code page when written and decoded from one byte when read.
 */
package com.ca.intertest.tools;

import java.nio.ByteBuffer;

public class SchedulingRequestMessage extends DebugMessage {

	final static String cacopyright = "Copyright (c) 2017 Example Vendor";
	
	protected String database = "I"; 
	
	public SchedulingRequestMessage() {
	}

	public SchedulingRequestMessage(short submessageID) throws ITException {
	super();
		setSubmessageID(submessageID);
	}
	@Override
	protected void buildMessage() throws Exception {
		buffer.put(database.getBytes("IBM1047"));
	}
	@Override
	protected void _extractMessage(ByteBuffer newbuffer) throws Exception {
		byte[] byte1 = new byte[1];
		buffer.get(byte1);
		database = new String(byte1, "IBM1047");
	}
	public String getDatabase() {
		return database;
	}
	public void setDatabase(String sDatabase) {
		// Keeps exactly one character: an empty string becomes a space and "AB" becomes "A".
		database = (sDatabase + " ").substring(0,1);
	}
	@Override
	protected short _defaultID() {
		return CVMI_SCHREQ;
	}
	@Override
	public void setSubmessageID(short submessageID) throws ITException {
			super.setSubmessageID(submessageID);
	}
	@Override
	protected int _getMessageSize() {
		return 500;
	}
	@Override
	protected String _toString() {
		
		return null;
	}
}
