/*
 * Sends a scheduling transfer of one data set: a 1-character type, a 44-character name, an
 * 8-character member and a flag byte, 54 bytes in all, encoded in IBM1047. Parsing reads the same
 * layout back and right-trims the name and the member.
 */
package com.ca.intertest.tools;

import java.nio.ByteBuffer;

public class SchedulingTransferMessage extends DebugMessage {

	final static String cacopyright = "Copyright (c) 2017 Example Vendor";
	
	protected String DSName = "";
	protected String member = "";
	protected String dstype = "P";
	protected byte	hexflag = 1;
	public SchedulingTransferMessage() {
	}

	public SchedulingTransferMessage(short submessageID) throws ITException {
	super();
		setSubmessageID(submessageID);
	}
	@Override
	protected void buildMessage() throws Exception {
		buffer.put(dstype.getBytes("IBM1047"));
		buffer.put(HexUtil.spaceFill(DSName, 44).getBytes("IBM1047"));
		buffer.put(HexUtil.spaceFill(member, 8).getBytes("IBM1047"));
		// The flag goes last, after the padded name and member.
		buffer.put(hexflag);
	}
	@Override
	protected void _extractMessage(ByteBuffer newbuffer) throws Exception {
		byte[] byte1 = new byte[1];
		buffer.get(byte1);
		dstype = new String(byte1, "IBM1047");
		byte[] dsn = new byte[44];
		buffer.get(dsn);
		this.DSName = HexUtil.rightTrim(new String(dsn, "IBM1047")) ;
		byte[] mem = new byte[8];
		buffer.get(mem);
		this.member = HexUtil.rightTrim(new String(mem, "IBM1047")) ;
		hexflag = buffer.get();
	}
	public String getDstype() {
		return dstype;
	}
	public void setDstype(String sDstype) {
		// Keeps only the first character and stores a space for empty input.
		dstype = (sDstype + " ").substring(0,1);
	}
	public String getDSName() {
		if (this.DSName != null)
			return this.DSName.trim();
		else
			return null;
	}

	/**
	 * Pads to 44 characters but does not cut a longer name, and getDSName trims the padding off
	 * again.
	 */
	public void setDSName(String name) {
		this.DSName = String.format("%-44s",  name);
	}
	
	public String getMember() {
		if (this.member != null)
			return this.member.trim();
		else
			return null;
	}

	public void setMember(String mem) {
		this.member = String.format("%-8s",  mem);
	}

	@Override
	protected short _defaultID() {
		return CVMI_SCHTRN;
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
