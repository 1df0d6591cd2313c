/*
 * Parses and builds a server request whose body depends on the submessage ID: a command carries a
 * 2-byte length and IBM1047 text, and a shutdown carries nothing. setSubmessageID accepts only
 * those two IDs, and extracting, sizing and building each switch on that ID.
 */
package com.ca.intertest.tools;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * Request to the server to shut down or to execute a command.
 */
public class ServerRequestMessage extends DebugMessage {

	final static String cacopyright = "Copyright (c) 2017 Example Vendor";

	/**
	 * ServerRequestMessage is asking the server to shutdown
	 */
	public static final short SHUTDOWN = 1;

	/**
	 * ServerRequestMessage is asking the server to interpret a command
	 */
	public static final short COMMAND = 2;

	private String command = "";

	public ServerRequestMessage() {
	}

	public ServerRequestMessage(short submessageID) throws ITException {
		super();
		setSubmessageID(submessageID);
	}

	public ServerRequestMessage(ByteBuffer buffer) throws Exception {
		this();
		// Parses immediately, so the message is ready to read once it is constructed.
		extractMessage(buffer);
	}

	@Override
	protected short _defaultID() {
		return CVMI_SERVER_REQUEST;
	}

	@Override
	protected void _extractMessage(ByteBuffer newbuffer) throws Exception {
		switch (submessageID) {
		case COMMAND:

			// At least three bytes are needed, the length plus some text, and otherwise the
			// command becomes empty.
			if (buffer.remaining() > 2) {
				int length = buffer.getShort();

				// The length is clamped to what is left, so a declared length of 10 with 6 bytes
				// remaining reads 6 bytes.
				if ( buffer.remaining() < length )
					length = buffer.remaining();
				
				byte[] buff = new byte[length];

				buffer.get(buff);

				command = new String(buff, "IBM1047").trim();
			} else
				setCommand(null);

			break;
		case SHUTDOWN:
			break;
		}
	}

	@Override
	protected int _getMessageSize() {
		switch (submessageID) {
		case COMMAND:
			// IBM1047 is single-byte, so characters equal bytes, and "STATUS" needs 2 + 6 = 8.
			return 2 + command.length();
		default:
			return 0;
		}
	}

	@Override
	protected String _toString() {
		String type;

		switch (submessageID) {
		case SHUTDOWN:
			type = "SHUTDOWN";
			break;
		case COMMAND:
			type = "COMMAND";
			break;
		default:
			type = "UNKNOWN";
			break;
		}

		// A shutdown prints as "SHUTDOWN " because its command is empty.
		return String.format("%s %s", type, getCommand());
	}

	@Override
	protected void buildMessage() throws Exception {
		switch (submessageID) {
		case COMMAND:
			try {
				buffer.putShort((short) command.length());
				buffer.put(command.getBytes("IBM1047"));
			} catch (UnsupportedEncodingException e) {
				Logger.loggit(e);
			}

			break;
		case SHUTDOWN:
			break;
		}
	}

	@Override
	public void setSubmessageID(short submessageID) throws ITException {
		switch (submessageID) {
		case COMMAND:
		case SHUTDOWN:
			super.setSubmessageID(submessageID);
			break;
		default:
			// Any other ID is refused with an ITException.
			throw new ITException("Invalid Server Request");
		}
	}

	/**
	 * Get the command associated with this request
	 * 
	 * @return the command
	 */
	public String getCommand() {
		// Never returns null, because a null command reads as empty.
		return command == null ? "" : command;
	}

	/**
	 * Set the command associated with this request
	 * 
	 * @param command
	 *            the command to set
	 */
	public void setCommand(String command) {
		this.command = command == null ? "" : command;
	}

	@Override
	public DebugMessage extractMessage(ByteBuffer newbuffer) throws Exception {
		return super.extractMessage(newbuffer);
	}
}
