package com.ca.intertest.tools;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Formatter;

/**
 * Debug Message class
 * <p> 
 * Superclass for debug message extractions
 * </p>
 */
@SuppressWarnings("nls")
public abstract class DebugMessage implements IDebugMessage {
    final static String cacopyright = "Copyright (c) 2017 Example Vendor"; //$NON-NLS-1$

    /**
     * Status of the underlying buffer after disposal
     */
    protected boolean disposed = false;

    /**
     * ByteBuffer
     */
    protected ByteBuffer buffer = null;

    /**
     * Message identifier
     */
    protected short messageID = 0;

    /**
     * Submessage identifier
     */
    protected short submessageID = 0;

    /**
     * Sequence number
     */
    protected int sequencenumber = 0;

    /**
     * Start position of the variable data
     */
    protected int vardata = 0;

    /**
     * Message size
     */
    protected int messageSize = 0;

    /**
     * Object to associate with the message
     */
    protected Object object;

    private static final String mask = " %1$02X";
    /**
     * Four bytes of length plus three two-byte shorts: 4 + 2 + 2 + 2 = 10.
     */
    protected static final int HEADER_SIZE = 10;
    public static final String EMPTY = "";
    public static byte[] EMPTY_8BYTES = new byte[] { 0x00, 0, 0, 0, 0, 0, 0, 0 };

    /**
     * Flag byte 
     */
    protected byte flag = 0;

    private String program = EMPTY;
    private String loadmodule = EMPTY;
    private String prefix = EMPTY;

    /**
     * Content type
     */
    protected FileType filetype = FileType.PROGID;

    /**
     * Fixed at construction. It decides whether the program field is 8 bytes or 16 bytes (program
     * plus load module).
     */
    private final boolean useloadmodule;

    /**
     * Construct a new message
     */
    protected DebugMessage() {
	this(false);
    }

    protected DebugMessage(boolean useloadmodule) {
	messageID = _defaultID();
	this.useloadmodule = useloadmodule;
    }

    /**
     * Construct from a ByteBuffer
     * @param buffer
     */
    public DebugMessage(ByteBuffer buffer) throws Exception {
	this(false);
	extractMessage(buffer);
    }

    /**
     * Returns the buffer
     * @return ByteBuffer
     * @throws Exception 
     */
    @Override
    public ByteBuffer getBuffer() throws Exception {
	// The order matters: the header goes in first, then the subclass writes the body, and only
	// then is the length patched in. Each call allocates a fresh buffer.
	_initMessage(_getMessageSize());
	buildMessage();
	_setMessage();
	try {
	    return buffer;
	} finally {
	    // The built buffer is returned, but the field is cleared, so a later toString with a null
	    // _toString prints no bytes.
	    buffer = null;
	}
    }

    /**
     * Builds the header in the buffer. This consists of:
     * <p>Message size    (int)</p>
     * <p>Sequence number (short)</p>
     * <p>Message ID      (short)</p>
     * <p>Submessage ID   (short)</p>
     */
    private void _initMessage(int capacity) {
	// Zero is treated as "not set" and replaced by the subclass default.
	if (messageID == 0)
	    messageID = _defaultID(); // Default if not set
	// Capacity is the subclass upper bound plus the header. For example, ExecuteMessage allocates
	// 500 + 10 = 510 bytes.
	buffer = ByteBuffer.allocate(capacity + HEADER_SIZE);
	buffer.position(0);
	// Placeholder only. _setMessage overwrites it once the real length is known.
	buffer.putInt(0); // Message length
	buffer.putShort(Numbers.putUShort(sequencenumber));
	buffer.putShort(messageID);
	buffer.putShort(submessageID);
    }

    /**
     * Completes the generation of the message bytes
     */
    private void _setMessage() {
	// Put the length at the start, based on the buffer position
	int position = buffer.position();
	// The stored length includes the header. Message 10 with an 8-byte program gives 10 + 8 = 18.
	buffer.putInt(messageSizePosition, position);
	// When the subclass wrote less than its upper bound, the array is cut to the written length.
	// This keeps array() equal to the message bytes, for example 18 of 510.
	if (buffer.remaining() != 0) { // Buffer is larger than the message
	    byte[] tempbuff = new byte[position]; // Not filled message
	    buffer.position(0);
	    buffer.get(tempbuff);
	    buffer = ByteBuffer.wrap(tempbuff);
	}
	// Reset the position
	buffer.position(0);
	// Fix the message id in case it was not set initially and to allow for changes
	buffer.putShort(messageIDPosition, messageID);
	// Fix the submessage id in case it is required
	buffer.putShort(messageSubIDPosition, submessageID);
    }

    /**
     * Get the object to associate with the message
     * @return Object
     */
    public Object getObject() {
	return object;
    }

    /**
     * Get the message ID 
     * @return short
     */
    @Override
    public short getMessageID() {
	return messageID;
    }

    /**
     * Extract a message from a ByteBuffer
     * @param newbuffer ByteBuffer
     */
    @Override
    public DebugMessage extractMessage(ByteBuffer newbuffer) throws Exception {
	// Parsing always starts at offset 0, whatever the caller's position was. The size field is
	// read as sent and is not compared with the buffer limit.
	buffer = (ByteBuffer) newbuffer.position(0);
	object = buffer;
	buffer.position(0);
	messageSize = buffer.getInt();
	sequencenumber = Numbers.getUShort(buffer.getShort());
	// This throws ITException when _checkID rejects the ID, so a buffer of the wrong message type
	// fails before its body is read.
	setMessageID(buffer.getShort());
	submessageID = buffer.getShort();
	// Always 10 here, the offset where the subclass body starts.
	vardata = buffer.position();
	_extractMessage(buffer);
	return this;
    }

    /**
     * Method to extract a message
     */
    abstract protected void _extractMessage(ByteBuffer buffer) throws Exception;

    /**
     * Method to build a message
     */
    abstract protected void buildMessage() throws Exception;

    /* 
     * (non-Javadoc)
     * @see com.ca.intertest.tools.IDebugMessage#getSubmessageID()
     */
    public short getSubmessageID() {
	return submessageID;
    }

    /**
     * Message specific text for toString, or null to dump the buffer
     */
    abstract protected String _toString();

    @Override
    public String toString() {
	String string = _toString();
	if (string == null) {
	    if (buffer != null) {
		// Build a list of the buffer contents
		Formatter fmt = new Formatter();
		// This dumps the whole backing array, not just the bytes up to the limit.
		for (byte element : buffer.array()) {
		    fmt.format(mask, element);
		}
		string = fmt.toString();
	    } else {
		string = EMPTY;
	    }
	}
	return String.format("%s[%d:%d] %s", getClass().getSimpleName(), messageID, submessageID, string); //$NON-NLS-1$
    }

    /**
     * Get the message ID from the ByteBuffer
     * @param message
     * @return message ID
     */
    static public short getMessageID(ByteBuffer message) {
	// A null buffer gives -1. Otherwise the ID is read at absolute offset 6 (after length and
	// sequence number), and the position is left as it was.
	if (message == null)
	    return -1;
	return message.getShort(messageIDPosition);
    }

    /**
     * Get the sequence number
     * @return int
     */
    public int getSequencenumber() {
	return sequencenumber;
    }

    /**
     * Set the sequence number
     * @param sequencenumber int
     * @param force boolean
     */
    public void setSequencenumber(int sequencenumber, boolean force) {
	// Zero means unset. A number already set is kept unless force is true.
	if (this.sequencenumber == 0 || force)
	    this.sequencenumber = sequencenumber;
    }

    /**
     * Set the sequence number
     * @param sequencenumber int
     * @return void
     */
    public void setSequencenumber(int sequencenumber) {
	setSequencenumber(sequencenumber, false);
    }

    /**
     * Set the sequencenumber
     * @param sequencenumber as text
     * @return void
     */
    public void setSequencenumber(Object sequencenumber) {
	// Null is ignored. Text that is not a number is logged, and the current sequence number stays.
	if (sequencenumber == null)
	    return;
	if (sequencenumber instanceof Number) {
	    setSequencenumber(((Number) sequencenumber).intValue());
	} else {
	    try {
		setSequencenumber(Integer.parseInt(sequencenumber.toString()));
	    } catch (NumberFormatException e) {
		Logger.loggit(e);
	    }
	}
    }

    /**
     * Set the Message ID
     * @param messageID short
     * @throws ITException
     */
    protected void setMessageID(short messageID) throws ITException {
	if (_checkID(messageID))
	    this.messageID = messageID;
	else
	    throw new ITException(messageID + " is invalid Message ID");
    }

    /**
     * Check whether a Message id is valid for this class. Override to provide anything other then the default
     * @param messageID
     * @return boolean
     */
    protected boolean _checkID(short messageID) {
	return messageID == _defaultID();
    }

    /**
     * Set the submessage ID 
     * @param submessageID short
     * @throws ITException
     */
    public void setSubmessageID(short submessageID) throws ITException {
	this.submessageID = submessageID;
    }

    /**
     * Set the sub message ID 
     * @param submessageID short
     * @throws ITException
     */
    public void setSubmessageID(Object submessageID) throws ITException {
	// A Number is narrowed with shortValue, so 70000 becomes 70000 - 65536 = 4464. Unparseable
	// text is logged and ignored.
	if (submessageID == null)
	    return;
	if (submessageID instanceof Number) {
	    setSubmessageID(((Number) submessageID).shortValue());
	} else {
	    try {
		setSubmessageID(Short.parseShort(submessageID.toString()));
	    } catch (NumberFormatException e) {
		Logger.loggit(e);
	    }
	}
    }

    /**
     * @param object the object to set
     */
    public void setObject(Object object) {
	this.object = object;
    }

    /**
     * Construct a status message
     * @param status
     * @param text
     * @return StatusMessage 
     */
    public StatusMessage statusMessage(short status, String text) {
	return statusMessage(status, new String[] { text });
    }

    /**
     * Construct a status message
     * @param status
     * @param messages array of messages
     * @return StatusMessage 
     */
    public StatusMessage statusMessage(short status, String[] messages) {
	StatusMessage msg;
	msg = new StatusMessage();
	msg.setStatus(status);
	// The reply carries this message's sequence number as its request number, which lets it be
	// paired with the request.
	msg.setRequestseqno(getSequencenumber());
	msg.setMessages(messages);
	return msg;
    }

    abstract protected int _getMessageSize();

    abstract protected short _defaultID();

    /* (non-Javadoc)
     * @see com.ca.intertest.tools.IDebugMessage#isDisposed()
     */
    @Override
    public synchronized boolean isDisposed() {
	return disposed;
    }

    /* (non-Javadoc)
     * @see com.ca.intertest.tools.IDebugMessage#setDisposed(boolean)
     */
    @Override
    public synchronized void setDisposed(boolean disposed) {
	this.disposed = disposed;
    }

    /* (non-Javadoc)
     * @see com.ca.intertest.tools.IDebugMessage#getSize()
     */
    public int getSize() {
	// Header plus the subclass upper bound. For EndTaskMessage this is 10 + 16 = 26.
	return HEADER_SIZE + _getMessageSize();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
	final int prime = 31;
	int result = 1;
	result = prime * result + messageID;
	result = prime * result + submessageID;
	return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
	// Any IDebugMessage with the same message ID and submessage ID is equal, whatever its class or
	// body.
	if (this == obj)
	    return true;
	if (obj == null)
	    return false;
	if (!(obj instanceof IDebugMessage))
	    return false;
	IDebugMessage other = (IDebugMessage) obj;
	if (messageID != other.getMessageID())
	    return false;
	if (submessageID != other.getSubmessageID())
	    return false;
	return true;
    }

    /**
     * Reads an 8-byte EBCDIC (IBM1047) program name with trailing blanks trimmed. When load
     * modules are used, a second 8-byte field follows, so the position advances by 8 or 16.
     */
    protected String getProgram(ByteBuffer buffer) throws UnsupportedEncodingException {
	byte[] buf = new byte[8];
	buffer.get(buf);
	program = HexUtil.rightTrim(new String(buf, "IBM1047"));
	// Set loadmodule if required
	loadmodule = EMPTY;
	if (useloadmodule) {
	    buffer.get(buf);
	    // An all-zero load module means no value
	    if (!Arrays.equals(buf, EMPTY_8BYTES))
		loadmodule = HexUtil.rightTrim(new String(buf, "IBM1047"));
	}
	return getProgram();
    }

    protected byte[] putProgram() throws UnsupportedEncodingException {
	// Field order is program, then load module, matching getProgram(ByteBuffer). Each field is
	// blank-padded to 8 bytes.
	ByteBuffer buffer = ByteBuffer.allocate(useloadmodule ? 16 : 8);
	buffer.put(HexUtil.spaceFill(program, 8).getBytes("IBM1047"));
	// Set loadmodule if required
	if (useloadmodule)
	    buffer.put(HexUtil.spaceFill(loadmodule, 8).getBytes("IBM1047"));
	return buffer.array();
    }

    /**
     * "LOAD_PROG" is split so that PROG goes first and LOAD second, in wire order. Text without an
     * underscore is taken as the program, and the load module is sent as blanks. Parts after the
     * second are not used.
     */
    protected byte[] putProgram(String program) throws UnsupportedEncodingException {
	ByteBuffer buffer = ByteBuffer.allocate(useloadmodule ? 16 : 8);
	String[] items = program.split("_"); // $NON-NLS-1$
	if (items.length > 1) {
	    buffer.put(HexUtil.spaceFill(items[1], 8).getBytes("IBM1047"));
	    // Set loadmodule if required
	    if (useloadmodule)
		buffer.put(HexUtil.spaceFill(items[0], 8).getBytes("IBM1047"));
	} else {
	    buffer.put(HexUtil.spaceFill(items[0], 8).getBytes("IBM1047"));
	    // Set loadmodule if required
	    if (useloadmodule)
		buffer.put(HexUtil.spaceFill(EMPTY, 8).getBytes("IBM1047"));
	}
	return buffer.array();
    }

    /**
     * This gives "LOAD_PROG" when a load module is set, and otherwise prefix plus program, e.g.
     * "$TRAN_" + "ABCD" gives "$TRAN_ABCD". The prefix is dropped when a load module is present.
     */
    public final String getProgram() {
	if (loadmodule.length() > 0)
	    return loadmodule.trim() + "_" + program.trim();
	return prefix.trim() + program.trim();
    }

    public final String getShortProgram() {
	return program;
    }

    /**
     * Null or empty input clears program and load module but leaves filetype and prefix unchanged.
     */
    public final void setProgram(String program) {
	if (program == null || program.length() == 0) {
	    this.program = EMPTY;
	    loadmodule = EMPTY;
	    return;
	}
	// Remove any special prefixes
	if (program != null) {
	    // The prefix is removed before splitting on "_" because the prefix itself contains an
	    // underscore.
	    if (program.startsWith("$TRAN_")) {
		program = program.substring("$TRAN_".length());
		setTranID();
	    } else if (program.startsWith("$TERM_")) {
		program = program.substring("$TERM_".length());
		setTermID();
	    } else
		setProgID();
	}
	String[] items = program.split("_"); // $NON-NLS-1$
	if (items.length > 1) {
	    this.program = items[1].trim();
	    loadmodule = items[0].trim();
	} else {
	    this.program = items[0].trim();
	    loadmodule = EMPTY;
	}
    }

    /**
     * Reads the 20-byte area and keeps its first byte as the flag tested by isStatementTraceEnd,
     * isDummyBreakpoint and isNewStatementTrace.
     */
    protected byte[] getAvailable(ByteBuffer buffer) {
	byte[] bytes = getAvailable(buffer, 20);
	flag = bytes[0];
	return bytes;
    }

    protected byte[] getAvailable(ByteBuffer buffer, int size) {
	byte[] result = new byte[size];
	buffer.get(result);
	return result;
    }

    protected byte[] putAvailable() {
	return putAvailable(20);
    }

    protected byte[] putAvailable(int size) {
	// All zeros, so an outgoing flag byte is always 0.
	return new byte[size]; // All default values
    }

    /**
     * @return the loadmodule
     */
    public final String getLoadmodule() {
	return loadmodule;
    }

    /**
     * @return the useloadmodule
     */
    public final boolean isUseloadmodule() {
	return useloadmodule;
    }

    public boolean isProgram() {
	return filetype == FileType.PROGID;
    }

    public boolean isTermID() {
	return filetype == FileType.TERMID;
    }

    public boolean isTranID() {
	return filetype == FileType.TRANID;
    }

    public void setTermID() {
	filetype = FileType.TERMID;
	prefix = "$TERM_";
    }

    public void setTranID() {
	filetype = FileType.TRANID;
	prefix = "$TRAN_";
    }

    public void setProgID() {
	filetype = FileType.PROGID;
	prefix = EMPTY;
    }

    /**
     * @return the prefix
     */
    public String getPrefix() {
	return prefix;
    }

    /**
     * @return the filetype
     */
    public final FileType getFiletype() {
	return filetype;
    }

    /**
     * @param filetype the filetype to set
     */
    public final void setFiletype(FileType filetype) {
	this.filetype = filetype;
    }

    public boolean isStatementTraceEnd() {
	return (flag & CVMO_BP_STTRENDW) != 0;
    }

    public boolean isDummyBreakpoint() {
	// The byte is sign-extended to int, and ~0x7f is 0xFFFFFF80, so this is true exactly when bit
	// 0x80 of the flag is set.
	return (flag & (~0x7f)) != 0;
    }

    public boolean isNewStatementTrace() {
	return (flag & CVMO_BP_STTRNEWT) != 0;
    }
}
