package com.ca.intertest.tools;

import java.math.BigDecimal;

/**
 * Scans a PL/I listing. Layout of a program-text line, 1-based columns:
 * <ul>
 * <li>1-8: blanks, then the statement number (blanks may follow it)</li>
 * <li>scantype 1 (compiler version below 3): 9-16 level and nesting columns, not read; program
 * text in 17-87</li>
 * <li>scantype 2 (compiler version 3 and above): 9-19 file, level and nesting columns, not read;
 * program text in 20-90</li>
 * </ul>
 * Comments <code>/* ... *&#47;</code> are tracked across lines.
 */
public class scanPLI extends scanSource {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	/** Index of the program text by scantype. */
	private static final int[] SOURCE_START = { 0, 16, 19 };
	/** Length of the program text (source margins 2-72). */
	private static final int SOURCE_LENGTH = 71;

	private final int scantype;
	/** True while a comment opened on an earlier line is still open. */
	private boolean inComment = false;

	/**
	 * @param version the PL/I compiler version (gt_m_plc), e.g. "3.8"; empty for none
	 */
	public scanPLI(String version) {
		this(scantype(version));
	}

	private scanPLI(int scantype) {
		super(128, 0, 8, SOURCE_START[scantype], SOURCE_START[scantype] + SOURCE_LENGTH, NAME_TOKEN);
		this.scantype = scantype;
	}

	private static int scantype(String version) {
		try {
			return new BigDecimal(version.trim()).compareTo(new BigDecimal(3)) < 0 ? 1 : 2;
		} catch (NumberFormatException e) { // no version, or not a number
			return 1;
		}
	}

	/**
	 * @return the listing layout: 1 for a compiler version below 3 or none, 2 for 3 and above
	 */
	public int getScantype() {
		return scantype;
	}

	/**
	 * True when the program text holds nothing but comment text, in a comment that starts on this
	 * line or is still open from an earlier one. Every call moves the tracking past the line.
	 */
	public boolean isCommentLine(String line) {
		String text = getSourceSegment(line);
		boolean open = inComment;
		boolean comment = inComment;
		boolean code = false;
		int i = 0;
		while (i < text.length()) {
			if (open) {
				int end = text.indexOf("*/", i); //$NON-NLS-1$
				open = end < 0;
				i = open ? text.length() : end + 2;
			} else if (text.startsWith("/*", i)) { //$NON-NLS-1$
				open = true;
				comment = true;
				i += 2;
			} else {
				code |= text.charAt(i) != ' ';
				i++;
			}
		}
		inComment = open;
		return comment && !code;
	}
}
