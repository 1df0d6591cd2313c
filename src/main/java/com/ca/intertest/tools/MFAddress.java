package com.ca.intertest.tools;

import java.nio.ByteBuffer;

/**
 * A mainframe address: an ALET and a 31/32-bit offset, 8 bytes on the wire (ALET 4 bytes, then
 * offset 4 bytes). The text form is "alet/offset" in hex, e.g. "0001/0002A3F0".
 */
public class MFAddress {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	/**
	 * The zero address, ALET 0 offset 0.
	 */
	public static final MFAddress ZERO_ADDR = new MFAddress();

	private static final long MAX_VALUE = 0xFFFFFFFFL;

	private long alet = 0;
	private long offset = 0;

	/**
	 * Creates a zero address of its own, ALET 0 offset 0, that setAlet may change.
	 */
	public MFAddress() {
	}

	/**
	 * Reads an address at the buffer's current position.
	 * @param buffer buffer positioned at the 8 address bytes
	 */
	public MFAddress(ByteBuffer buffer) {
		alet = buffer.getInt() & MAX_VALUE;
		offset = buffer.getInt() & MAX_VALUE;
	}

	/**
	 * Builds an address from its parts.
	 * @param alet the ALET, 0 to 0xFFFFFFFF
	 * @param offset the offset, 0 to 0xFFFFFFFF
	 * @throws ITException when a value is out of range
	 */
	public MFAddress(long alet, long offset) throws ITException {
		this.alet = check(alet);
		this.offset = check(offset);
	}

	/**
	 * Parses the text form "alet/offset" in hex, or an offset alone with ALET 0.
	 * @param address the address text
	 * @throws ITException when the text does not parse
	 */
	public MFAddress(String address) throws ITException {
		int slash = address.indexOf('/');
		try {
			if (slash < 0) {
				offset = check(Long.parseLong(address, 16));
			} else {
				alet = check(Long.parseLong(address.substring(0, slash), 16));
				offset = check(Long.parseLong(address.substring(slash + 1), 16));
			}
		} catch (NumberFormatException e) {
			throw new ITException("Invalid address " + address, e); //$NON-NLS-1$
		}
	}

	private static long check(long value) throws ITException {
		if (value < 0 || value > MAX_VALUE) {
			throw new ITException("Address value out of range " + Long.toHexString(value)); //$NON-NLS-1$
		}
		return value;
	}

	/**
	 * @return the 8 wire bytes, ALET then offset
	 */
	public byte[] toByteArray() {
		return ByteBuffer.allocate(8).putInt((int) alet).putInt((int) offset).array();
	}

	/**
	 * @return the offset alone, 8 hex digits
	 */
	public String getAddrString() {
		return String.format("%08X", offset); //$NON-NLS-1$
	}

	/**
	 * @return the ALET
	 */
	public long getAlet() {
		return alet;
	}

	/**
	 * @param alet the ALET to set
	 */
	public void setAlet(long alet) {
		this.alet = alet;
	}

	/**
	 * @return the text form, e.g. 0001/0002A3F0
	 */
	@Override
	public String toString() {
		return String.format("%04X/%08X", alet, offset); //$NON-NLS-1$
	}
}
