package com.ca.intertest.tools;

/**
 * Scans an assembler listing. Layout of a program-text line, 1-based columns:
 * <ul>
 * <li>1-35: location, object code and addresses, not read</li>
 * <li>36-40: the statement number, right-aligned</li>
 * <li>41-111: the source statement (source columns 1-71; <code>*</code> in column 41 makes a
 * comment line), 112 the continuation column, 113-120 the sequence field</li>
 * </ul>
 */
public class scanASM extends scanSource {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	public scanASM() {
		super(16, 35, 40, 40, 111, NAME_TOKEN);
	}

	public boolean isCommentLine(String line) {
		return line.length() > getStmtStart() && line.charAt(getStmtStart()) == '*';
	}
}
