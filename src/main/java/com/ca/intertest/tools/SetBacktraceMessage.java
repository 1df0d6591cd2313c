/*
 * Builds and parses a backtrace setting for a program, transaction or terminal, followed by a
 * 4-character terminal ID and an 8-character user ID. The submessage ID is limited to the four
 * trace and DMON on/off constants, and the type byte after the program chooses the base class file
 * type.
 */
package com.ca.intertest.tools;

import java.nio.ByteBuffer;

public class SetBacktraceMessage extends DebugMessage {
	final static String cacopyright = "Copyright (c) 2017 Example Vendor";

	private String userid;
	private String termid;

	public static enum EnableType {
		NOOP, OFF, ON;
	}

	public static final short CVMI_TRACE_ON = 0x04;
	public static final short CVMI_TRACE_OFF = 0x08;

	public static final short CVMI_DMON_ON = 0x01;
	public static final short CVMI_DMON_OFF = 0x02;

	public SetBacktraceMessage() {
		super(true);
	}

	@Override
	protected short _defaultID() {
		return CVMI_SETBACKTRACE;
	}

	@Override
	protected void _extractMessage(ByteBuffer newbuffer) throws Exception {
		// Checks the current submessage ID again, so parsing fails early when it is not one of the
		// four accepted values.
		setSubmessageID(submessageID);

		try {
			setProgram( getProgram(buffer) );
			switch ( buffer.get()) {
			case CVMI_TRANID:
				filetype = FileType.TRANID;
				break;
			case CVMI_TERMID:
				filetype = FileType.TERMID;
				break;

			default:
				// Any other type byte, including the program code, yields PROGID.
				filetype = FileType.PROGID;
			}

			getAvailable(buffer);

			byte[] buf = new byte[4];

			// The IDs are read from newbuffer, while the fields before them come from buffer.
			newbuffer.get(buf);
			termid = HexUtil.rightTrim(new String(buf, "IBM1047"));

			buf = new byte[8];
			newbuffer.get(buf);
			userid = HexUtil.rightTrim(new String(buf, "IBM1047"));
		} catch (Exception e) {
			throw new ITException(e);
		}

	}

	@Override
	protected int _getMessageSize() {
		return 53;
	}

	@Override
	protected void buildMessage() throws Exception {
			buffer.put(putProgram());
			switch ( filetype ) {
			case TERMID:
				buffer.put(CVMI_TERMID);
				break;
			case TRANID:
				buffer.put(CVMI_TRANID);
				break;
	
			default:
				// PROGID and any other file type are written as the program code.
				buffer.put(CVMI_PROGID);
			}
			buffer.put(putAvailable());

			// Upper-casing applies only to the outgoing user ID, and parsing keeps whatever case
			// it reads.
			buffer.put(HexUtil.spaceFill(termid, 4).getBytes("IBM1047"));
			// userid to upper case
			buffer.put(HexUtil.spaceFill(userid, 8).toUpperCase().getBytes("IBM1047"));
	}

	@Override
	protected String _toString() {
		return null;
	}

	/**
	 * @return the userid
	 */
	public String getUserID() {
		return userid;
	}

	/**
	 * @param userId
	 *            the userid to set
	 */
	public void setUserID(String userId) {
		userid = userId;
	}

	@Override
	public void setSubmessageID(short submessageID) throws ITException {
		switch (submessageID) {
		case CVMI_DMON_ON:
		case CVMI_DMON_OFF:
		case CVMI_TRACE_ON:
		case CVMI_TRACE_OFF:
			super.setSubmessageID(submessageID);
			break;
		default:
			// For example, 3 is reported as "03 is invalid SubmessagID".
			throw new ITException(String.format(
					"%02x is invalid SubmessagID", submessageID));
		}
	}

	/**
	 * @return the termid
	 */
	public String getTermID() {
		return termid;
	}

	/**
	 * @param termid
	 *            the termid to set
	 */
	public void setTermID(String termid) {
		this.termid = termid;
	}
}
