package com.ca.intertest.tools;

import java.nio.ByteBuffer;

/**
 * AWARE of composite error 
 */
public class CompositeErrorMessage extends DebugMessage {

	final static String cacopyright = "Copyright (c) 2017 CA";
	
	protected String programname;
	protected String CSECT;
	protected String monitoredname;
	protected int date = 0;
	protected int time = 0;

	public CompositeErrorMessage() {
	}

	public CompositeErrorMessage(ByteBuffer buffer) throws Exception {
		this();
		extractMessage(buffer);
	}

	public static final short MISSING_SYMBOLIC = 1;
	public static final short INVALID_MONNAME = 2;

	/**
	 * Only MISSING_SYMBOLIC (1) and INVALID_MONNAME (2) are accepted. Any other ID throws.
	 */
	@Override
	public void setSubmessageID(short submessageID) throws ITException {
		switch (submessageID) {
		case MISSING_SYMBOLIC :
		case INVALID_MONNAME:
			super.setSubmessageID(submessageID);
			break;
		default:
			throw new ITException(String.format("Invalid submessage %d",submessageID));
		}
	}

	@Override
	protected short _defaultID() {
		return CVMO_COMPOSERR;
	}

	/**
	 * Reads the fixed 31-byte layout from the inherited buffer, not from newbuffer: three 8-byte
	 * IBM1047 names (trimmed), a 3-byte packed date, then a 4-byte packed time.
	 */
	@Override
	protected void _extractMessage(ByteBuffer newbuffer) throws Exception {
		byte[] buf = new byte[8];
		buffer.get(buf);
		programname = new String(buf,"IBM1047").trim();
		buf = new byte[8];
		buffer.get(buf);
		CSECT = new String(buf,"IBM1047").trim();
		buf = new byte[8];
		buffer.get(buf);
		monitoredname = new String(buf,"IBM1047").trim();
		buf = new byte[3];
		buffer.get(buf);
		// When the last byte is zero the field is not unpacked, and date keeps its current value
		// (0 unless set).
		if (buf[2] != 0) {
			date = Numbers.unpack(buf).intValue(); 
		}
		buf = new byte[4];
		buffer.get(buf);
		if (buf[3] != 0) {
			time = Numbers.unpack(buf).intValue(); 
		}
	}

	@Override
	protected int _getMessageSize() {
		// 8 + 8 + 8 + 3 + 4 = 31. Keep this in step with _extractMessage and buildMessage.
		return 31;
	}

	@Override
	protected String _toString() {
		return null;
	}

	@Override
	protected void buildMessage() throws Exception {
		// Names are space-filled to 8 before IBM1047 encoding so the packed date and time land at
		// fixed offsets 24 and 27.
		try {
			buffer.put(HexUtil.spaceFill(programname, 8).getBytes("IBM1047"));
			buffer.put(HexUtil.spaceFill(CSECT, 8).getBytes("IBM1047"));
			buffer.put(HexUtil.spaceFill(monitoredname, 8).getBytes("IBM1047"));
			buffer.put(Numbers.pack(date, 3));
			buffer.put(Numbers.pack(time, 4));

		} catch (Exception e) {
			// A date or time too long to pack fails the build rather than sending a cut message.
			throw new ITException(e);
		}
	}

	/**
	 * @return the monitoredname
	 */
	public String getMonitoredname() {
		return monitoredname;
	}

	/**
	 * @param monitoredname the monitoredname to set
	 */
	public void setMonitoredname(String monitoredname) {
		this.monitoredname = monitoredname;
	}

	/**
	 * @return the CSECT
	 */
	public String getCSECT() {
		return CSECT;
	}

	/**
	 * @param csect the CSECT to set
	 */
	public void setCSECT(String csect) {
		CSECT = csect;
	}

	/**
	 * @return the date
	 */
	public int getDate() {
		return date;
	}

	/**
	 * @param date the date to set
	 */
	public void setDate(int date) {
		this.date = date;
	}

	/**
	 * @return the programname
	 */
	public String getProgramname() {
		return programname;
	}

	/**
	 * @param programname the programname to set
	 */
	public void setProgramname(String programname) {
		this.programname = programname;
	}

	/**
	 * @return the time
	 */
	public int getTime() {
		return time;
	}

	/**
	 * @param time the time to set
	 */
	public void setTime(int time) {
		this.time = time;
	}

}
