package com.ca.intertest.tools;

import java.nio.ByteBuffer;

/**
 * InitMessage -
 * Message data object for the Initialization Message used to give Agent the hostname/port it should talk to.  
 * Used for both Dynamic and Static Agents, but the data is used differently.
 * A Static Agent sessionType is INIT_CICS, INIT_BATCH, INIT_WS, INIT_EVENT
 * For a Dynamic Agent the sessionType is INIT_SESSION
 * 
 */
public class InitMessage extends DebugMessage implements IDebugMessage
{
	static final String cacopyright = "Copyright (c) 2017 Example Corp";
	/**
	 * These five values are the only sub-message IDs setSubmessageID accepts; any other value
	 * throws ITException.
	 */
	public static final short INIT_CICS = 1;
	public static final short INIT_BATCH = 2;
	public static final short INIT_WS = 3;
	//when agent is started to filter events.
    public static final short INIT_EVENT = 4; 
    public static final short INIT_SESSION = 5;

	/** Requesting session **/
	protected int sessionID;  
	/** Port to connect to **/
    protected int port;
    /** IP address; an IPv4 address uses the first 4 bytes **/
	protected byte[] IPAddress = new byte[16];
	/**
	 * 2 marks an IPv4 address in the first 4 bytes of IPAddress; 19 marks a full 16-byte IPv6
	 * address.
	 */
	protected byte iptype = 0x02; //2 for IPv4, 19 for IPv6
	
	
	protected String userid;
	
	protected String termid;

	private String applid;
	
	protected boolean pli = false;
	protected FileName JCLFile = null;
	
	
	//endevor stuff
	protected boolean forceASM = false;
	
	protected String EndevorFile=null;

	protected void _extractMessage (ByteBuffer newbuffer) throws Exception{
		// This must run before any field is read. It rejects unknown session types with
		// ITException and clears JCLFile or userid according to the type.
		setProjecttype(submessageID);  

		// The common prefix is 1 type byte + 16 address bytes + 2 port bytes + 4 session bytes + 8
		// applid bytes + 8 reserved bytes = 39 bytes.
		iptype = buffer.get();
		buffer.get(IPAddress);
		port = Numbers.getUShort(buffer.getShort());
		sessionID = buffer.getInt();
		byte[] buf = new byte[8];
		buffer.get(buf);
		// Text fields are fixed-width IBM1047 (EBCDIC) bytes, passed through HexUtil.rightTrim. If
		// the JVM lacks that charset, new String throws UnsupportedEncodingException.
		applid = HexUtil.rightTrim(new String(buf,"IBM1047"));
		// skip the reserved 8 byte field
		buffer.get(buf);
		// The CICS layout is an 8-byte userid followed by a 4-byte termid. buf is reallocated
		// because get(buf) always reads buf.length bytes.
		if(submessageID == INIT_CICS) {
			buffer.get(buf);
			userid = HexUtil.rightTrim(new String(buf,"IBM1047"));
			buf = new byte[4]; 
			buffer.get(buf); 
			termid = HexUtil.rightTrim(new String(buf,"IBM1047"));
		}
		else if(submessageID == INIT_BATCH) {
			JCLFile = new FileName(buffer);
			// Each optional field is read only if bytes remain. A message that ends after the JCL
			// file leaves pli and forceASM false and EndevorFile null.
			if (buffer.remaining()>0) {
				//IP clients might not have this info
				pli = buffer.get() != 0;
					if (buffer.remaining()>0) {
						forceASM = buffer.get() != 0;
						// The file name has a 2-byte length prefix, followed by that many bytes.
						int size = Numbers.getUShort(buffer.getShort());
						buf = new byte[size];
						buffer.get(buf);
						EndevorFile =  HexUtil.rightTrim(new String(buf,"IBM1047"));
					}	
			}
		}	
	}

	/////////////////////////////////////////////////////////////////
	////////// Accessors from here //////////////////////////////////
	/////////////////////////////////////////////////////////////////

	/**
	 * getPort -
	 * This method  allows a port number to be returned from 
	 * this message
	 *
	 * @return the port number
 	 */
	public synchronized int getPort() {
		return port;
	}

	/**
	 * getProjecttype - Testing platform (Agent Type)
	 * 
	 * - This method returns the type platform the iTest Agent will run under
	 * (should only ever be INIT_CICS, INIT_BATCH, INIT_WS, INIT_SESSION,  INIT_EVENT)
	 */
	public synchronized short getProjecttype() {
		// The project type is stored as the sub-message ID, not in a separate field.
		return submessageID;
	}

	/**
	 * getSessionID -
	 * 
	 * This method  allows a sessionID number to be returned from 
	 * this message
	 *
	 * @return the session ID
	 */
	public synchronized Integer getSessionID() {
		return sessionID;
	}

	/**
	 * getUserid -
	 * This method  allows the username for iT Eclipse client to be returned from 
	 * this message
	 *
	 * @return non-null for a CICS or Online type tests maybe null otherwise
	 */
	public synchronized String getUserid() {
		return userid;
	}



	/////////////////////////////////////////////////////////////////
	////////// Mutators from here ///////////////////////////////////
	/////////////////////////////////////////////////////////////////

	/**
	 * @param port the port to set
	 */
	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * @param projecttype the projecttype to set
	 * @throws ITException Inability to set a projecttype message
	 */
	public synchronized void setProjecttype(short projecttype) throws ITException {
		// JCLFile is kept only for INIT_BATCH and userid only for INIT_CICS. Userid is assigned ""
		// directly, so setUserid's ".ANY" default is not applied here.
		setSubmessageID(projecttype);
		if (submessageID == INIT_CICS)
			JCLFile = null;
		else if (submessageID == INIT_BATCH)
			userid = "";
		else
		{
			JCLFile = null;
			userid="";
		}
	}


 	/**
 	 * This provides a fall back option when selecting the ip version to use
 	 * @return byte[4] for an IPv4 address, byte[16] for an IPv6.
 	 */
 	public byte[] getIPAddress() {
 		// For IPv6 the internal array itself is returned, so caller changes alter this message.
 		// The IPv4 path returns a new 4-byte copy.
 		if (iptype==19) {// IP6 
 			return IPAddress;
 		}
 		byte[] addr = new byte[4];
 		System.arraycopy(IPAddress, 0, addr, 0, 4);
		return addr;
	}

	/**
	 * Set the address to use for the server.  Value may be an
	 * IPv4 address (4 bytes) or an IPv6 (16 bytes)
	 * @param ipAddress the ip Address to set
	 */
	public void setIPAddress(byte[] ipAddress) {
	// Does nothing on an invalid IP
		if (ipAddress.length == IPAddress.length) {
			// V6 IP address
			iptype = 19;
		}
		else if (ipAddress.length == 4) {
			//pad out with zeros
			for (int i=ipAddress.length;i<IPAddress.length;i++){
				// Clearing bytes 4 to 15 ensures an earlier IPv6 address leaves nothing behind.
				IPAddress[i] = 0;
			}
			iptype = 2;
		}
		else
			return;
		
		// Only 4- or 16-byte arrays get here; any other length returned above without changing the
		// address or iptype.
		System.arraycopy(ipAddress, 0, IPAddress, 0, ipAddress.length);
	}

	/**
 	 * @return the iptype
 	 */
 	public byte getIptype() {
 		return iptype;
 	}


 	
 	/**
 	 * @return the JCL file
 	 */
 	public FileName getJCLFile() {
 		return JCLFile;
 	}

	/**
	 * @param fileName
	 */
	public void setJCLFile(FileName fileName) {
		JCLFile = fileName;
	}

	/**
	 * Set the session ID to the supplied session
	 * @param sessionID the sessionID to set
	 */
	public void setSessionID(int sessionID) {
		this.sessionID = sessionID;
	}

	/**
	 * @param userid the userid to set
	 */
	public void setUserid(String userid) {
		// A null or blank userid becomes ".ANY", so a userid set through this method is never
		// empty.
		if(userid ==null || userid.trim().length() == 0)
			this.userid = ".ANY";
		else
			this.userid = userid;
	}

	/**
	 * @param applid the applid to set
	 */
	public void setApplid(String applid) {
		this.applid = applid;
	}

	/**
	 * @return the applid
	 */
	public String getApplid() {
		return applid;
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.DebugMessage#setSubmessageID(short)
	 */
	@Override
	public void setSubmessageID(short submessageID) throws ITException {

		// An invalid value throws before super is called, so the current sub-message ID stays
		// unchanged.
		if((submessageID == INIT_CICS)||(submessageID == INIT_BATCH)
										||(submessageID == INIT_WS)
										||(submessageID == INIT_EVENT)
										||(submessageID == INIT_SESSION)
			)
			super.setSubmessageID(submessageID);
		else 
			throw new ITException("Invalid session type");
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.DebugMessage#_getMessageSize()
	 */
	@Override
	protected int _getMessageSize() {
		return 500;
		
	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.DebugMessage#_toString()
	 */
	@Override
	protected String _toString() {
		
		return null;
	}

	
	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.DebugMessage#_defaultID()
	 */
	@Override
	protected short _defaultID() {
		
		return CVMI_INIT;

	}

	/* (non-Javadoc)
	 * @see com.ca.intertest.tools.DebugMessage#buildMessage()
	 */
	@Override
	protected void buildMessage() throws Exception {

		//This is a session request, prepopulate the data you can
		
		//DO NOT byteswap here
		buffer.put(iptype);

		buffer.put(IPAddress);
		// The cast keeps the low 16 bits: port 50000 goes on the wire as 0xC350 even though the
		// short value is negative.
		buffer.putShort(((short) port));
		buffer.putInt(sessionID);
		// Each text field is space-filled to its fixed width (8 here) and encoded in IBM1047, one
		// byte per character.
		buffer.put(HexUtil.spaceFill(applid,8).getBytes("IBM1047"));
		buffer.put(HexUtil.spaceFill("",8).getBytes("IBM1047"));

		if(submessageID == INIT_CICS) {
			buffer.put(HexUtil.spaceFill(userid,8).getBytes("IBM1047"));
			buffer.put(
					HexUtil.spaceFill(termid,4).getBytes("IBM1047"));
		// A 4-byte blank field follows the terminal ID on the wire.
		buffer.put(HexUtil.spaceFill("",4).getBytes("IBM1047"));
	
		}	
		else if (submessageID == INIT_BATCH) {
			// Without a JCL file, a zero byte and a zero short (3 bytes) are written in its place.
			if (JCLFile == null) {
				buffer.put((byte)0);  //Required
				buffer.putShort((short)0); // Required
			}
			else 
				buffer.put(JCLFile.getBuffer());
			
	
			buffer.put( pli ? (byte)1:(byte)0);
			// forceASM and the file name are written only when EndevorFile is non-empty, which
			// matches the remaining() checks on the read side.
			if(EndevorFile!=null && EndevorFile.length()>0){
				buffer.put(forceASM ? (byte)1:(byte)0);
				// IBM1047 is a single-byte code page, so the character count equals the encoded
				// byte count written after it.
				buffer.putShort((short)EndevorFile.length());
				buffer.put(EndevorFile.getBytes("IBM1047"));
			}
		}
	}


	/**
	 * @return the pli
	 */
	public boolean isPLI() {
		return pli;
	}


	/**
	 * @param pli the pli to set
	 */
	public void setPLI(boolean pli) {
		this.pli = pli;
	}

	
	
	/**
	 * @return the endevorFile
	 */
	public String getEndevorFile() {
		return EndevorFile;
	}

	public boolean isForceASM() {
		return forceASM;
	}

	/**
	 * @param forceASM the forceASM to set
	 */
	public void setForceASM(boolean forceASM) {
		this.forceASM = forceASM;
	}

	/**
	 * @param endevorFile the endevorFile to set
	 */
	public void setEndevorFile(String endevorFile) {
		// A null argument throws NullPointerException from trim().
		EndevorFile = endevorFile.trim();
	}


	public String getTermid() {
		return termid;
	}


	public void setTermid(String termid) {
		// A null or blank termid becomes ".ANY", the same rule setUserid applies.
		if(termid ==null || termid.trim().length() == 0)
			this.termid = ".ANY";
		else
			this.termid = termid;
	}

	

}
