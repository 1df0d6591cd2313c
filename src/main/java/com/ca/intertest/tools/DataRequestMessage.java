package com.ca.intertest.tools;

import java.nio.ByteBuffer;

/**
 * Debug message for requests for data to the Core
 *
 */
public class DataRequestMessage extends DebugMessage {
	static final String cacopyright = "Copyright (c) 2017 Example Vendor"; 
	
	/**
	 * These request types double as submessage IDs, and setSubmessageID rejects any other value.
	 */
	public static final short CORECMD = 1;
	public static final short BASEOFF = 2;
	public static final short VARNAME = 3;
	public static final short CHANNEL = 4;
	public static final short STORAGE = 5;
	public static final short NEWCOPY = 6;

	protected String varname = "";
	protected String coreCmd = "";
	protected MFAddress address = new MFAddress();
	protected int offset = 0;
	protected int dataLength = 0;
	protected int stmt = 0;

	
	/**
	 * Construct data request message
	 */
	public DataRequestMessage() 
	{
		super();
	}


	/**
	 * Constructor
	 * @param submessageID data request type
	 * @throws ITException on invalid data request
	 */
	public DataRequestMessage(short submessageID) throws ITException {
		this();
		setSubmessageID(submessageID);
	}


	@Override
	protected void buildMessage() throws Exception {
		// dataLength comes first in every request type, before the type-specific fields.
		buffer.putInt(dataLength);
		switch (submessageID) {
		// Lengths come from String.length(). IBM1047 is single-byte, so characters and bytes
		// match.
		case CORECMD:
			buffer.put(putProgram());
			buffer.putShort((short) coreCmd.length());
			buffer.put(coreCmd.getBytes("IBM1047"));
			break;
		case BASEOFF:
			// BASEOFF carries only the address and the offset, with no program block.
			buffer.put(address.toByteArray());
			buffer.putInt(offset);
			break;
		case VARNAME:
			// VARNAME adds the statement number between the program block and the name.
			buffer.put(putProgram());
			buffer.putInt(stmt);
			buffer.putShort((short) varname.length());
			buffer.put(varname.getBytes("IBM1047"));
			break;
		case CHANNEL:
			buffer.put(putProgram());
			buffer.putShort((short) coreCmd.length());
			buffer.put(coreCmd.getBytes("IBM1047"));
			break;
		case STORAGE:
			buffer.put(putProgram());
			buffer.putShort((short) coreCmd.length());
			buffer.put(coreCmd.getBytes("IBM1047"));
			break;

		case NEWCOPY:
			buffer.put(putProgram());
			buffer.putShort((short) coreCmd.length());
			buffer.put(coreCmd.getBytes("IBM1047"));
			break;
		default:
			throw new ITException("Invalid data request type");
		}
	}

	@Override
	protected void _extractMessage(ByteBuffer newbuffer) throws Exception {

		int len = 0;
		byte[] buf = new byte[8];

		dataLength = buffer.getInt();
		switch (submessageID) {
		case CORECMD:

			getProgram(newbuffer);
			// The length is unsigned, from 0 to 65535 bytes, and exactly that many bytes are read.
			len = Numbers.getUShort(buffer.getShort());
			buf = new byte[len];
			buffer.get(buf);
			coreCmd = HexUtil.rightTrim(new String(buf,"IBM1047"));
			break;
		case BASEOFF:

			address = new MFAddress(buffer);
			offset = buffer.getInt();
			break;
		case VARNAME:

			getProgram(newbuffer);
			stmt = buffer.getInt();
			len = Numbers.getUShort(buffer.getShort());
			buf = new byte[len];
			buffer.get(buf);
			varname = HexUtil.rightTrim(new String(buf,"IBM1047"));
			break;
		case CHANNEL:

			getProgram(newbuffer);
			len = Numbers.getUShort(buffer.getShort());
			buf = new byte[len];
			buffer.get(buf);
			coreCmd = HexUtil.rightTrim(new String(buf,"IBM1047"));
			break;
		case STORAGE:

			getProgram(newbuffer);
			len = Numbers.getUShort(buffer.getShort());
			buf = new byte[len];
			buffer.get(buf);
			coreCmd = HexUtil.rightTrim(new String(buf,"IBM1047"));
			break;
		case NEWCOPY:

			getProgram(newbuffer);
			len = Numbers.getUShort(buffer.getShort());
			buf = new byte[len];
			buffer.get(buf);
			coreCmd = HexUtil.rightTrim(new String(buf,"IBM1047"));
			break;
		default:
			throw new ITException(getSubmessageID()
					+ " is not a data request SubmessageID");
		}

	}

	/**
	 * Set data to be extracted from address storage
	 * @param address data buffer reference for extraction
	 */
	public void setAddress(MFAddress address) {
		this.address = address;
	}

	/**
	 * Get address from which data is to be extracted
	 * @return data address
	 */
	public MFAddress getAddress() {
		return address;
	}

	/**
	 * Set data index offset, from address buffer
	 * @param offSet data offset
	 */
	public void setOffset(int offSet) {
		this.offset = offSet;
	}
	
	/**
	 * Set ALET associated with the address
	 * @param aletval ALET value
	 */
	public void setAlet(long aletval) {
		address.setAlet(aletval);
	}

	/**
	 * Set data length to extract from address buffer
	 * @param length length of data to extract
	 */
	public void setDataLength(int length) {
		this.dataLength = length;
	}

	/**
	 * Set statement number sent with variable-name requests
	 * @param st statement number
	 */
	public void setStmt(int st) {
		stmt = st;
	}

	/**
	 * Set core command to be executed for InterTest backchannel command
	 * @param cmd core command to execute
	 */
	public void setCoreCmd(String cmd) {
		this.coreCmd = cmd;
	}

	/**
	 * Set variable name to use for variable look-up
	 * @param var variable name
	 */
	public void setVarName(String var) {
		this.varname = var;
	}

	@Override
	protected short _defaultID() {
		return CVMI_MEMREAD;
	}

	@Override
	public void setSubmessageID(short submessageID) throws ITException {
		switch (submessageID) {
		case CORECMD:
		case BASEOFF:
		case VARNAME:
		case CHANNEL:
		case STORAGE:
		case NEWCOPY:
			super.setSubmessageID(submessageID);
			return;
		default:
			throw new ITException("Invalid core request type");

		}
	}

	@Override
	protected int _getMessageSize() {
		// The buffer is a fixed 500 bytes, so the command or variable name plus the program block
		// must fit in it.
		return 500;
	}


	@Override
	protected String _toString() {
		return null;
	}

}
