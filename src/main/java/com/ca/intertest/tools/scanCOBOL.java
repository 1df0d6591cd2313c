package com.ca.intertest.tools;

/**
 * Scans a COBOL listing. Layout of a program-text line, 1-based columns:
 * <ul>
 * <li>1-9: blanks, then the statement (line) number as six zero-padded digits; the numbers of the
 * cross reference are not zero-padded and so are not read</li>
 * <li>10-18: nesting and copy columns, not read</li>
 * <li>19-98: the source image: 19-24 sequence area, 25 indicator (<code>*</code> or
 * <code>/</code> for a comment line), 26-90 program text (areas A and B), 91-98 identification
 * area</li>
 * </ul>
 */
public class scanCOBOL extends scanSource {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	/** Index of the indicator column. */
	private static final int INDICATOR = 24;

	public scanCOBOL() {
		super(32, 0, 9, 25, 90, "[A-Za-z0-9]+(-+[A-Za-z0-9]+)*"); //$NON-NLS-1$
	}

	/**
	 * The line number has six digits.
	 */
	@Override
	protected boolean isNumber(String field) {
		return field.trim().length() == 6 && super.isNumber(field);
	}

	public boolean isCommentLine(String line) {
		if (line.length() <= INDICATOR) {
			return false;
		}
		char indicator = line.charAt(INDICATOR);
		return indicator == '*' || indicator == '/';
	}
}
