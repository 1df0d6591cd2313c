/*
 * Sets a breakpoint on a variable operand, described by the left operand's name or value, value
 * length and type code. _extractMessage reads the program, availability data, 8-byte ID, unsigned
 * skip count and a flag byte, then the operand length, value length and type, and last the
 * operand's IBM1047 bytes. buildSubBPMessage writes the same fields in the same order after the
 * skip count. When isCICS is set, it first calls buildCICSSubBPMessage, which rewrites leftVar,
 * leftValueLen and flag1 from the offset, length override and drop-monitor settings.
 */
package com.ca.intertest.tools;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

/**
 * This debugtool.dll message sets a breakpoint on a variable operand.
 */

public class VariableBreakpointMessage extends BreakpointMessage implements
		IVariableBreakpointMessage {
	/* Type code of the left operand's value.
	 */
	protected byte leftType=0;

	/* Length of the left operand's value.
	 */
	protected int leftValueLen=0;

	/* Name or value of the left operand.
	 */
	protected String leftVar="";
	
	/**
	 * Text appended to leftVar by the CICS build step; it is never read by extract or written as a
	 * field of its own.
	 */
	protected String leftOffset="";
	
	/* Length Override
	 */
	protected int leftLenOvrd=0;
	
	/**
	 * When true, the CICS build step sets flag1 to DROP_MONITORING; outside CICS it does not
	 * affect the built message.
	 */
	protected boolean dropMonitor=false;

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.Message#_extractMessage(java.nio.ByteBuffer)
	 */
	protected void _extractMessage(ByteBuffer newbuffer) throws Exception {
		try {
			getProgram(buffer);
			getAvailable(buffer);
			breakpointID = buffer.getLong();
			skipcount = Numbers.getUShort(buffer.getShort());
			flag1 = buffer.get();
			// The operand's byte length comes before the value length and type, but the operand
			// bytes themselves are read last.
			int lleftvarlen= Numbers.getUShort(buffer.getShort());
			leftValueLen = buffer.getInt();
	
			leftType = buffer.get();
			byte buf[] = new byte[lleftvarlen];
			buffer.get(buf);	
			// Unlike setLeftVar, the decoded name is not trimmed.
			leftVar = new String(buf, "IBM1047");
		} catch (BufferUnderflowException e) {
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
		return CVMI_SETVBP;
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.BreakpointMessage#buildSubBPMessage()
	 */
	protected void buildSubBPMessage() throws ITException, java.io.UnsupportedEncodingException {
		// The CICS adjustments run before anything is written, so the length written below already
		// counts added quotes and offset: symbolic ABC with offset +4 becomes 'ABC'+4, length 7.
		// The fields themselves are changed, so the changes remain after the build.
		if ( isCICS ) buildCICSSubBPMessage();
		buffer.putShort(Numbers.putUShort(skipcount));
		buffer.put(flag1);
		
		buffer.putShort((short)leftVar.length());
		
		// A negative value length is stored back and sent as 0.
		if ( leftValueLen < 0 ) leftValueLen = 0;
		buffer.putInt(leftValueLen);

		// A negative type becomes symbolic, and outside CICS the type is always symbolic; in CICS
		// the quoting step has already run, so a type that was negative there was not quoted.
		if ( leftType < 0 ) leftType = TYPE_SYMBOLIC;
		if ( !isCICS ) leftType = TYPE_SYMBOLIC;

		buffer.put(leftType);
		// The length written above is a character count, which matches these bytes for characters
		// in the single-byte IBM1047 code page.
		buffer.put(leftVar.getBytes("IBM1047")); 
	} 

	/**
	 * @return Returns the leftType.
	 */
	public byte getLeftType() {
		return leftType;
	}
	/**
	 * @return Returns the leftValueLen.
	 */
	public int getLeftValueLen() {
		return leftValueLen;
	}
	/**
	 * @return Returns the leftVar.
	 */
	public String getLeftVar() {
		return leftVar;
	}
	
	/**
	 * @return the leftOffset
	 */
	public String getLeftOffset() {
		return leftOffset;
	}

	/**
	 * @param leftOffset
	 */
	public void setLeftOffset(Object leftOffset) {
		// null keeps the current offset; anything else is stored as its toString text.
		if ( leftOffset == null ) return;
		setLeftOffset( leftOffset.toString() );
	}
	/**
	 * @param leftOffset The leftOffset to set.
	 */
	public void setLeftOffset(String leftOffset) {
		this.leftOffset = leftOffset;
	}

	/**
	 * @param leftType The leftType to set.
	 */
	public void setLeftType(byte leftType) {
		this.leftType = leftType;
	}
	/**
	 * @param leftType
	 */
	public void setLeftType(Object leftType) {
		if ( leftType == null ) return;
		
		// Numbers narrow with byteValue, so 300 becomes 44; other objects are parsed as text, and
		// anything outside -128 to 127 or non-integer is logged and leaves the type unchanged.
		if ( leftType instanceof Number ) {
			setLeftType(((Number)leftType).byteValue());
			return;
		}
		
		try {
			setLeftType(Byte.parseByte(leftType.toString()));
		} catch ( NumberFormatException e) {
			Logger.loggit(e);
		}
	}
	/**
	 * @param leftValueLen The leftValueLen to set.
	 */
	public void setLeftValueLen(int leftValueLen) {
		this.leftValueLen = leftValueLen;
	}
	/**
	 * @param leftValueLen
	 */
	public void setLeftValueLen(Object leftValueLen) {
		if ( leftValueLen == null ) return;
		
		// Numbers convert with intValue, so 2.9 becomes 2; text goes through parseInt, and a parse
		// failure is logged and leaves the length unchanged.
		if ( leftValueLen instanceof Number ) {
			setLeftValueLen(((Number)leftValueLen).intValue());
			return;
		}
		
		try {
			setLeftValueLen(Integer.parseInt(leftValueLen.toString()));
		} catch ( NumberFormatException e) {
			Logger.loggit(e);
		}
	}
	/**
	 * @param leftVar
	 */
	public void setLeftVar(Object leftVar) {
		if ( leftVar == null ) return;
		setLeftVar(leftVar.toString());
	}

	/**
	 * @param leftVar The leftVar to set.
	 */
	public void setLeftVar(String leftVar) {
		// Leading and trailing blanks are removed; a null String throws here, unlike the Object
		// overload, which ignores null.
		this.leftVar = leftVar.trim();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ca.intertest.tools.IBreakpointMessage#setSubmessageID(short)
	 */
	public void setSubmessageID(short submessageID) throws ITException {
		// The argument is overwritten, so the base setter always receives 0 whatever the caller
		// passes.
		submessageID=0;
		super.setSubmessageID(submessageID);
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.BreakpointMessage#_toString()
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
		// Mixes only offset, value length and name into the base hash; equals compares these and
		// more, so equal objects still hash alike.
		result = prime * result + ((leftOffset == null) ? 0 : leftOffset.hashCode());
		result = prime * result + leftValueLen;
		result = prime * result + ((leftVar == null) ? 0 : leftVar.hashCode());
		return result;
	}
	/**
	 * @see com.ca.intertest.tools.BreakpointMessage#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if ( !(obj instanceof IVariableBreakpointMessage))
			return false;
		IVariableBreakpointMessage other = (IVariableBreakpointMessage) obj;
		// Statement is set to 0 on both objects before anything is compared, so the base
		// comparison sees equal statements; both objects keep the 0 afterwards.
		other.setStatement(0);
		setStatement(0);
		if (leftOffset == null) {
			if (other.getLeftOffset() != null)
				return false;
		} else if (!leftOffset.equals(other.getLeftOffset()))
			return false;
		if ( leftType != other.getLeftType())
			return false;
		if ( leftValueLen != other.getLeftValueLen())
			return false;
		if (leftVar == null) {
			if (other.getLeftVar() != null)
				return false;
		} else if (!leftVar.equals(other.getLeftVar()))
			return false;
		// Length override and drop-monitor are compared as well, though hashCode leaves them out.
		if ( leftLenOvrd != other.getLeftLenOvrd())
			return false;
		if ( dropMonitor != other.getDropMonitor())
			return false;
		return super.equals(obj);
	}
	/**
	 * Adjusts the left operand fields for CICS before the message is built
	 */
	protected void buildCICSSubBPMessage() {
		// Only a symbolic name is wrapped in single quotes; other types are sent as given.
		if ( leftType == TYPE_SYMBOLIC )
			leftVar = '\'' + leftVar + '\'';

		// A positive override replaces the value length; 0 or less keeps it.
		if ( leftLenOvrd > 0 ) leftValueLen = leftLenOvrd;
		
		if ( leftOffset != null && (leftOffset.length() > 0 ) )
			leftVar += leftOffset;

		// The flag is set only when true; false leaves flag1 as it was.
		if ( dropMonitor ) flag1 = DROP_MONITORING;
	}
	
	/**
	 * @return the length override
	 */
	public int getLeftLenOvrd() {
		return leftLenOvrd;
	}
	/**
	 * @param leftLenOvrd
	 */
	public void setLeftLenOvrd(int leftLenOvrd) {
		this.leftLenOvrd = leftLenOvrd;
	}
	/**
	 * Follows the other Object setters: null is ignored, a Number goes through intValue, other
	 * text is parsed, and a parse failure is logged.
	 */
	public void setLeftLenOvrd(Object leftLenOvrd) {
		if ( leftLenOvrd == null ) return;
		
		if ( leftLenOvrd instanceof Number ) {
			setLeftLenOvrd(((Number)leftLenOvrd).intValue());
			return;
		}
		
		try {
			setLeftLenOvrd(Integer.parseInt(leftLenOvrd.toString()));
		} catch ( NumberFormatException e) {
			Logger.loggit(e);
		}
	}
	/**
	 * @return the dropMonitor
	 */
	public boolean getDropMonitor() {
		return dropMonitor;
	}
	/**
	 * @param dropMonitor the dropMonitor to set
	 */
	public void setDropMonitor(boolean dropMonitor) {
		this.dropMonitor = dropMonitor;
	}
	/**
	 * @param dropMonitor the dropMonitor to set
	 */
	public void setDropMonitor(Object dropMonitor) {
		if ( dropMonitor == null ) return;
		
		if ( dropMonitor instanceof Boolean ) {
			setDropMonitor(((Boolean)dropMonitor).booleanValue());
			return;
		}
		// Any text other than true, in any letter case, sets false.
		setDropMonitor(Boolean.parseBoolean(dropMonitor.toString()));
	}
}
