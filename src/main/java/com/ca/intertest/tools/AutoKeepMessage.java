package com.ca.intertest.tools;

import java.nio.ByteBuffer;

/**
 * This is the Java object which represents the contents of the BLS message AutoKeepMessage,
 * which adds an autokeep trace.
 * 
 */
public class AutoKeepMessage extends DebugMessage {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	/**
	 * Variable name for the new autokeep trace.
	 */
	protected String varname = "";

	/**
	 * Address of the variable for the new autokeep trace (when known in advance).
	 */
	protected MFAddress address = MFAddress.ZERO_ADDR;

	/**
	 * The PL/I procedure name which contains the variable.
	 */
	protected String pliProcName;

	/**
	 * The statement number within the procedure which should trigger the new autokeep.
	 */
	protected int statement = 0;

	/**
	 * Builds message body from the external properties.
	 * @throws Exception
	 */
	@Override
	protected void buildMessage() throws Exception {
		// Body layout, written in this order and read back in the same order by _extractMessage:
		// address bytes, a 31-byte space-filled IBM1047 procedure name, a 4-byte statement, a
		// 2-byte name length, then the name bytes.
		this.buffer.put(this.address.toByteArray());
		this.buffer.put(HexUtil.spaceFill(this.pliProcName, 31).getBytes("IBM1047"));
		this.buffer.putInt(this.statement);
		// Trimming before measuring keeps the length prefix equal to the name bytes written.
		// IBM1047 is a single-byte code page, so the character count equals the byte count.
		this.varname = this.varname.trim();
		this.buffer.putShort((short) this.varname.length());
		this.buffer.put(this.varname.getBytes("IBM1047"));

	}

	/**
	 * Extracts message contents from the received message body.
	 * @param newbuffer a buffer set to the correct position, containing this message.
	 * @throws Exception
	 */
	@Override
	protected void _extractMessage(ByteBuffer newbuffer) throws Exception {
		this.address = new MFAddress(this.buffer);
		byte[] proc = new byte[31];
		this.buffer.get(proc);
		// rightTrim removes the space padding from the fixed 31-byte procedure field.
		this.pliProcName = HexUtil.rightTrim(new String(proc, "IBM1047"));
		this.statement = this.buffer.getInt();
		// The length is read unsigned, so 0 to 65535 is accepted. A length larger than the bytes
		// remaining makes the following get throw BufferUnderflowException.
		int lth = Numbers.getUShort(this.buffer.getShort());
		byte[] buf = new byte[lth];
		this.buffer.get(buf);
		this.varname = new String(buf, "IBM1047").trim();
	}

	/**
	 * Gets the current variable name of this autokeep trace
	 * @return the name
	 */
	public String getVarName() {
		return this.varname;
	}

	/**
	 * Sets the current variable name of this autokeep trace.
	 * @param vname the name.
	 */
	public void setVarName(final String vname) {
		// vname must not be null, because trim would throw NullPointerException.
		this.varname = vname.trim();
	}

	/**
	 * Gets the message variable address as a string.
	 * @return address of variable in format 00aa/00000000
	 */
	public String getAddressAsString() {
		return this.address.toString();
	}

	/**
	 * Gets the message variable address as an MFAddress.
	 * @return the MFaddress of the variable.
	 */
	public MFAddress getAddress() {
		return this.address;
	}

	/**
	 * Set the trace address to that specified.
	 * @param address of form 00aa/00000000
	 * @throws Exception
	 */
	public void setAddress(String address) throws Exception {
		this.address = new MFAddress(address);
	}

	/**
	 * Sets the address of the variable for the autokeep trace.
	 * @param address the address
	 */
	public void setAddress(MFAddress address) {
		this.address = address;
	}

	/**
	 * Set the address of the variable for the autokeep trace within ALET 0 (batch).
	 * @param offset the offset within the alet
	 */
	public void setAddr(long offset) {
		try {
			// ALET 0 is used for batch. If MFAddress rejects the offset, the error is logged and
			// the address falls back to ZERO_ADDR instead of the exception propagating.
			this.address = new MFAddress(0L, offset);
		} catch (Exception e) {
			Logger.loggit(e);
			this.address = MFAddress.ZERO_ADDR;
		}

	}

	/**
	 * Check the messageID is correct.
	 * @param messageID the ID at the beginning of the message.
	 * @return {@code true} if the ID is correct, else {@code false}.
	 */
	@Override
	protected boolean _checkID(short messageID) {
		// Accepts only ID 7, the same value _defaultID supplies.
		return messageID == CVMO_AUTOKEEP;
	}

	/**
	 * Gets the default ID for this message type
	 * @return the ID
	 */
	@Override
	protected short _defaultID() {
		return CVMO_AUTOKEEP;
	}

	/**
	 * Gets the expected message body size of this message type.
	 * @return the size in bytes
	 */
	@Override
	protected int _getMessageSize() {
		return 500;
	}

	/**
	 * Format this message body as a String
	 * @return String
	 */
	@Override
	protected String _toString() {
		return String.format("%s Addr:%s", this.varname, this.address.toString());
	}

	/**
	 * Retrieves the alet hex contained in this autokeep trace message.
	 * @return the alet
	 */
	public long getAlet() {
		return this.address.getAlet();
	}

	/**
	 * Retrieves the PL/I procedure name contained in this autokeep trace message.
	 * @return the procedure name.
	 */
	public String getPliProcName() {
		return this.pliProcName;
	}

	/**
	 * Sets the PL/I procedure name which this new autokeep trace message should be applied to.
	 * @param pliProcName the procedure name
	 */
	public void setPliProcName(String pliProcName) {
		this.pliProcName = pliProcName;
	}

	/**
	 * Retrieves the statement number contained in this autokeep trace message.
	 * @return the statement number.
	 */
	public int getStatement() {
		return this.statement;
	}

	/**
	 * Set the statement number which this autokeep trace will be applied to for this message.
	 * @param statement the statement number
	 */
	public void setStatement(int statement) {
		this.statement = statement;
	}
}
