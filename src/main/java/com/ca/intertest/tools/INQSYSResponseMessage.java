package com.ca.intertest.tools;

import java.nio.ByteBuffer;

/**
 * 
 * Message data object for the INQSYSResponse Message 
 * 
 */
public class INQSYSResponseMessage extends DebugMessage {

	static final String cacopyright = "Copyright (c) 2017 Example Corp";
	
	/**
	 * Each flag is a single bit of the first payload byte (1, 2, 4, 8), so all four can be tested
	 * independently.
	 */
	static final int CICSFLAG = 2;
	static final int BATCHFLAG = 1;
	static final int WIDE_REGSFLAG = 4;
	static final int AFLOATFLAG = 8;

	boolean CICS = false;
	boolean Batch = false;
	boolean wideRegs = false;
	boolean AFloat = false;
	String SystemVersion;
	
	
	
	/**
	 * Return the default submessage ID for the
	 * message.
	 */
	@Override
	protected short _defaultID() {
		
		return CVMO_INQSYS;
	}
	
	

	

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.DebugMessage#_extractMessage(java.nio.ByteBuffer)
	 */
	@Override
	protected void _extractMessage(ByteBuffer newbuffer) throws Exception {
		
		int flag;
		byte version;
		
		// Masking keeps the byte unsigned: 0x8A reads as -118 as a byte, but becomes 138 here.
		flag =  0x00ff & newbuffer.get(); //Because toshort sign extends
		
		// CICS is decoded first because Batch depends on it; when the CICS bit is set, Batch stays
		// false even if bit 1 is also set.
		CICS = ((flag & CICSFLAG) == CICSFLAG);
			
		//If it is a CICS region, that is exclusive 
		//will not have any further processing in this 
		//application
		Batch = (CICS) ? false :((flag & BATCHFLAG) == BATCHFLAG);
		
		
		wideRegs = ((flag & WIDE_REGSFLAG) == WIDE_REGSFLAG);
		
		
		//Test for Assembler Floating point doubles
		AFloat = ((flag & AFLOATFLAG) == AFLOATFLAG);
		
		
		// The version byte follows the flags only for CICS; otherwise the payload is one byte and
		// the version is fixed at "01".
		if (this.CICS) {
			version = newbuffer.get();
			// The byte is read unsigned and no zero padding is added: 0x12 gives "12", 0x05 gives
			// "5", and 0xF0 gives "f0".
			SystemVersion = Integer.toHexString(version & 0xFF);
		}
		else {
			SystemVersion = "01";
		}
	
	}

	
	
	@Override
	protected int _getMessageSize() {
	
		return 0;
	}

	@Override
	protected String _toString() {
	
		return null;
	}

	@Override
	protected void buildMessage() throws Exception {
	
		
	}
	
	

	/**
	 * @return true if it is a CICS system
	 */
	public boolean isCICS() {
		return CICS;
	}

	/**
	 * @param cics set if it is a CICS system
	 */
	public void setCICS(boolean cics) {
		CICS = cics;
	}

	/**
	 * @return true if Batch
	 */
	public boolean isBatch() {
		return Batch;
	}

	/**
	 * @param batch set if it is a batch system 
	 */
	public void setBatch(boolean batch) {
		Batch = batch;
	}

	/**
	 * @return true if uses 64 bit registers - fall back to 32 bits if false
	 */
	public boolean isWideRegs() {
		return wideRegs;
	}

	/**
	 * @param wideRegs determines if 64 of 32 bit registers should be used
	 */
	public void setWideRegs(boolean wideRegs) {
		this.wideRegs = wideRegs;
	}

	/**
	 * @return System version as a string
	 */
	public String getSystemVersion() {
		return SystemVersion;
	}

	/**
	 * Set the system version  as a string - for CICS only
	 * @param systemVersion
	 */
	public void setSystemVersion(String systemVersion) {
		SystemVersion = systemVersion;
	}



	/**
	 * @return true if A format float else false
	 */
	public boolean isAFloat() {
		return AFloat;
	}



	/**
	 * @param aFloat set if using a format float
	 */
	public void setAFloat(boolean aFloat) {
		AFloat = aFloat;
	}

}
