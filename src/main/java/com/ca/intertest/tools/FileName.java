package com.ca.intertest.tools;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * A file reference on the wire: a type byte (IDebugMessage.IBMPDS to IBMSEQ), a 2-byte unsigned
 * name length, then the name in IBM1047.
 */
public class FileName {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	private byte type;
	private String name;

	/**
	 * @param type the file type
	 * @param name the file name
	 */
	public FileName(byte type, String name) {
		this.type = type;
		this.name = name;
	}

	/**
	 * Reads a file reference at the buffer's current position.
	 * @param buffer buffer positioned at the type byte
	 * @throws UnsupportedEncodingException if IBM1047 is not available
	 */
	public FileName(ByteBuffer buffer) throws UnsupportedEncodingException {
		type = buffer.get();
		byte[] bytes = new byte[Numbers.getUShort(buffer.getShort())];
		buffer.get(bytes);
		name = HexUtil.rightTrim(new String(bytes, "IBM1047"));
	}

	/**
	 * @return the wire bytes of this file reference
	 * @throws UnsupportedEncodingException if IBM1047 is not available
	 */
	public byte[] getBuffer() throws UnsupportedEncodingException {
		ByteBuffer buffer = ByteBuffer.allocate(getSize());
		buffer.put(type);
		buffer.putShort(Numbers.putUShort(name.length()));
		buffer.put(name.getBytes("IBM1047"));
		return buffer.array();
	}

	/**
	 * @return the wire size, 3 plus the name length
	 */
	public int getSize() {
		return 3 + name.length();
	}
}
