/*
 * Shared string constants. They hold key names (mostly lowercase words), display names for run
 * modes and languages, two prefixes, zip entry names, charset names, a content type and date-time
 * patterns. Interface fields are implicitly public, static and final, so code can refer to them
 * through the interface name or by implementing it. A value does not always match its constant's
 * name, so the string, not the name, is what has to match elsewhere.
 */
package com.ca.intertest.tools;

public interface XMLConstants {
	final static String cacopyright = "Copyright (c) 2017 Example Vendor";
	
	/**
	 * The //$NON-NLS-1$ markers flag literals as not meant for translation; the constants without
	 * a marker behave the same at run time.
	 */
	final static String PLUGIN_ID = "com.ca.intertest"; //$NON-NLS-1$
	final static String ZIP_METADATA = "metadata"; //$NON-NLS-1$
	final static String ZIP_LISTING = "listing"; //$NON-NLS-1$

	final static String TERMID_PREFIX = "$TERM_"; //$NON-NLS-1$
	
	final static String TRANID_PREFIX = "$TRAN_"; //$NON-NLS-1$
	
	final static String ACTION = "action"; //$NON-NLS-1$
	final static String ADDRESS = "address"; //$NON-NLS-1$
	final static String ALET = "alet"; //$NON-NLS-1$

	final static String ALTVARNAMES = "altvarnames"; //$NON-NLS-1$ 
	final static String ALTVAR = "altvar";//$NON-NLS-1$
	/**
	 * Unlike most keys, BATCH, CICS, FILE and the language names are capitalised, so a
	 * case-sensitive comparison with a lowercase form fails.
	 */
	final static String BATCH = "Batch"; //$NON-NLS-1$
	final static String BREAKPOINT = "breakpoint"; //$NON-NLS-1$
	final static String CICS = "CICS"; //$NON-NLS-1$
	final static String CLIENT = "client"; //$NON-NLS-1$
	final static String CLOSE = "close"; //$NON-NLS-1$
	final static String CMD = "cmd"; //$NON-NLS-1$
	final static String PL1 = "PL/I";//$NON-NLS-1$
	final static String COBOL = "COBOL"; //$NON-NLS-1$
	final static String ASM = "ASM"; //$NON-NLS-1$
	final static String CONNECT = "connect"; //$NON-NLS-1$
	final static String COMMENT = "comment";
	final static String CORE = "core"; //$NON-NLS-1$
	final static String CUREXSTMTS = "curexstmts"; //$NON-NLS-1$
	/**
	 * DAY, LANGUAGE and TOD share a gt_m_ prefix that the other keys lack, and TIMESTAMP is time,
	 * so the constant names are no guide to these values.
	 */
	final static String DAY = "gt_m_jul"; //$NON-NLS-1$
	final static String DSN = "dsn"; //$NON-NLS-1$
	final static String ENCRYPTED = "encrypted"; //$NON-NLS-1$
	final static String ERRORLEVEL = "errorlevel"; //$NON-NLS-1$
	final static String EXPRESSION = "expression"; //$NON-NLS-1$
	final static String FILE = "File"; //$NON-NLS-1$
	final static String FIRST_STATEMENT = "firststatement"; //$NON-NLS-1$
	final static String GET = "get"; //$NON-NLS-1$
	final static String GETFILE = "getfile"; //$NON-NLS-1$
	final static String GO = "go"; //$NON-NLS-1$
	final static String HIGHHALF = "highhalf"; //$NON-NLS-1$
	final static String INCLUDEDJCL = "includedJCL"; //$NON-NLS-1$
	final static String INFO = "info"; //$NON-NLS-1$
	final static String JOBSTREAM = "jobstream"; //$NON-NLS-1$
	final static String LABELS = "pgmlabel"; //$NON-NLS-1$
	
	/**
	 * LABEL_NAME is file_name while LABELS is pgmlabel, so the label keys differ by their strings,
	 * not by how their names read.
	 */
	final static String LABEL_NAME = "file_name";
	final static String LABEL_FILE_NAME = "label_file_name"; //$NON-NLS-1$

	final static String VERBS_FILE_NAME = "verbs_file_name"; //$NON-NLS-1$

	final static String LANG = "lang"; //$NON-NLS-1$
	final static String LANGUAGE = "gt_m_lang"; //$NON-NLS-1$
	final static String LENGTH = "length"; //$NON-NLS-1$
	final static String LEVEL = "level"; //$NON-NLS-1$
	final static String LINENUMBER = "linenumber"; //$NON-NLS-1$
	final static String LINENUMBER_LAST = "lastlinenumber"; //$NON-NLS-1$
	final static String LINENUMBERS = "linenumbers"; //$NON-NLS-1$
	
	final static String LISTING_FILE_NAME = "listing_file_name"; //$NON-NLS-1$
	final static String MEMBER = "member"; //$NON-NLS-1$
	final static String MEMBERLIST = "memberlist"; //$NON-NLS-1$
	final static String MSG = "msg"; //$NON-NLS-1$
	final static String NAME = "name"; //$NON-NLS-1$
	final static String OFFSET = "offset"; //$NON-NLS-1$
	final static String PASSWORD = "password"; //$NON-NLS-1$
	final static String PROGID = "progid"; //$NON-NLS-1$
	final static String RECORD_COUNT = "records"; //$NON-NLS-1$
	final static String REQUEST = "request"; //$NON-NLS-1$
	final static String SERVER_NAME = "server"; //$NON-NLS-1$
	final static String SERVICE = "service"; //$NON-NLS-1$
	final static String SESSION = "session"; //$NON-NLS-1$
	final static String SET = "set"; //$NON-NLS-1$
	final static String SCANTYPE = "scantype"; //$NON-NLS-1$
	final static String SHUTDOWN = "shutdown"; //$NON-NLS-1$
	final static String STARTBATCH = "startbatch"; //$NON-NLS-1$
	final static String STARTCICS = "startcics"; //$NON-NLS-1$
	final static String STATEMENT = "statement"; //$NON-NLS-1$
	final static String STATEMENT_LAST = "laststatement"; //$NON-NLS-1$
	final static String STATEMENT_SUBINDEX = "subindex"; //$NON-NLS-1$
	final static String STATEMENT_OFFSET = "statementoffset"; //$NON-NLS-1$
	final static String STATEMENT_OFFSET_LAST = "statementoffsetlast"; //$NON-NLS-1$
	final static String STATEMENT_NUMBER = "statementnumber"; //$NON-NLS-1$
	/**
	 * A content-type string in the type/vnd.name form, unlike the plain keys around it.
	 */
	final static String HTTP_CONTENT_DSECT = "application/vnd.ca.intertest.dsect"; //$NON-NLS-1$
	final static String STATEMENT_SUB_NUMBER = "statement_sub_number"; //$NON-NLS-1$
	final static String STATEMENT_TYPE = "statement_type"; //$NON-NLS-1$
	final static String STEP = "step"; //$NON-NLS-1$
	final static String STRUCTURE = "pgmstructure"; //$NON-NLS-1$
	final static String STRUCTUREOFFSET = "structureoffset"; //$NON-NLS-1$
	final static String SYMBOLS = "symbols"; //$NON-NLS-1$
	final static String TERMID = "termid"; //$NON-NLS-1$
	final static String TIMESTAMP = "time"; //$NON-NLS-1$
	final static String TOD = "gt_m_tim"; //$NON-NLS-1$
	final static String TOTEXSTMTS = "totexstmts"; //$NON-NLS-1$
	final static String TRANSID = "transid"; //$NON-NLS-1$
	final static String USERID = "userid"; //$NON-NLS-1$
	final static String VALUE = "value"; //$NON-NLS-1$
	final static String VARIABLE = "variable"; //$NON-NLS-1$
	final static String VARIABLES = "variables"; //$NON-NLS-1$
	final static String VARIABLE_FILE_NAME = "variable_file_name"; //$NON-NLS-1$

	final static String VERSION = "version"; //$NON-NLS-1$
	final static String VERB = "verb"; //$NON-NLS-1$
	final static String VERBTABLE = "verbtable"; //$NON-NLS-1$
	final static String VERB_DATA = "verb_data"; //$NON-NLS-1$

	final static String XTRANID = "xtranid"; //$NON-NLS-1$
	final static String XREF = "xref"; //$NON-NLS-1$
	final static String UNKNOWN = "unknown"; //$NON-NLS-1$
	/**
	 * Charset names that Java accepts: UTF-8 is a standard charset, and IBM1047 is the single-byte
	 * EBCDIC code page the message classes pass as a literal when they encode and decode text.
	 */
	final static String UTF_8 = "UTF-8"; //$NON-NLS-1$
	final static String IBM_1047 = "IBM1047"; //$NON-NLS-1$
	/**
	 * Date-format pattern: the quoted slashes are literal text, yyyy is the year, MM the month, dd
	 * the day, HH the 24-hour hour, mm minutes and ss seconds.
	 */
	final static String FULL_TIME_FORMAT = "yyyy'/'MM'/'dd HH:mm:ss"; //$NON-NLS-1$
	/**
	 * Adds a space and the pattern letter z, which prints the time zone name.
	 */
	final static String FULL_TIME_FORMAT_ZONE = FULL_TIME_FORMAT + " z";

}
