package com.ca.intertest.tools;

import java.nio.ByteBuffer;

/**
 * 
 * Debug message carrying data to be written at an address.
 *
 */
public class DataUpdateMessage extends DebugMessage {
	static final String cacopyright = "Copyright (c) 2017 Example Vendor"; 
	protected byte[] hexdata;
	protected String password;
	/**
	 * The password always takes exactly 4 bytes on the wire.
	 */
	protected static final int PASSWORDSIZE = 4;
	protected MFAddress address = new MFAddress();

	protected int dataLength = 0;

	@Override
	protected void buildMessage() throws Exception {

		// Order is password, address, length, data, matching _extractMessage.
		this.buffer.put(HexUtil.spaceFill(password, PASSWORDSIZE).getBytes("IBM1047"));
		this.buffer.put(address.toByteArray());
		// The length written is taken from hexdata, not from dataLength, so hexdata must be set
		// before building.
		this.buffer.putInt(hexdata.length);
		this.buffer.put(hexdata);
	}



	@Override
	protected void _extractMessage(ByteBuffer newbuffer) throws Exception {
		byte[] buf = new byte[PASSWORDSIZE];
		buffer.get(buf);
		password = HexUtil.rightTrim(new String(buf,"IBM1047"));

		address = new MFAddress(buffer);
		dataLength = this.buffer.getInt();

		// Unlike a clamped read, a negative or overrunning length rejects the whole update.
		if ((dataLength < 0) || (dataLength > this.buffer.remaining())) {
			throw new ITException("Invalid update data length");
		}

		hexdata = new byte[dataLength];
		this.buffer.get(hexdata);

	}

	/**
	 * Set data to be written at the address.
	 * @param hex data bytes
	 */
	public void setHexdata(byte[] hex) {
		this.hexdata = hex;
	}

	/**
	 * Set password sent with the update
	 * @param password update password (up to 4 characters)
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Set length of data from address buffer
	 * @param length length in bytes
	 */
	public void setDataLength(int length) {
		this.dataLength = length;
	}

	/**
	 * Set ALET for data transfer
	 * @param aletvalue ALET, key or token for data
	 */
	public void setAlet(long aletvalue) {
		address.setAlet(aletvalue);
	}

	@Override
	protected short _defaultID() {
		return CVMI_MEMALTER;
	}

	/**
	 * Get password sent with the update
	 * @return update password
	 */
	public String getPassword() {
		return password;
	}

	public MFAddress getAddress() {
		return address;
	}

	/**
	 * Get length of the update data
	 * @return data length
	 */
	public int getDataLength() {
		return dataLength;
	}

	@Override
	protected int _getMessageSize() {
		// Data length plus 50 bytes for the password, address and length fields. hexdata must be
		// set before the size is asked for.
		return hexdata.length + 50;
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.DebugMessage#_toString()
	 */
	@Override
	protected String _toString() 
	{
		return String.format("Addr:%1$s Length:%2$d Data:%3$s",
				address.getAddrString(),dataLength,HexUtil.toHex(hexdata,4));
	}

	/**
	 * Set address of update block address
	 */
	public void setAddress(MFAddress address) {
		this.address = address;
	}

}
