package com.ca.intertest.tools;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class BreakpointMessage.
 * Parent class for all breakpoint types.
 */
public abstract class BreakpointMessage 
	extends DebugMessage 
		implements IDebugMessage, IBreakpointMessage {
	
	static final String cacopyright = "Copyright (c) 2017 CA"; //$NON-NLS-1$

	/** The Constant FORMAT_2. */
	private static final String FORMAT_2 = "%1$s"; //$NON-NLS-1$

	/** The Constant FORMAT_1. */
	private static final String FORMAT_1 = "%1$s Stmt:%2$d Line:%3$d"; //$NON-NLS-1$

	/** The breakpointID to return as a result of hitting this breakpoint.*/
	protected long breakpointID = 0;
	
	/** The number of times to automatically return, resume, and ignore this breakpoint. */
	protected int skipcount = 0;

	/** A flag byte, initially 0. */
	protected byte flag1 = 0;

	/** If this breakpoint is currently enabled. */
	protected boolean enabled = true;
	
	/** The is this a CICS program? */
	protected boolean isCICS = false;

	/** **** LINE NUMBER MODE ONLY ***** -- This is the line number to break on. */
	protected int linenumber = 0;

	/**
	 * The statement number to break on. If this is a line number valued breakpoint,
	 * this can be a meaningless value
	 */
	protected int statement = 1;
	
	/** if this item is to automatically resume for all hits (ENABLE ... AFTER). */
	protected boolean stopAfter = false;

	/**
	 * Instantiates a new breakpoint message.
	 */
	protected BreakpointMessage() {
		this(true);
	}

	/**
	 * Instantiates a new breakpoint message.
	 *
	 * @param dummy the dummy
	 */
	protected BreakpointMessage(boolean dummy) {
		// The flag is ignored, and both constructors reach super(true).
		super(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ca.intertest.tools.DebugMessage#buildMessage()
	 */
	@Override
	protected void buildMessage() throws Exception {
		// Layout: program, available, 8-byte breakpoint ID, then the subclass body from
		// buildSubBPMessage().
		buffer.put(putProgram());
		buffer.put(putAvailable());
		buffer.putLong(breakpointID);
		buildSubBPMessage();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ca.intertest.tools.DebugMessage#_getMessageSize()
	 */
	@Override
	protected int _getMessageSize() {
		return 500;
	}
	
	/**
	 * Builds the sub bp message.
	 *
	 * @throws ITException the iT exception
	 * @throws UnsupportedEncodingException -
	 * 				thrown by getBytes()
	 */
	protected abstract void buildSubBPMessage() 
		throws ITException, 
			UnsupportedEncodingException;

	/**
	 * Get ID of breakpoint that was hit at the time this Stop occurred. 
	 *
	 * @return the breakpoint ID
	 */
	public long getBreakpointID() {
		return breakpointID;
	}
	
	/**
	 * Sets the breakpoint ID.
	 *
	 * @param breakpointID the breakpoint ID
	 */
	public void setBreakpointID(long breakpointID) {
		this.breakpointID = breakpointID;
	}

	/**
	 * Gets the skipcount.
	 *
	 * @return the skipcount -	number of times to automatically return
	 * 							from this type of stop.
	 */
	public int getSkipcount() {
		return skipcount;
	}
	
	/**
	 * Sets the skip count.
	 *
	 * @param skipcount the new skipcount
	 */
	public void setSkipcount(int skipcount) {
		this.skipcount = skipcount;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ca.intertest.tools.DebugMessage#_checkID(short)
	 */
	@Override
	protected boolean _checkID(short messageID) {
		// Besides the default ID, message ID 5 is also accepted.
		return messageID == _defaultID() || messageID == CVMI_UNSBRK;
	}

	/**
	 * Gets the enabled.
	 *
	 * @return the enabled -	the Enabled status for the breakpoint.
	 *						If the breakpoint is enabled
	 *						this value is true.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Sets the enabled. A value of false means the breakpoint is disabled.
	 *
	 * @param enabled 
	 * 			- the enabled to set
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Gets the statement attribute from the message. This attribute is
	 * only used in setting breakpoints.
	 *
	 * @return the statement attribute -- defaults to 1 if not set
	 */
	public int getStatement() {
		return statement;
	}

	/**
	 * Sets the statement attribute in the message. This attribute is
	 * only used in setting breakpoints.
	 *
	 * @param statement	-	the statement number to set
	 */
	public void setStatement(int statement) {
		this.statement = statement;
	}
	
	/**
	 * Set the statement value from an object. If the object is 
	 * one of the Number classes, it's value will be converted to an int
	 * and stored. If the object is something else, it's toString() 
	 * result will be converted to an integer, and stored. If that
	 * conversion fails, the value is ignored. 
	 *
	 * @param statement the statement
	 */
	public void setStatement(final Object statement) {
		// For all the Object setters, null leaves the current value unchanged. A value that cannot
		// be parsed is logged and also leaves it unchanged.
		if (statement == null) {
			return;
		}
		if (statement instanceof Number) {
			setStatement(((Number)statement).intValue());
		} else {
			try {
				setStatement(Integer.parseInt(statement.toString()));
			} catch( NumberFormatException e ) {
				Logger.loggit(e);
			}
		}
	}
	
	/**
	 * Sets the breakpoint ID from an object.
	 * If the object is one of the Number classes, it's value will be converted to a 
	 * long and stored. If the object is something else, it's String result will be
	 * converted to a long, and stored. If that conversion fails, the value is
	 * ignored.  
	 *
	 * @param breakpointID the breakpoint ID
	 */
	public void setBreakpointID(final Object breakpointID) {
		if (breakpointID == null) {
			return;
		}
		if (breakpointID instanceof Number) {
			setBreakpointID(((Number)breakpointID).longValue());
		} else {
			try {
				setBreakpointID(Long.parseLong(breakpointID.toString()));
			} catch( NumberFormatException e ) {
				Logger.loggit(e);
			}
		}
	}
	
	/**
	 * Set the enabled value from an object. If the object is a Boolean, it's value will
	 * be stored directly. If the object is any other object, it's String result will be
	 * converted to a Boolean, and stored.
	 *
	 * @param enabled the enabled
	 */
	public void setEnabled(final Object enabled) {
		if (enabled == null) {
			return;
		}
		if (enabled instanceof Boolean) {
			setEnabled(((Boolean)enabled).booleanValue());
		} else {
			// Only the text "true" (any case) enables. Any other text disables.
			setEnabled(Boolean.parseBoolean(enabled.toString()));
		}
	}
	
	/**
	 * Set the program ID from an object. This value is essentially always a
	 * string. Numerical values stored here will be meaningless.  
	 *
	 * @param program the program
	 */
	public void setProgram(Object program) {
		if (program == null) {
			return;
		}
		setProgram(program.toString());
	}

	/**
	 * Set the skip count from an object. This works the same way as 
	 * setStatement.
	 *
	 * @param skipcount the new skipcount
	 */
	public void setSkipcount(Object skipcount) {
		if (skipcount == null) {
			return;
		}
		if (skipcount instanceof Number) {
			setSkipcount(((Number)skipcount).intValue());
		} else {
			try {
				setSkipcount(Integer.parseInt(skipcount.toString()));
			} catch( NumberFormatException e ) {
				Logger.loggit(e);
			}
		}
	}

	/**
	 * Fill offsets field in SetBreakpoint Messages. This function writes 
	 * a 20-byte area for the offset fields: up to 4 entries, each a flag
	 * byte followed by a four-byte value.
	 *
	 * @param buffer 
	 *			- the buffer to which the offsets results are written
	 * @param offset
	 *            the offsets string -- a series of offset expressions, each a
	 *            symbol (+, -, @, %) followed by a hexadecimal number.
	 *            A bad number stops the processing of further offsets.
	 */
	protected void fillOffsets(ByteBuffer buffer, String offset) {
		byte workarea[] = new byte[20];
		ByteBuffer buf = ByteBuffer.wrap(workarea);
		// The area is always exactly 20 bytes, 4 entries of a 1-byte flag plus a 4-byte int, so
		// the message layout is fixed. Null or empty writes all zeros.
		if( offset == null || offset.length() <= 0 ) {
			buffer.put(workarea);
			return;
		}
		int count = 0;
		// \w also matches letters beyond A-F. A spec like "+G1" then fails decode, stops parsing,
		// and keeps the entries already written.
		Pattern pattern = Pattern
				.compile("[\\+\\-@%][\\w]+"); //$NON-NLS-1$
		Matcher matcher = pattern.matcher(offset);
		try {
			// After 4 entries, further specs are ignored.
			while( matcher.find() && count < OFFSET_LIMIT ) {
				String spec = matcher.group();
				if( spec.length() <= 1 ) {
					continue;
				}
				String prefix = spec.substring(0,1);
				String number = spec.substring(1);
				// The digits are always hex. For example, "+10" stores 16. "+FFFFFFFF" overflows
				// int and stops processing.
				int value = Integer.decode("0x" + number); //$NON-NLS-1$
				for( int j = 0; j < OFFSET_SYMBOLS.length; j++ ) {
					// The prefix is compared as plain text, since "+" is no valid regex. A prefix
					// matching none is skipped and not counted.
					if( OFFSET_SYMBOLS[j].equals(prefix) ) {
						buf.put(OFFSET_FLAGS[j]);
						buf.putInt(value);
						count++;
						break;
					}
				}
			}
		} catch( final NumberFormatException e ) {
			Logger.loggit(e);
		}
		buffer.put(workarea);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		// Only fields that equals compares: it ignores the message ID, so a breakpoint and its
		// unset (ID 5) hash alike.
		int result = submessageID;
		result = prime * result + (enabled ? 1231 : 1237);
		result = prime * result + getProgram().hashCode();
		result = prime * result + skipcount;
		result = prime * result + statement;
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Any IBreakpointMessage can be equal, since fields are compared through its getters.
		// getProgram() must not be null.
		if (!(obj instanceof IBreakpointMessage)) {
			return false;
		}
		IBreakpointMessage other = (IBreakpointMessage) obj;
		if (enabled != other.isEnabled()) {
			return false;
		}
		if (!getProgram().equals(other.getProgram())) {
			return false;
		}
		if (skipcount != other.getSkipcount()) {
			return false;
		}
		if (statement != other.getStatement()) {
			return false;
		}
		if( stopAfter != other.getStopAfter()) {
			return false;
		}
		if (submessageID != other.getSubmessageID()) {
			return false;
		}
		return true;
	}

	/**
	 * Gets the stop after flag.
	 *
	 * @return the stop switch
	 */
	public boolean getStopAfter() {
		return stopAfter;
	}

	/**
	 * Sets the stop after flag.
	 *
	 * @param stopSwitch the stop switch
	 */
	public void setStopAfter(boolean stopSwitch) {
		this.stopAfter = stopSwitch;
	}
	
	/**
	 * Sets the stop after flag.
	 *
	 * @param stopSwitch the stop switch
	 */
	public void setStopAfter(Object stopSwitch) {
		if (stopSwitch == null) {
			return;
		}
		if (stopSwitch instanceof Boolean) {
			setStopAfter(((Boolean)stopSwitch).booleanValue());
		} else {
			try {
				setStopAfter(Boolean.parseBoolean(stopSwitch.toString()));
			} catch( NumberFormatException e ) {
				Logger.loggit(e);
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ca.intertest.tools.DebugMessage#setSubmessageID(short)
	 */
	@Override
	public void setSubmessageID(short submessageID) throws ITException {
		// stopAfter must be set before this call. Each call adds 10 again, so 3 becomes 13, and
		// passing 13 back gives 23.
		if (stopAfter ) {
			submessageID += STOP_AFTER;
		}
		super.setSubmessageID(submessageID);
	}
	
	/**
	 * Checks if is cICS.
	 *
	 * @return the is CICS
	 */
	public boolean isCICS() {
		return isCICS;
	}

	/**
	 * Sets the cICS status
	 *
	 * @param isCICS the is CICS
	 */
	public void setIsCICS(boolean isCICS) {
		this.isCICS = isCICS;
	}
	
	/**
	 * Sets the cICS status
	 *
	 * @param isCICS the is CICS
	 */
	public void setIsCICS(Object isCICS) {
		if (isCICS == null) {
			return;
		}
		if (isCICS instanceof Boolean) {
			setIsCICS(((Boolean)isCICS).booleanValue());
		} else {
			setIsCICS(Boolean.parseBoolean(isCICS.toString()));
		}
	}

	/**
	 * Get String representation of the breakpoint. This is PGM Stmt#Linenbr, or 
	 * just PGMNAME if there is no line number.
	 * *
	 * @see com.ca.intertest.tools.DebugMessage#_toString()
	 */
	@Override
	protected String _toString() {
		// With no line number only the program name is shown. Otherwise the output looks like
		// "PGM1 Stmt:12 Line:340".
		return String.format(linenumber == 0 ? FORMAT_2 : FORMAT_1, 
				getProgram(), getStatement(), linenumber);
	}
}
