package com.ca.intertest.tools;

import java.nio.ByteBuffer;
import java.util.Arrays;

/** Bytes for the tests: IBM1047 text and agent messages written by hand. */
final class Wire {

	static byte[] e(String text) throws Exception {
		return text.getBytes("IBM1047"); //$NON-NLS-1$
	}

	/** An agent message: the 10-byte header, then the body. */
	static ByteBuffer message(int id, int sub, byte[] body) {
		ByteBuffer buffer = ByteBuffer.allocate(10 + body.length);
		buffer.putInt(10 + body.length).putShort((short) 1).putShort((short) id).putShort((short) sub).put(body);
		buffer.flip();
		return buffer;
	}

	static byte[] bytes(ByteBuffer buffer, int from, int length) {
		return Arrays.copyOfRange(buffer.array(), from, from + length);
	}

	static String text(ByteBuffer buffer, int offset, int length) throws Exception {
		return new String(bytes(buffer, offset, length), "IBM1047"); //$NON-NLS-1$
	}
}
