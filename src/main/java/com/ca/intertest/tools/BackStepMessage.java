package com.ca.intertest.tools;

import java.nio.ByteBuffer;

/**
 * Object representation of the Back Step message, which
 * requests a back step action.
 * 
 */
public class BackStepMessage extends DebugMessage {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	/** CBLMessageSubTypesGeneric: CVMI_PREV */
	public static final short CVMI_PREV = 0x0004;
	/** CBLMessageSubTypesGeneric: CVMI_ADV */
	public static final short CVMI_ADV = 0x0008;
	/** Paragraph flag, combined with the other sub message IDs. */
	protected static final short CVMI_PARAGRAPH = 0x0010;
	/** CBLMessageSubTypesGeneric: CVMI_POINT */
	public static final short CVMI_POINT = 0x0020;

	/** CVMI_PREV combined with CVMI_PARAGRAPH. */
	public static final short CVMI_PREVPARA = CVMI_PREV | CVMI_PARAGRAPH;
	/** CVMI_ADV combined with CVMI_PARAGRAPH. */
	public static final short CVMI_ADVPARA = CVMI_ADV | CVMI_PARAGRAPH;
	/** CVMI_POINT combined with CVMI_PARAGRAPH. */
	public static final short CVMI_POINTPARA = CVMI_POINT | CVMI_PARAGRAPH;

	private static final String EMPTY = "";

	/** The number of steps to backstep. */
	protected int count = 0;

	/** A paragraph name, used by POINTPARA. */
	protected String name = EMPTY;

	/**
	 * Creates an empty BackStep message
	 */
	public BackStepMessage() {
		super();
	}

	/**
	 * Creates a BackStep message from a BLS buffer.
	 * @param buffer the buffer containing the header and body of a message from BLS, positioned
	 * at the first byte of the message body.
	 * @throws Exception
	 */
	public BackStepMessage(ByteBuffer buffer) throws Exception {
		this();
		extractMessage(buffer);
	}

	/**
	 * Gets detault ID for this message type.
	 * @return the ID
	 */
	@Override
	protected short _defaultID() {
		return CVMI_BACKSTEP;
	}

	/**
	 * Extracts this message from the buffer provided.
	 * @param newbuffer the buffer containing the message body.  Buffer position should be set to the first
	 * byte of the body.
	 * @throws Exception
	 */
	@Override
	protected void _extractMessage(ByteBuffer newbuffer) throws Exception {
		// The submessage ID selects the body format. Every step variant carries a 2-byte unsigned
		// count. POINTPARA carries a 2-byte length followed by an IBM1047 paragraph name. Any
		// other ID throws ITException.
		switch (this.submessageID) {
			case CVMI_PREV:
			case CVMI_ADV:
			case CVMI_PREVPARA:
			case CVMI_ADVPARA:
			case CVMI_POINT:
				// The count is read unsigned, giving 0 to 65535.
				this.count = Numbers.getUShort(this.buffer.getShort());
				break;

			case CVMI_POINTPARA:
				byte[] bytes = new byte[Numbers.getUShort(this.buffer.getShort())];
				this.buffer.get(bytes);
				// Names read back are trimmed but, unlike setName, not upper-cased.
				this.name = new String(bytes, "IBM1047").trim();
				break;

			default:
				throw new ITException(String.format("Invalid subMessage for %s", this.getClass().getSimpleName()));
		}
	}

	/**
	 * Gets the expected message body size of this message type, which varies with the length
	 * of the paragraph name.
	 * @return the size in bytes
	 */
	@Override
	protected int _getMessageSize() {
		// The size is 4 plus the name length, for every submessage, not just POINTPARA. For
		// example, the name "PARA-1" gives 10. A null name counts as 0.
		return 4 + (this.name == null ? 0 : this.name.length());
	}

	/**
	 * Format this message body as a String
	 * @return String
	 */
	@Override
	protected String _toString() {
		// A count of 0 is shown as 1, matching what buildMessage sends.
		return String.format("%1$d", (this.count == 0 ? 1 : this.count));
	}

	/**
	 * Builds the message body and places it in the buffer associated with this Message.
	 * @throws Exception
	 */
	@Override
	protected void buildMessage() throws Exception {
		switch (this.submessageID) {
			case CVMI_PREV:
			case CVMI_ADV:
			case CVMI_PREVPARA:
			case CVMI_ADVPARA:
			case CVMI_POINT:
				// A zero count is sent as 1, so at least one step is always requested. The short
				// cast keeps only the low 16 bits; for example, 70000 is sent as 4464.
				this.buffer.putShort((short) (this.count == 0 ? 1 : this.count));
				break;

			case CVMI_POINTPARA:
				// The length prefix is the character count. IBM1047 is single-byte, so it equals
				// the number of name bytes that follow.
				this.buffer.putShort((short) this.name.length());
				this.buffer.put(this.name.getBytes("IBM1047"));
				break;

			default:
				throw new ITException(String.format("Invalid subMessage for %s", this.getClass().getSimpleName()));
		}
	}

	/**
	 * Sets the submessage ID, required to define the format of the body of the message.
	 * @param submessageID the ID of this submessage type.
	 * @throws ITException if an invalid submessageID is supplied.
	 */
	@Override
	public void setSubmessageID(short submessageID) throws ITException {
		// Only these six IDs are accepted here, matching the cases handled by _extractMessage and
		// buildMessage. Anything else throws before the ID is stored.
		switch (submessageID) {
			case CVMI_PREV:
			case CVMI_ADV:
			case CVMI_PREVPARA:
			case CVMI_ADVPARA:
			case CVMI_POINT:
			case CVMI_POINTPARA:
				super.setSubmessageID(submessageID);
				break;

			default:
				throw new ITException(String.format("Invalid subMessage for %s", this.getClass().getSimpleName()));

		}
	}

	/**
	 * Retrieves the count of steps to backstep in this message.
	 * @return the steps
	 */
	public int getCount() {
		return this.count;
	}

	/**
	 * Sets the count of steps to backstep in this message.
	 * @param count the number of steps.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * For a POINT message, gets the name defined for the move to location.
	 * @return the name of the paragraph for the cursor move.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * For a POINT message, set the name to set the cursor to.
	 * @param name the name of the paragraph for the cursor move.
	 */
	public void setName(String name) {
		// Null becomes empty, so _getMessageSize and buildMessage always have a non-null name. The
		// name is upper-cased on the way in.
		this.name = name == null ? EMPTY : name.toUpperCase();
	}

}
