package com.ca.intertest.tools;

import java.nio.ByteBuffer;

/**
 * IDebugMessage -
 * This interface defines all the basic debugging Message Requests and Responses supported between 
 * the Agent and the iT Eclipse client.
 * Message types from the iT client to the Agent task and the common message format are described below.
 */
public interface IDebugMessage {
	
	static final String cacopyright = "Copyright (c) 2017 Example Corp";
	// This section defines the common format for all debugging Request Messages to the Agent task.
	// =============================================================================================
	// Message Header:
	// Size:            4 bytes unsigned integer (total size of message).                      
	// Sequence Number: 2 bytes unsigned integer (a sequence number).
	// Message Type:    2 bytes unsigned integer (ID of message).                                 
	// Message Subtype: 2 bytes unsigned integer (ID of message subtype).                       
	// Varying Data:    Any data (defined differently depending on the type of message).        
	// =============================================================================================
	
	
	// sub-message types
	/** Direct Request **/

	/** Set Unconditional Breakpoint */
	public final static short CVMI_SETUBP     =  1;

	/** Set Conditional Breakpoint */
	public final static short CVMI_SETCBP     =  2;

	/** Set Variable Breakpoint */
	public final static short CVMI_SETVBP     =  3;
	
	/** Set Register Breakpoint */
	public final static short CVMI_SETRBP     =  4;
	
	/** Unset Breakpoint */
	public final static short CVMI_UNSBRK     =  5;

	/** Retrieve Memory Request **/
	public final static short CVMI_MEMREAD     =  6;

	/** Alter Memory  **/
	public final static short CVMI_MEMALTER    =  7;

	/** Convert JCL Request **/
	public final static short CVMI_CONVJCL      =  8;		
	
	/** Submit JCL Request **/
	public final static short CVMI_SUBJCL       =  9;
	
	/** Suspend CICS Task (shares its ID with CVMI_SUBJCL) **/
	public final static short CVMI_SUSPEND      =  9;
	
	/** Execute over CALL or PERFORM **/
	public final static short CVMI_EXECNEXT  	  	= 10;

	/** Execute To a specific Location within the program **/ 
	public final static short CVMI_EXECLOC		  	= 11;

	/** Execute a single program line - Step INTO **/
	public final static short CVMI_EXECSTEP  		= 12;

	/** Enable back stepping **/
	public final static short CVMI_SETBACKTRACE		= 13;

	/** Request the current trace log **/
	public final static short CVMI_GETTRACELOG		= 14;

	/** Backward step request - run backwards over each statement **/
	/** See: CVMI_EXECSTEP for forward execution requests **/
	public final static short CVMI_BACKSTEP			= 15;

	/** The end forward request cancels ALL forward requests **/
	public final static short CVMI_ENDFORWD			= 16;
	
	/** Breakpoint Terminate Request **/
	public final static short CVMI_TERMINATE  =  17;	
	
	/** Monitor Stuff **/
	public final static short CVMI_MON  =  18;
	
	//Commands to send and receive files from the clients file system
	public final static short CVMI_FILEPUT = 19;
	
	/**
	 * Request IDs run from 1 upward and share one short number space; a new request should take
	 * the next free value below CVMI_LAST_MSG.
	 */
	public final static short CVMI_FILEGET = 20;
	
	public final static short CVMI_FILEDEL = 21;

	public final static short CVMI_TERMSESS = 22;

	public final static short CVMI_PGMNTR = 23;
	
	public final static short CVMI_ALLOC = 24;
	
	public final static short CVMI_DOWNLD = 25;
	
	public final static short CVMI_INIT	  = 26;
	
	public final static short CVMI_SYSPLEX = 27;
	
	public final static short CVMI_GDSN = 28;

	public final static short CVMI_STRING = 29;
	
	public final static short CVMI_GMBR  = 30;

	public final static short CVMI_GUEXI  = 31;
	
	public final static short CVMI_QUEUE = 32;

	public final static short CVMI_LOAD_PROTSYM = 33;
	
	public final static short CVMI_EXEC_CS = 34;
	
	public final static short CVMI_SIGNON = 35;
	
	public final static short CVMI_EXEC_COUNTS = 36;
	
	public final static short CVMI_SERVER_REQUEST = 37;
	
	public final static short CVMI_ATTN = 38;
	
	public final static short CVMI_FIND = 39;
	
	public final static short CVMI_COMPOSITE = 40;
	
	public final static short CVMI_NEWCOPY = 41;
	
	public final static short CVMI_SYMSYNC = 42;
	
	public final static short CVMI_STORAGE = 43;
	
	/** Schedule a program  **/
	public final static short CVMI_SCHREQ = 44;
	
	/** Schedule a transaction  **/
	public final static short CVMI_SCHTRN = 45;
	
	/** Schedule request or transaction  **/
	public final static short CVMI_SCHUPD = 46;
	
	/** Trace **/
	public final static short CVMI_GET_CALLTRACE = 47;
	
	public final static short CVMI_SETSPC = 48;	
	
	public final static short CVMI_INQSYS=49; //Get information about the system (CICS/Batch, 24/31, A/Eformat)
	
	public final static short CVMI_STEP_SET = 50;
	
	/**
	 * CVMI_LAST_MSG (52) is one above this, the highest request ID; raise it when a request is
	 * added after this one.
	 */
	public final static short CVMI_BLS_ENQ	= 51;
	
	/** Latest built in message id **/
	public final static short CVMI_LAST_MSG    =  52;
	
	//Message types from the Agent task to the iT Eclipse client and descriptions of their common format are shown below.
	/** Breakpoint Occurred **/
	
	public final static short CVMO_BKPOINT  =  1; 
	
	/** Storage Map **/
	public final static short CVMO_STORGMAP  =  2;
	
	/** BACKTRACE log **/
	public final static short CVMO_BACKTRACELOG = 3; 
	
	/** COBOL Task End **/
	public final static short CVMO_ENDTASK   =  4;
	
	/** Hex Formatted Memory **/
	public final static short CVMO_MEMORY   =  5;
	
	/** Breakpoint setting status **/
	public final static short CVMO_SETBKP   =  6;
	
	public final static short CVMO_AUTOKEEP  =  7; //Unsolicited COBOL Keep
	
	/** Converted JCL **/
	public final static short CVMO_CONVJCL   = 8;		
	
	/** Subroutine JCL **/
	public final static short CVMO_SUBJCL   = 9;

	/** Add the ability to send readable text for messages **/
	public final static short CVMO_STATUS  =  18;
	
	/**
	 * Response IDs are not contiguous: 10 to 17, 21, 22, 24, 49 and 50 are unused. Code that
	 * switches over them should not assume an unbroken range.
	 */
	public final static short CVMO_MOREMSGS = 19;
	
	public final static short CVMO_FILEREC = 20;
	
	public final static short CVMO_ALLERR = 23;
	
	public final static short CVMO_DOWNLD = 25;
	
	public final static short CVMO_INIT	  = 26;
	
	public final static short CVMO_SYSPLEX = 27;
	
	public final static short CVMO_PRTSM = 28;
	
	public final static short CVMO_STRING = 29;
	
	public final static short CVMO_RMBR  = 30;

	public final static short CVMO_PUEXI  = 31;
	
	public final static short CVMO_QUEUE = 32;

	/**
	 * One sync response per breakpoint kind, in the same order as the requests CVMI_SETUBP to
	 * CVMI_SETRBP (1 to 4).
	 */
	public final static short CVMO_SYNCUBP = 33;
	public final static short CVMO_SYNCCBP = 34;
	public final static short CVMO_SYNCVBP = 35;
	public final static short CVMO_SYNCRBP = 36;
	
	public final static short CVMO_SYNCMON = 37;
	
	public final static short CVMO_EXEC_COUNTS = 38;
	
	/** Focus and server response share the same ID **/
	public final static short CVMO_FOCUS = 39;
	/**
	 * Because both constants equal 39, a switch cannot list both as case labels; Java rejects
	 * duplicate case values.
	 */
	public final static short CVMO_SERVER_RESP = 39;
		
	public final static short CVMO_CHANNEL_MEMORY = 40;
	
	public final static short CVMO_COMPOSITE_LIST = 41;
	
	/** Utility return values **/
	public final static short CVMO_COMPOSERR = 42;
	
	public final static short CVMO_STORAGE_MEMORY = 43;
	
	public final static short CVMO_NEWCOPY_RETURN = 44;
	
	public final static short CVMO_SYMSYNC = 45;

	public final static short CVMO_SCHRTN = 46;
	
	public final static short CVMO_CALLTRACE_LIST = 47;
	
	/**
	 * Equals 0x0030, the default ID that INQSYSResponseMessage returns.
	 */
	public final static short CVMO_INQSYS = 48;
	
	public final static short CVMO_BLSRTN = 51;
	
	/**
	 * One above CVMO_BLSRTN (51), the highest response ID.
	 */
	public final static short CVMO_LAST_MSG    =  52;
	

	final static byte CVMI_PROGID = (byte)0;
	final static byte CVMI_TRANID = (byte)1;
	final static byte CVMI_TERMID = (byte)2;
	
	//Message structure
	final static int messageSizePosition = 0;    /* Message length                                */
	final static int messageSequencePosition = 4;    //Datatype H;             /* Message Sequence Number                       */
	final static int messageIDPosition = 6;    //Datatype H;             /* Message type                                  */
	final static int messageSubIDPosition = 8;    //Datatype H;             /* Message Subtype                               */
	/**
	 * Header offsets: size is 4 bytes at 0; sequence, type and subtype are 2 bytes each at 4, 6
	 * and 8. Varying data therefore starts at 4+2+2+2 = 10.
	 */
	final static int messageVardataPosition = 10;

	//Server file types
	final static byte	IBMPDS = 1;
	/**
	 * File types start at 1, so 0 is never a valid file type.
	 */
	final static byte	PANVALET = 2;
	final static byte	LIBRARIAN = 3;
	final static byte	HFS = 4;
	final static byte DDNAME = 5;
	final static byte ENDEVOR = 6;	
	final static byte IBMSEQ = 7;	
	
	/**
	 * display option byte in step messages
	 */
	final static short ALL_PARAGRAPHS = 1;
	final static short SINGLE_STATEMENT = 2;
	final static short SINGLE_PARAGRAPH = 3;
	final static short ALL_STATEMENTS = 4;
	
	/**
	 * StepType flags
	 */
	final static byte STOP_BEFORE = 0;	// issue a stop before executing instruction (if monitoring drop it)
	final static byte STOP_AFTER = 10; // issue a stop after executing instruction
	final static byte DROP_MONITORING = 2;	// ignore monitoring
	
	/**
	 * Unset breakpoint sub-message flags
	 */
	final static short CVMI_UNSBRK_ALL_BP = (short)1;
	/**
	 * 1, 2 and 4 are separate bits, so the combined flags below can be built and tested with | and
	 * &.
	 */
	final static short CVMI_UNSBRK_SINGLE_BP = (short)2;
	final static short CVMI_UNSBRK_CBP = (short)4;
	
	/**
	 * A short | short yields an int; these compile without a cast only because they are constants
	 * that fit in a short. SINGLE_CBP = 2|4 = 6, ALL_CBP = 1|4 = 5, ALL_MIXED = 5|2 = 7.
	 */
	final static short CVMI_UNSBRK_SINGLE_CBP = CVMI_UNSBRK_SINGLE_BP | CVMI_UNSBRK_CBP;
	final static short CVMI_UNSBRK_ALL_CBP = CVMI_UNSBRK_ALL_BP | CVMI_UNSBRK_CBP;
	final static short CVMI_UNSBRK_ALL_MIXED = CVMI_UNSBRK_ALL_CBP | CVMI_UNSBRK_SINGLE_BP;
	
	// type for breakpoints
	public final static byte UNKNOWN_FLAG = 0X00;
	public final static byte TYPE_SYMBOLIC = 0x01;
	public final static byte TYPE_KEYWORD = 0x02;
	public final static byte TYPE_CHAR_CONST = 0x03;
	public final static byte TYPE_HEX_CONST = 0x04;
	public final static byte TYPE_PACKED_CONST = 0x05;
	public final static byte TYPE_HALFWORD = 0x06;
	public final static byte TYPE_FULLWORD= 0X07;
	public final static byte TYPE_FIGURATIVE= 0X08;
	/**
	 * Each type code equals its position in TYPES, so TYPES[code] == code for 0 through 8. New
	 * types must be appended to keep that true.
	 */
	public final static byte[] TYPES = new byte[]{UNKNOWN_FLAG,TYPE_SYMBOLIC,TYPE_KEYWORD,TYPE_CHAR_CONST,TYPE_HEX_CONST,TYPE_PACKED_CONST,TYPE_HALFWORD,TYPE_FULLWORD,TYPE_FIGURATIVE};
	
	//these are for offset parsing
	public final static byte POINTER24_FLAG = 1;
	public final static byte POINTER31_FLAG = 2;
	public final static byte FORWARD_FLAG = 3;
	public final static byte BACKWARD_FLAG = 4;
	public final static String POINTER24_SYMBOL = "@";
	public final static String POINTER31_SYMBOL = "%";
	public final static String FORWARD_SYMBOL = "+";
	public final static String BACKWARD_SYMBOL = "-";
	/**
	 * OFFSET_SYMBOLS and OFFSET_FLAGS are parallel arrays: the symbol at index i maps to flag i+1
	 * ("@" to 1, "%" to 2, "+" to 3, "-" to 4). Reorder both arrays together or neither.
	 */
	public final static String[] OFFSET_SYMBOLS = new String[]{POINTER24_SYMBOL,POINTER31_SYMBOL,FORWARD_SYMBOL,BACKWARD_SYMBOL};
	public final static byte[] OFFSET_FLAGS = new byte[]{POINTER24_FLAG,POINTER31_FLAG,FORWARD_FLAG,BACKWARD_FLAG};
	public final static String OFFSET_REGEX = "[\\+\\-@%][\\w]+"; // uses short hand of character classes to signify 1 specific symbol and a alphanumeric
	public final static int OFFSET_LIMIT = 4;
	
	//values for use by breakpoint types
	public final static byte EQUAL_FLAG = 1;
	/**
	 * Operator codes run from 1 to 6; 0 is not an operator value.
	 */
	public final static byte NOT_EQUAL_FLAG = 2;
	public final static byte GREATER_THAN_FLAG = 3;
	public final static byte GT_OR_EQUAL_FLAG = 4;
	public final static byte LESS_THAN_FLAG = 5;
	public final static byte LT_OR_EQUAL_FLAG = 6;

	public final static short CVMI_GCOUNT_ON = 1;
	public final static short CVMI_GCOUNT_OFF = 2;
	public final static short CVMI_GCOUNT_GET = 3;
	public final static short CVMI_GCOUNT_RESET = 4;
	public final static short CVMI_GCOUNT_QUERY = 5;

	public final static int CVMO_GCOUNT_OK = 0;
	public final static int CVMO_GCOUNT_ALREADY_ON = 4;
	public final static int CVMO_GCOUNT_TABNOTFOUND = 8;
	public final static int CVMO_GCOUNT_UNEXPERR = 20;
	
		/**
		 * (byte)0x80 is -128 in Java, so test these single-bit flags with &, not with < or >.
		 */
		public static final byte CVMO_BP_DUMMYBP = (byte) 0x80;
		public static final byte CVMO_BP_STTRENDW =(byte)0x40;			//STEP trace enabled flag
		public static final byte CVMO_BP_STTRNEWT =(byte)0x20;
		
		public static final String ASM = "ASM";
		public static final String COBOL = "COBOL";
		public static final String PL_I = "PL/I";

	public Object getObject();
	public short getMessageID();
	
	/**
	 * getSubmessageID -
	 * 
	 * This method allows a sub-message ID of any Message Request or Response to be returned
	 *
	 * @return short The ID of this Debug Message
	 */
	public short getSubmessageID();
	/**
	 * getSequencenumber -
	 * 
	 * This method allows a Sequence number of any Message Request or Response to be returned
	 *
	 * @return Sequencenumber of this message
	 */
	public int getSequencenumber();
	
	
	/**
	 * Sequence numbers travel as int because the header field is an unsigned 2-byte value (0 to
	 * 65535), and a Java short cannot hold values above 32767.
	 */
	void setSequencenumber(int sequencenumber,boolean bypasscontrols);
	/**
	 * setSequenceNumber - 
	 * Set a sequence number for a message.
	 * @param sequencenumber The Sequence number to set
	 * 
	 */
	public void setSequencenumber(int sequencenumber);
	public void setSequencenumber(Object sequencenumber);
	
	
	/**
	 * setSubmessageID -
	 * 
	 * This method allows a sub-message ID of any Message Request or Response to be set to specify the type
	 * of message.
	 */
	void setSubmessageID(short submessageID) throws ITException;
	/**
	 * The Object overload also declares ITException, so callers handle a rejected ID the same way
	 * with either form.
	 */
	void setSubmessageID(Object submessageID) throws ITException;
	
	
	void setObject(Object object);
	
	/**
	 * statusMessage
	 * Creates a garden variety status message for the purpose of adding a list of status 
	 * messages to a more critical message
	 *  
	 * @param code a status code
	 * @param message a status message
	 */
	public StatusMessage statusMessage(short code, String message);
	
	/**	
	 * statusMessage
	 * Creates a garden variety status message for the purpose of adding a list of status 
	 * messages to a more critical message
	 *  
	 * @param code a status code
	 * @param messages the status messages
	 */
	
	public StatusMessage statusMessage(short code, String[] messages);
	
	/**
	 * Return the message size
	 * This is *different* from the size of the object.
	 */
	public int getSize();

	/**
	 * Build the message bytes: the header, then the body
	 * @return ByteBuffer at position 0
	 * @throws Exception
	 */
	public ByteBuffer getBuffer() throws Exception;

	/**
	 * Read a message from its bytes, header first
	 * @param buffer the message bytes
	 * @return this message
	 * @throws Exception
	 */
	public DebugMessage extractMessage(ByteBuffer buffer) throws Exception;

	/**
	 * @return whether the underlying buffer was disposed
	 */
	public boolean isDisposed();

	/**
	 * @param disposed the status of the underlying buffer
	 */
	public void setDisposed(boolean disposed);
}
