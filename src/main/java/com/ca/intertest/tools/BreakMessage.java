package com.ca.intertest.tools;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * The Class BreakMessage.
 * Reported from a debug server when a breakpoint statement is hit.
 */
public class BreakMessage extends DebugMessage {

	static final String cacopyright = "Copyright (c) 2017 CA"; //$NON-NLS-1$
	// The different reasons for a breakpoint
	public static final short UBP = 1,
	CBP = 2, VBP = 3, RBP = 4,
	STP = 5,
	ABP = 6, EXT_XCTL = 7, EXT_LINK = 8, EXT_RETURN = 9,
	INITIAL_BP = 10, BACK_TRACE_STOP = 11, EXEC_FROM_STOP = 12;

	/**
	 * The names field is just used for displaying. It should probably be localized.
	 * These are the names that will be returned if there is no text to be had when
	 * getText() is called
	 */
	public static final String[] names = {
			"Unknown Break Type", "Unconditional Breakpoint", "Conditional Breakpoint", "Variable Change Breakpoint", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			"Request Breakpoint", "Single-Step Breakpoint", "Automatic Breakpoint", "XCTL To Other Program", "LINK To Other Program", "Exit From Program", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
			"Initial Breakpoint", "Stop At Statement Trace Point", "Statement Repositioned" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	protected int statement = 0;
	protected String text = ""; //$NON-NLS-1$
	protected long breakpointID = 0;
	protected String destinationpgm = ""; //$NON-NLS-1$
	protected short type = 0;
	protected int sessionID;
	protected String DSName;
	protected int time = 0;
	protected int date = 0;
	/* 
	 * 12-byte token received with the stop. It identifies the entry context
	 * to which the stop refers.
	 */
	protected byte[] sToken = null;
	
	/*
	 * This token is 12 binary 0's. Useful to compare with and identify unused fields.
	 */
	private static final byte emptyToken[] = new byte[12];
	
	// Line separator for this platform
	protected final static String linefeed = System.getProperty("line.separator"); //$NON-NLS-1$

	/**
	 * Instantiates a new break message.
	 */
	public BreakMessage() {
		super(true);
	}

	/**
	 * _extract message.
	 * 
	 * @param buffer
	 *            the buffer containing the Break data to extract
	 * @throws Exception
	 *             the exception
	 */
	@Override
	protected void _extractMessage(ByteBuffer buffer) throws Exception {
		// Fields are read in fixed order: 12-byte token, program, available, 44-byte IBM1047
		// DSName, 3-byte date, 4-byte time, session int, then the type-specific part chosen by the
		// submessage ID.
		type = submessageID;

		sToken = new byte[12];
		buffer.get(sToken);

		// Text is read from the end of the message
		text = null;

		setProgram(getProgram(buffer));

		// Extract the 'Available' field
		getAvailable(buffer);

		// Get the DSName
		byte dsn[] = new byte[44];
		buffer.get(dsn);
		DSName = HexUtil.rightTrim(new String(dsn, "IBM1047")); //$NON-NLS-1$

		// Get the date and time
		byte buf[] = new byte[3];
		buffer.get(buf);

		// A zero final byte means the date is unset, and date stays 0.
		if (buf[2] != 0) {
			// Unpack the date iff not zero
			date = Numbers.unpack(buf).intValue();
		}

		buf = new byte[4];
		buffer.get(buf);
		// Same rule as the date: a zero final byte leaves time at 0.
		if (buf[3] != 0) {
			// Unpack the time iff not zero
			time = Numbers.unpack(buf).intValue();
		}

		// Get the session ID
		sessionID = buffer.getInt();

		// Any type not listed throws ITException, so an unknown break type never yields a partly
		// filled message.
		switch (type) {
		case CBP:
		case UBP:
		case VBP:
		case RBP: {
			breakpointID = buffer.getLong();
			statement = buffer.getInt();
			getText(buffer);
			break;
		}
		case STP:
		case BACK_TRACE_STOP:
		case EXEC_FROM_STOP: {
			// Just statement and text
			statement = buffer.getInt();
			getText(buffer);
			break;
		}
		case INITIAL_BP:
		{
			// The breakpoint ID is skipped and reported as 0
			breakpointID = buffer.getLong();
			breakpointID = 0;
			statement = buffer.getInt();
			getText(buffer);
			break;
		}
		case ABP: {
			statement = buffer.getInt();
			getText(buffer);
			break;
		}
		case EXT_XCTL:
		case EXT_LINK:
		case EXT_RETURN: {
			// Only these three types carry a destination program, and it comes before the
			// statement.
			destinationpgm = getProgram(buffer);
			statement = buffer.getInt();
			getText(buffer);
			break;
		}
		default: {
			throw new ITException("Invalid Break type:" + type); //$NON-NLS-1$
		}
		}
	}

	/**
	 * Reads the textual data for the break into the text field.
	 *
	 * @param buffer
	 *            the buffer containing the text
	 */
	protected void getText(ByteBuffer buffer) {
		// Text is optional. With fewer than 2 bytes left, text stays null and getText() falls back
		// to names.
		if (buffer.remaining() >= 2) {
			// The length is unsigned 16-bit, so 0xFFFF reads as 65535, not -1.
			int txtlen = Numbers.getUShort(buffer.getShort());
			if (txtlen > buffer.remaining()) {
				// Length exceeds the remaining data
				txtlen = buffer.remaining();
				Logger.loggit(4, "Malformed BreakMessage detected"); //$NON-NLS-1$
			}
			if (txtlen > 0) {
				byte txt[] = new byte[txtlen];
				buffer.get(txt);
				try {
					text = getMessageText(new String(txt, "IBM1047"));
				} catch (UnsupportedEncodingException e) {
					Logger.loggit(e);
					// Without the IBM1047 code page, the raw bytes are kept as hex text.
					text = HexUtil.Squeeze(HexUtil.toString(txt));
				}
			}
		}
	}

	@Override
	protected void buildMessage() throws Exception {
		submessageID = type;
		// The 12-byte token leads, as _extractMessage reads it first; an unset token goes as zeros.
		buffer.put(HexUtil.sizeBytes(sToken, 12));
		buffer.put(putProgram());
		buffer.put(putAvailable());
		// Space-padded to the same 44 bytes that _extractMessage reads for DSName.
		buffer.put(HexUtil.spaceFill(DSName, 44).getBytes("IBM1047")); //$NON-NLS-1$
		buffer.put(Numbers.pack(date, 3));
		buffer.put(Numbers.pack(time, 4));
		buffer.putInt(sessionID);
		String temp;

		switch (type) {
		case UBP:
		case CBP:
		case VBP:
		case RBP: {
			buffer.putLong(breakpointID);
			buffer.putInt(statement);
			break;
		}
		case STP: {
			buffer.putInt(statement);
			break;
		}
		case ABP: {
			buffer.putInt(statement);
			temp = text.trim();
			// In IBM1047 one character is one byte, so the character count is also the byte count.
			buffer.putShort((short) temp.length());
			buffer.put(temp.getBytes("IBM1047")); //$NON-NLS-1$
			break;
		}
		case EXT_XCTL:
		case EXT_LINK:
		case EXT_RETURN: {
			buffer.put(putProgram(destinationpgm));
			buffer.putInt(statement);
			break;
		}
		case INITIAL_BP: {
			buffer.putLong(breakpointID);
			buffer.putInt(statement);
			break;
		}
		default:
		}
	}

	/**
	 * Gets the destination program (pertinent to LINK and XCTL)
	 *
	 * @return the destinationpgm
	 */
	public String getDestinationpgm() {
		return destinationpgm;
	}

	/**
	 * Gets the statement number that the stop happened on.
	 *
	 * @return the statement number
	 */
	public int getStatement() {
		return statement;
	}
	
	/**
	 * Gets the text description for the break message.
	 *
	 * @return the text
	 */
	public String getText() {
		// Empty text falls back to names by submessage ID. 0 or an ID past the table gives
		// names[0]. The fallback is stored, so getLongText() returns it too.
		if (text == null || text.length() == 0) {
			if (submessageID >= names.length) {
				text = names[0];
			} else {
				text = names[submessageID];
			}
		}

		// Only the first line is returned, trimmed. getLongText() keeps all lines.
		int index = text.indexOf(linefeed);
		if (index == -1) {
			return text;
		}
		return text.substring(0, index).trim();
	}

	/**
	 * Gets the long text.
	 *
	 * @return the long text
	 */
	public String getLongText() {
		return text;
	}

	/**
	 * Returns the breakpoint ID that triggered the stop. 
	 * This value will be 0 (zero) if the stop was not a Breakpoint stop.
	 * 
	 * @return the long representing the breakpoint ID 
	 */
	public long getBreakpointID() {
		return breakpointID;
	}

	/**
	 * Sets the breakpoint ID. 
	 *
	 * @param breakpointID
	 *            the new breakpoint ID
	 */
	public void setBreakpointID(long breakpointID) {
		this.breakpointID = breakpointID;
	}

	/**
	 * Gets the break type.
	 *
	 * @return the type of break
	 */
	public short getType() {
		return type;
	}

	/**
	 * Sets the break type.
	 *
	 * @param type
	 *            the new break type
	 */
	public void setType(short type) {
		this.type = type;
	}

	/**
	 * Sets the destination program.
	 *
	 * @param destinationpgm
	 *            the new destination program
	 */
	public void setDestinationpgm(String destinationpgm) {
		this.destinationpgm = destinationpgm;
	}

	/**
	 * Sets the statement.
	 *
	 * @param statement number to set
	 */
	public void setStatement(int statement) {
		this.statement = statement;
	}

	/**
	 * Sets the text.
	 *
	 * @param text the new text
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Gets the date. 
	 *
	 * @return the date
	 */
	public int getDate() {
		return date;
	}

	/**
	 * Sets the date.
	 *
	 * @param date
	 *            the new date
	 */
	public void setDate(int date) {
		this.date = date;
	}

	/**
	 * Gets the dS name. 
	 *
	 * @return the dS name
	 */
	public String getDSName() {
		return DSName;
	}

	/**
	 * Sets the dS name.
	 *
	 * @param name
	 *            the dSName to set
	 */
	public void setDSName(String name) {
		DSName = name;
	}

	/**
	 * Gets the session id. The session ID is the session identifier of the debugging session. 
	 *
	 * @return the session ID
	 */
	public Integer getSessionID() {
		return sessionID;
	}

	/**
	 * Sets the session ID.
	 *
	 * @param sessionID
	 *            the new session ID
	 */
	public void setSessionID(int sessionID) {
		this.sessionID = sessionID;
	}

	/**
	 * Gets the time. 
	 *
	 * @return the time
	 */
	public int getTime() {
		return time;
	}

	/**
	 * Sets the time.
	 *
	 * @param time
	 *            the new time
	 */
	public void setTime(int time) {
		this.time = time;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ca.intertest.tools.DebugMessage#_defaultID()
	 */
	@Override
	protected short _defaultID() {
		return CVMO_BKPOINT;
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

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ca.intertest.tools.DebugMessage#_toString()
	 */
	@Override
	protected String _toString() {
		return String.format("Pgm: %1$s Stat#%2$d DSN:%3$s:%4$s", //$NON-NLS-1$
					getProgram(), getStatement(), DSName, getText());
	}

	/**
	 * Get the binary token which identifies the entry context of the stop.
	 *
	 * @return the 12-byte token, or null if it is absent or all zeros
	 */
	public byte[] getSToken() {
		// An absent token and an all-zero token both give null. Otherwise the stored array itself
		// is returned.
		if (sToken == null || Arrays.equals(sToken, emptyToken)) {
			return null;
		}
		return sToken;
	}

	/**
	 * Set the binary token which identifies the entry context of the stop.
	 *
	 * @param token the token, sized to 12 bytes when stored
	 */
	public void setSToken(byte[] token) {
		if (token != null) {
			sToken = HexUtil.sizeBytes(token, 12);
		} else {
			sToken = null;
		}
	}
	
	/**
	 * Format the message portion. Lines in the message are separated by \0.
	 * They are right trimmed, trailing empty lines are dropped, runs of
	 * empty lines are reduced to one, and the lines are joined with the
	 * platform line separator.
	 * 
	 * @param text - string as it was found in the message
	 * @return - the formatted text
	 */
	private String getMessageText(String text) {
		if (text == null) {
			return ""; //$NON-NLS-1$
		}

		// Split the lines at the \0 separators.
		String lines[] = text.split("\0"); //$NON-NLS-1$
		int count = lines.length;

		// Right trim all the returned text first.
		for (int i = 0; i < lines.length; i++) {
			lines[i] = HexUtil.rightTrim(lines[i]);
		}

		// Get rid of empty lines at the end.
		int i;
		// The loop stops at i > 0, so the first line is always kept even if empty.
		for (i = lines.length - 1; i > 0 && lines[i].length() == 0; i--) {
			lines[i] = null;  // Set to null to help in recount
			count--;
		}

		// Get rid of adjacent empty lines.
		for (; i > 0; i--) {
			// lines[i - 1] is still non-null here, because only index i is nulled on each pass.
			// Example: "A\0\0\0B  " gives A, blank, B.
			if (lines[i].length() == 0 && lines[i - 1].length() == 0) {
				lines[i] = null; // Set to null to help in recount
				count--;
			}
		}

		// Create a new array of the adjusted size and copy all not-null elements to it
		String result[] = new String[count];
		count = 0;
		for (i = 0; i < lines.length; i++) {
			if (lines[i] != null) {
				result[count++] = lines[i];
			}
		}

		// Construct a string with linefeed chars in the right places.
		StringBuilder string = new StringBuilder(""); //$NON-NLS-1$
		int deleteix = 0;
		for (String line : result) {
			string.append(line);
			// Delete the last linefeed
			deleteix = string.length();
			string.append(linefeed);
		}
		string.setLength(deleteix);
		return string.toString();
	}
}
