/*
 * Sets an unconditional breakpoint at either a statement number or a paragraph name, and the
 * submessage ID chooses which. The no-argument constructor defaults to ID 2, the statement form.
 * _extractMessage reads the program, availability data, 8-byte breakpoint ID and unsigned skip
 * count, then the location field for that ID. buildSubBPMessage writes the skip count and the
 * location field, and equals and hashCode extend the base versions with the paragraph.
 */
package com.ca.intertest.tools;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * This debugtool.dll message sets an unconditional breakpoint,
 * located either by statement number or by paragraph name.
 *
 */

public class UnconditionalBreakpointMessage extends BreakpointMessage implements
		IBreakpointMessage, IUnconditionalBreakpointMessage {
	/** Paragraph name identifying the location of the breakpoint.
	 */
	protected String paragraph;

	/**
	 * Paragraph starts empty rather than null, so the paragraph layout can call length() and
	 * getBytes() on it; ID 2 selects the statement layout.
	 */
	public UnconditionalBreakpointMessage() {
		super(true);
		paragraph="";
		submessageID=2;
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.Message#_extractMessage(java.nio.ByteBuffer)
	 */
	protected void _extractMessage(ByteBuffer newbuffer) throws Exception {
		try {
			getProgram(buffer);
			getAvailable(buffer);
			breakpointID = buffer.getLong();
			skipcount = Numbers.getUShort(buffer.getShort());
			
			// ID 2 carries a 4-byte statement number, and ID 3 carries an unsigned 2-byte length
			// followed by that many IBM1047 bytes; any other ID reads nothing more and leaves
			// statement and paragraph unchanged.
			switch ( getSubmessageID() ) {
			case 2:
				statement = buffer.getInt();
				break;
			case 3:
				int len = Numbers.getUShort(buffer.getShort());
				byte buf[] = new byte[len];
				buffer.get(buf);
				// Trailing blanks are trimmed, so a name padded to a fixed width compares equal to
				// the unpadded name.
				paragraph = HexUtil.rightTrim(new String(buf, "IBM1047"));
				break;
			}
		} catch (BufferUnderflowException e) {
			// A buffer shorter than the layout needs is logged and rethrown as ITException, the
			// same type used for an unsupported encoding.
			Logger.loggit(e);
			throw new ITException("Invalid message for BreakPoint message",e.getCause());
		} catch (UnsupportedEncodingException e) {
			Logger.loggit(e);
			throw new ITException(e.getCause());
		} 
	} 

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.Message#_defaultID()
	 */
	protected short _defaultID() {
		return CVMI_SETUBP;
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.BreakpointMessage#buildSubBPMessage()
	 */
	protected void buildSubBPMessage() throws ITException, java.io.UnsupportedEncodingException {
		buffer.putShort(Numbers.putUShort(skipcount));
		// IDs 12 and 13 share the layouts of 2 and 3; the statement form adds 7 zero bytes after
		// the 4-byte number, and any other ID, such as 1, writes only the skip count.
		switch ( submessageID ) {
		case 2:
		case 12:
			buffer.putInt(statement);
			buffer.put(new byte[7]);
			break;
		case 3:
		case 13:
			// IBM1047 is a single-byte code page, so this character count matches the bytes that
			// follow for characters it can encode; paragraph must not be null here.
			buffer.putShort((short) paragraph.length());
			buffer.put(paragraph.getBytes("IBM1047"));
			break;
		}
	}

	/**
	 * @return Returns the paragraph.
	 */
	public String getParagraph() {
		return paragraph;
	}
	/**
	 * @param paragraph The paragraph to set.
	 */
	public void setParagraph(String paragraph) {
		this.paragraph = paragraph;
	}
	/**
	 * @param paragraph
	 */
	public void setParagraph(Object paragraph) {
		// A null argument is ignored and keeps the current paragraph; anything else is stored as
		// its toString text.
		if ( paragraph != null )
			setParagraph( paragraph.toString() );
	}
	/*
	 * (non-Javadoc)
	 * @see com.ca.intertest.tools.IBreakpointMessage#setSubmessageID(short)
	 */
	public void setSubmessageID(short submessageID) throws ITException {
		// Only IDs 1 to 3 reach the base setter and others throw, so 12 and 13 cannot be set
		// through this method.
		switch ( submessageID ) {
		case 1:
		case 2:
		case 3:
			super.setSubmessageID(submessageID);
		break;
		default:
			throw new ITException("Invalid Unconditional Breakpoint");
		}
	}

	/**
	 * @see com.ca.intertest.tools.Message#_toString()
	 */
	@Override
	protected String _toString() {
		return super._toString();
	}
	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.BreakpointMessage#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((paragraph == null) ? 0 : paragraph.hashCode());
		return result;
	}
	/**
	 * @see com.ca.intertest.tools.BreakpointMessage#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Any IUnconditionalBreakpointMessage can be equal, not only this class, and its paragraph
		// is read through the interface getter.
		if ( !(obj instanceof IUnconditionalBreakpointMessage))
			return false;
		final IUnconditionalBreakpointMessage other = (IUnconditionalBreakpointMessage) obj;
		if (paragraph == null) {
			if (other.getParagraph() != null)
				return false;
		} else if (!paragraph.equals(other.getParagraph()))
			return false;
		// Paragraphs are compared first, and super.equals decides the remaining fields.
		return super.equals(obj);
	}

}
