package com.ca.intertest.tools;

import org.w3c.dom.Element;

/**
 * Parse assembler source. Variables and labels are read as for COBOL; with lang 16 parseSource
 * also reads the cross reference into the alternate variable names, takes the length of deeper
 * items from gt_alng and sets the levels from gt_fl.
 *
 * @see parseSource
 */
public class parseASM extends parseCOBOL implements IParseSource {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	public parseASM(XMLFile xml, Element member) {
		super(xml, member);
		scansource = new scanASM();
		lang = 16;
	}

	/**
	 * Assembler listing lines add nothing beyond the statement xref and the cross reference.
	 */
	@Override
	void parseLine(String line, int statementnumber, int linenumber) {
	}
}
