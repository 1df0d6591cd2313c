package com.ca.intertest.tools;

/**
 * The kind of name a message carries: a program, a CICS transaction or a CICS terminal.
 */
public enum FileType {
	PROGID, TRANID, TERMID;

	static final String cacopyright = "Copyright (c) 2017 Example Corp";
}
