package com.ca.intertest.tools;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * One 82-byte CSECT entry of a composite program: the name in the first 8 bytes (IBM1047), the
 * rest kept as received.
 */
public class CSect {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	private static final int CSECT_SIZE = 82;

	private byte[] data = new byte[CSECT_SIZE];
	private String name;

	/**
	 * Reads an entry at the buffer's current position.
	 * @param buffer buffer positioned at the entry
	 * @throws UnsupportedEncodingException if IBM1047 is not available
	 */
	public CSect(ByteBuffer buffer) throws UnsupportedEncodingException {
		buffer.get(data);
		name = HexUtil.rightTrim(new String(data, 0, 8, "IBM1047"));
	}

	/**
	 * @return the 82 bytes as received
	 */
	public byte[] getBuffer() {
		return data;
	}

	/**
	 * @return the CSECT name
	 */
	@Override
	public String toString() {
		return name;
	}
}
