package com.ca.intertest.tools;

import java.util.List;

/**
 * IScanSource -
 * Describes how the lines of a source listing are scanned.
 */

public interface IScanSource {
	/**
	 * Parse bytes of source and return the line number.
	 * This only works on lines beginning with a sequence number
	 * @param line
	 * @return
	 */
	abstract int getStatement(String line);
	
	/**
	 * Offset into the line of the source data
	 * Stripblanks is set to false, if this is overridden 
	 * the parsers should stringblanks and adjust this number
	 * @return absolute start position
	 */
	abstract int getSourceOffset();
	
	/**
	 * Return the number of source bytes to include for the statement 
	 * coverage information
	 * @return number of non comment bytes
	 */
	abstract  int getSourceLength();
	
	/**
	 * get statement type
	 * @return the language code: 16 for assembler, 32 for COBOL, 128 for PL/I
	 */
	public int getType();
	
	/**
	 * is this a valid line
	 * @param line
	 * @return
	 */
	public boolean isCandidate(String line); 
	
	/**
	 * Return just the source segment of the source line passed
	 * @param line
	 * @return a valid Source segment 
	 */
	public String getSourceSegment(String line);
	
	/**
	  * @param s
	  * @return true if the line holds executable code
	  */
	public boolean isExecuteCode(String s);
	
	/**
	 * determine if this is still a comment line (if possible) - this can now track / *
	 * @param line
	 * @return
	 */
	public boolean isCommentLine(String line);
	
	/**
	 * Takes the list of known qualifiers for a data item, and
	 * the working line and builds the structure that contains the various 
	 * strings the qualifiers can take on.
	 *	
	 * @param line 
	 */
	public List<String> getStringTokens(String line);
	
	/**
	 * The pattern is passed as a String; getLineRegex returns one in the same form.
	 */
	public List<String> getStringTokens(String line,String regex);
	
	/**
	 * The interface has no setter for this pattern, so callers can only read it.
	 */
	public String getLineRegex();
	
	/**
	 * 
	 * @return true if the source has margins between sequence,comment and statement
	 */
	public boolean isStripblanks();
	
	/**
	 * Returns the sequence number end for ASM
	 * @return
	 */
	public int getSeqEnd();
	
	/**
	 * Returns the sequence number start for ASM
	 * @return
	 */
	public int getSeqStart();
	
	
	/**
	 * Returns the ASM start of comment region
	 * @return
	 * 
	 */
	public int getStmtComment();
	
	/**
	 * Returns the ASM start of statement
	 * @return
	 */
	public int getStmtStart();
	
}
