/*
 * Builds and parses a request-breakpoint message whose own part is a skip count, a type byte and a
 * list of 16-bit codes, following the program and availability fields handled by the base class.
 * The TERM and TRAN bits of the type byte track the base class file type: setRbp_type derives the
 * file type from the bits, and buildSubBPMessage derives the bits from the file type again before
 * writing. The constructor taking an ID and getBreakpointID both treat an ID as the type byte
 * packed above the first code.
 */
package com.ca.intertest.tools;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class RequestBreakpointMessage extends BreakpointMessage {
	final static String cacopyright = "Copyright (c) 2017 Example Vendor";

	/**
	 * Empty by default, so getBreakpointID then uses 0 as the code.
	 */
	protected short[] rbp_codes = new short[] {};

	protected int     rbp_type = 0;

	public static final int BATCH   = 0x08;
	public static final int UEXIT   = 0x80;
	public static final int TERM    = 0x40;
	public static final int TRAN    = 0x20;
	public static final int REMOVE_RBP    = 0x10;

	public static final short DBCALL = 0x0001;
	public static final short ENTRY  = (short)0x0080;
	public static final short EXIT   = 0x0040;
	public static final short LABEL  = 0x0004;
	
	public static final short[] BATCH_FLAG_BITS = { DBCALL, ENTRY, EXIT, LABEL };

	public void setRbp_type(int rbp_type) {
		// TERM is tested before TRAN, so a type of 0x60 with both bits set gives TERMID, and a
		// type with neither bit gives PROGID.
		if ( (rbp_type & TERM) != 0)
			setFiletype(FileType.TERMID);
		else if ( (rbp_type & TRAN) != 0)
			setFiletype(FileType.TRANID);
		else
			setFiletype(FileType.PROGID);

		this.rbp_type = rbp_type;
	}

	public RequestBreakpointMessage() {
		super(true);
	}

	public RequestBreakpointMessage(long ID) {
		this();

		BigInteger big = BigInteger.valueOf(ID);
		byte[] buff = big.toByteArray();

		// Zero extend to 3 bytes
		buff = HexUtil.sizeBytes(buff, 3);

		// The first of the three bytes becomes the type, and the remaining bytes become the single
		// code built below.
		rbp_type = buff[0];

		// Now make 3 bytes back to 2
		buff = HexUtil.sizeBytes(buff, 2);
		
		big = new BigInteger(buff);
		
		rbp_codes = new short[] { big.shortValue() };
	}

	@Override
	protected void _extractMessage(ByteBuffer newbuffer) throws Exception {
		try
		{
			getProgram(buffer);
			getAvailable(buffer);

			breakpointID = buffer.getLong();

			skipcount = Numbers.getUShort(buffer.getShort());

			rbp_type = buffer.get();
			
			// The remove bit is kept in enabled rather than in rbp_type, and buildSubBPMessage
			// adds it back when the message is disabled.
			if ((rbp_type & REMOVE_RBP) == REMOVE_RBP) {
				enabled = false;
				rbp_type &= ~REMOVE_RBP;
			}

			// The count is read unsigned, and a zero count with 6 bytes left yields 3 codes.
			int count = Numbers.getUShort(buffer.getShort());

			// A count of 0 means the rbp codes run to the end of the buffer.
			if ( count == 0 )
				count = (short) (buffer.remaining() / 2);

			rbp_codes = new short[count];
			for (int i = 0; i < count; i++)
				rbp_codes[i] = buffer.getShort();
		}
		catch (BufferUnderflowException e) {
			Logger.loggit(e);
			throw new ITException("Invalid message for BreakPoint message", e.getCause());
		}
		catch (UnsupportedEncodingException e) {
			Logger.loggit(e);
			throw new ITException(e.getCause());
		}
	}

	public boolean isProgramID() {
		if ( super.isProgram() ) {
			return getProgram().length() != 0;
			}
		return false;
		}

	protected void setRBP_Type() {
		switch ( filetype ) {
			case TRANID:
				// stripType clears BATCH and UEXIT but keeps any TERM or TRAN bit already set, and
				// PROGID leaves rbp_type untouched.
				rbp_type = stripType() | TRAN;
				break;
			case TERMID:
				rbp_type = stripType() | TERM;
				break;
			default:
				break;
		}
	}

	private int stripType() {
		// For example, an rbp_type of 0x88 becomes 0x00.
		int mask = ~ ( BATCH | UEXIT);

		return rbp_type & mask;
	}

	public short[] getRbp_codes() {
		return rbp_codes;
	}

	public void setRbp_codes(short[] rbp_codes) {
		this.rbp_codes = rbp_codes;
	}

	public int getRbp_type() {
		return rbp_type;
	}

	@Override
	protected short _defaultID() {
		return CVMI_SETRBP;
	}

	@Override
	protected void buildSubBPMessage() throws ITException,
			UnsupportedEncodingException {
		// Runs first so that the type byte written below agrees with the current file type.
		setRBP_Type();

		buffer.putShort(Numbers.putUShort(skipcount));
		// The remove bit is added only on the wire, and rbp_type itself stays without it.
		buffer.put((byte) ( rbp_type | (enabled ? 0 : REMOVE_RBP) ));
		buffer.putShort((short) rbp_codes.length);

		for (short item : rbp_codes) {
			buffer.putShort(item);
		}
	}

	@Override
	protected String _toString() {
		return super._toString();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if ( !(obj instanceof RequestBreakpointMessage) )
			return false;
		
		RequestBreakpointMessage other = (RequestBreakpointMessage)obj;
		
		// rbp_codes are not compared here, so equality rests on enabled, program, skip count, type
		// and the base class check.
		if ( enabled != other.enabled )
			return false;
		
		if ( ! getProgram().equals(other.getProgram()) )
			return false;
		
		if ( skipcount  != other.getSkipcount() )
			return false;
		
		if ( rbp_type != other.rbp_type )
			return false;
		
		return super.equals(obj);
	}

	@Override
	public long getBreakpointID() {
		// The first code is sign-extended to int, and 0 is used when there are no codes.
		int code = rbp_codes.length > 0 ? rbp_codes[0] : 0; 
		BigInteger big = BigInteger.valueOf(code);
		byte[] buff = big.toByteArray();

		// Zero extend to 3 bytes
		buff = HexUtil.sizeBytes(buff, 3);

		// The top byte of the three is replaced with the type, the reverse of what the constructor
		// taking an ID reads.
		buff[0] = (byte) rbp_type;
		big = new BigInteger(buff);
		return big.longValue();
	}
}
