package com.ca.intertest.tools;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Debug message to return data (elements by address) to the client
 *
 */
public class DataReturnMessage extends DebugMessage {
	static final String cacopyright = "Copyright (c) 2017 Example Vendor"; 
	protected byte[] hexdata;
	protected MFAddress address = new MFAddress();
	protected int dataLength = 0;

	@Override
	protected void buildMessage() throws Exception {

		this.buffer.putInt(dataLength);
		this.buffer.put(address.toByteArray());
		// The set data goes out cut or zero-padded to dataLength.
		hexdata = Arrays.copyOf(hexdata == null ? new byte[0] : hexdata, dataLength);
		this.buffer.put(hexdata);
	}

	@Override
	protected void _extractMessage(ByteBuffer newbuffer) throws Exception {

		dataLength = this.buffer.getInt();
		address = new MFAddress(buffer);
		// Clamps the declared length into 0..remaining, e.g. a declared 300 with 120 bytes left
		// reads 120 and stores 120.
		dataLength = Math.min(Math.max(dataLength, 0), buffer.remaining());
		hexdata = new byte[dataLength];
		this.buffer.get(hexdata);

	}

	/**
	 * Get data hex-data (if retrieved as part of request-true)
	 * @return hex-data returned
	 */
	public byte[] getHexdata() {
		return hexdata;
	}

	/**
	 * Set hex data, as either request to be part of return message
	 * @param hex hex-data data to set
	 */
	public void setHexdata(byte[] hex) {
		this.hexdata = hex;
	}

	/**
	 * Get data address which data was extracted
	 * @return address containing data
	 */
	public MFAddress getAddress() {
		return address;
	}

	/**
	 * Set data address from which data was extracted
	 * @param addr data address from which to extract
	 */
	public void setAddr(MFAddress addr) {
		this.address = addr;
	}

	
	/**
	 * Get ALET associated w/ address
	 * @return alet - if any
	 */
	public long getAlet() 
	{
		return address.getAlet();
	}
	
	/**
	 * Set cross-memory ALET associated with address
	 * @param accessreg ALET value
	 */
	public void setAlet(long accessreg) 
	{
		address.setAlet(accessreg);
	}	
	
	
	/**
	 * Set data length to be extracted
	 * @param length data length to extract
	 */
	public void setDataLength(int length) {
		this.dataLength = length;
	}

	/**
	 * Get length of data extracted (if extracted)
	 * @return length of data extract
	 */
	public int getDataLength() {
		return dataLength;
	}

	@Override
	protected short _defaultID() {
		return CVMO_MEMORY;
	}



	@Override
	protected int _getMessageSize() {
		// Fixed 500-byte buffer, so returned data must fit in it together with the length and the
		// address.
		return 500;
	}

	@Override
	protected String _toString() 
	{
		return String.format("Addr:%1$s Length:%2$d Data:%3$s",
				address.getAddrString(),dataLength,HexUtil.toHex(hexdata,4));
	}

}
