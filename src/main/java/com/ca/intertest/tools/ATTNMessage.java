package com.ca.intertest.tools;

import java.nio.ByteBuffer;

/**
 * Class for an ATTN message carrying a security token.
 * 
 */
public class ATTNMessage extends DebugMessage {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	/** Length of security token. */
	public static final int STOKEN_LEN = 12;

	/** Security token attached to this message instance. */
	protected byte[] sToken;

	/**
	 * Creates an ATTN message with the specified security token.
	 * @param token the security token.
	 */
	public ATTNMessage(byte[] token) {
		this.sToken = token;
	}

	/**
	 * Creates an empty ATTN message.
	 */
	public ATTNMessage() {
		super();
	}

	/**
	 * Gets detault ID for this message type.
	 * @return the ID
	 */
	@Override
	protected short _defaultID() {
		return CVMI_ATTN;
	}

	/**
	 * Extracts this message from the buffer provided
	 * @param newbuffer the buffer containing the message body.  Buffer position should be set to the first 
	 * byte of the message body.
	 * @throws Exception
	 */
	@Override
	protected void _extractMessage(ByteBuffer newbuffer) throws Exception {
		// Always reads exactly STOKEN_LEN (12) bytes from this message's own buffer at its current
		// position, matching _getMessageSize. If fewer bytes remain, ByteBuffer.get throws
		// BufferUnderflowException.
		this.sToken = new byte[STOKEN_LEN];
		this.buffer.get(this.sToken);
	}

	/**
	 * Gets the expected message body size of this message type
	 * @return the size in bytes
	 */
	@Override
	protected int _getMessageSize() {
		return STOKEN_LEN;
	}

	/**
	 * Gets the security token.
	 * @return the token
	 */
	public byte[] getSToken() {
		return this.sToken;
	}

	/**
	 * Sets the security token
	 * @param token the security token
	 */
	public void setSToken(byte[] token) {
		this.sToken = token;
	}

	/**
	 * Format this message body as a String
	 * @return String
	 */
	@Override
	protected String _toString() {
		return HexUtil.toHex(sToken, STOKEN_LEN);
	}

	/**
	 * Builds the message body and places it in the buffer associated with this Message
	 * @throws Exception
	 */
	@Override
	protected void buildMessage() throws Exception {
		// The length given to sizeBytes is the same STOKEN_LEN that _getMessageSize reports and
		// that _extractMessage reads back, so the written and read token widths stay in step.
		this.buffer.put(HexUtil.sizeBytes(sToken, STOKEN_LEN));
	}


}
