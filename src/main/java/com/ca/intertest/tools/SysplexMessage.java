package com.ca.intertest.tools;

import java.nio.ByteBuffer;

/**
 * This debugtool.dll message carries the sysplex data block, at least
 * SYSPLEX_LEN bytes long.
 */

public class SysplexMessage extends DebugMessage {
	/**
	 * Minimum block length; a larger message keeps its extra bytes.
	 */
	public static final int SYSPLEX_LEN = 7732;

	protected byte[] sYsplex;
	
	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.Message#_defaultID()
	 */
	@Override
	protected short _defaultID() {
		return 27;
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.Message#_extractMessage(java.nio.ByteBuffer)
	 */
	@Override
	protected void _extractMessage(ByteBuffer newbuffer) throws Exception {
		sYsplex = new byte[getSysplexLen()];
		buffer.get(sYsplex);
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.Message#_getMessageSize()
	 */
	@Override
	protected int _getMessageSize() {
		return getSysplexLen();
	}

	/**
	 * @return Returns the sYsplex.
	 */
	public byte[] getSToken() {
		return sYsplex;
	}

	/**
	 * @return sYsplex length
	 */
	private int getSysplexLen() {
		// Message size less the 10-byte fixed part, but never below SYSPLEX_LEN. For example,
		// messageSize 100 still gives 7732, while 8000 gives 7990.
		int i = (messageSize-HEADER_SIZE);
		return i <= SYSPLEX_LEN ? SYSPLEX_LEN : i;
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.Message#_toString()
	 */
	@Override
	protected String _toString() {
		return HexUtil.toHex(sYsplex,getSysplexLen());
	}
	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.Message#buildMessage()
	 */
	@Override
	protected void buildMessage() throws Exception {
		buffer.put(HexUtil.sizeBytes(sYsplex,getSysplexLen()));
	}
}
