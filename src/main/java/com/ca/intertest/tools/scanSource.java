package com.ca.intertest.tools;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Column layout of the program-text lines of a compiler listing, shared by scanASM, scanCOBOL and
 * scanPLI. Positions are 0-based indexes into the line as parseSource hands it over: the statement
 * number lies in [seqStart, seqEnd), right after blanks or right-aligned, and the program text in
 * [stmtStart, stmtComment). Each subclass gives its layout in 1-based columns.
 */
abstract class scanSource implements IScanSource {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	/** Pattern of a name or keyword in assembler and PL/I text. */
	static final String NAME_TOKEN = "[A-Za-z$#@_][A-Za-z0-9$#@_]*"; //$NON-NLS-1$

	private final int type;
	private final int seqStart;
	private final int seqEnd;
	private final int stmtStart;
	private final int stmtComment;
	private final String lineRegex;

	/**
	 * @param type language code that parseSource compares with: 16, 32 or 128
	 * @param seqStart first index of the statement number field
	 * @param seqEnd index after the statement number field
	 * @param stmtStart first index of the program text
	 * @param stmtComment index after the program text
	 * @param lineRegex pattern of one token of program text
	 */
	scanSource(int type, int seqStart, int seqEnd, int stmtStart, int stmtComment, String lineRegex) {
		this.type = type;
		this.seqStart = seqStart;
		this.seqEnd = seqEnd;
		this.stmtStart = stmtStart;
		this.stmtComment = stmtComment;
		this.lineRegex = lineRegex;
	}

	/**
	 * The statement number of a program-text line: the number field holds blanks and then digits
	 * (and blanks after them). Any other line gives -1.
	 */
	public int getStatement(String line) {
		if (line.length() <= seqStart) {
			return -1;
		}
		String field = line.substring(seqStart, Math.min(seqEnd, line.length()));
		return isNumber(field) ? Integer.parseInt(field.trim()) : -1;
	}

	/**
	 * @param field the statement number field of a line
	 * @return true when the field holds a statement number
	 */
	protected boolean isNumber(String field) {
		return field.trim().matches("[0-9]+"); //$NON-NLS-1$
	}

	public int getSourceOffset() {
		return stmtStart;
	}

	public int getSourceLength() {
		return stmtComment - stmtStart;
	}

	public int getType() {
		return type;
	}

	public boolean isCandidate(String line) {
		return getStatement(line) >= 0;
	}

	public String getSourceSegment(String line) {
		if (line.length() <= stmtStart) {
			return ""; //$NON-NLS-1$
		}
		return line.substring(stmtStart, Math.min(stmtComment, line.length()));
	}

	public boolean isExecuteCode(String s) {
		return isCandidate(s) && !isCommentLine(s) && getSourceSegment(s).trim().length() > 0;
	}

	/**
	 * The tokens of the line's program text that match getLineRegex, in order.
	 */
	public List<String> getStringTokens(String line) {
		return getStringTokens(line, lineRegex);
	}

	/**
	 * The tokens of the line's program text that match the regex, in order.
	 */
	public List<String> getStringTokens(String line, String regex) {
		List<String> tokens = new ArrayList<String>();
		Matcher matcher = Pattern.compile(regex).matcher(getSourceSegment(line));
		while (matcher.find()) {
			tokens.add(matcher.group());
		}
		return tokens;
	}

	public String getLineRegex() {
		return lineRegex;
	}

	public boolean isStripblanks() {
		return false;
	}

	public int getSeqEnd() {
		return seqEnd;
	}

	public int getSeqStart() {
		return seqStart;
	}

	public int getStmtComment() {
		return stmtComment;
	}

	public int getStmtStart() {
		return stmtStart;
	}
}
