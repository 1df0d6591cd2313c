package com.ca.intertest.tools;

import org.w3c.dom.Element;

/**
 * Parse COBOL source. Labels, the nesting of symbols, the group lengths, the comparator and the
 * keeping of every variable follow the same rules as for PL/I and come from parsePLI.
 *
 * @see parseSource
 */
public class parseCOBOL extends parsePLI implements IParseSource {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	/**
	 * Source attribute names removed once their values are copied to the common names. gt_fsiz is
	 * not listed: parseSource reads it for the length afterwards.
	 */
	private final static String[] unusedAttrs = { "gt_name", "gt_abslv", "gt_datst", "gt_disp" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

	public parseCOBOL(XMLFile xml, Element member) {
		super(xml, member);
		scansource = new scanCOBOL();
		lang = 32;
	}

	@Override
	void parseVariableElement(Element variable) {
		String level = variable.getAttribute("gt_abslv"); //$NON-NLS-1$

		// As for PL/I, a level of 0 is stored as 1.
		if (level.equals("0")) { //$NON-NLS-1$
			level = "1"; //$NON-NLS-1$
		}

		String offset = variable.getAttribute("gt_disp"); //$NON-NLS-1$

		variable.setAttribute("name", variable.getAttribute("gt_name")); //$NON-NLS-1$ //$NON-NLS-2$
		variable.setAttribute("level", level); //$NON-NLS-1$
		variable.setAttribute("offset", offset); //$NON-NLS-1$
		variable.setAttribute("structureoffset", offset); //$NON-NLS-1$
		variable.setAttribute("statementnumber", variable.getAttribute("gt_datst")); //$NON-NLS-1$ //$NON-NLS-2$

		removeUnusedAttrs(variable, unusedAttrs);
	}

	/**
	 * The program line that holds WORKING-STORAGE SECTION gets the special registers.
	 */
	@Override
	void parseLine(String line, int statementnumber, int linenumber) {
		if (!scansource.isCommentLine(line)
				&& scansource.getSourceSegment(line).contains("WORKING-STORAGE SECTION")) { //$NON-NLS-1$
			for (Element register : CobolSpecialRegisters.getSpecVars(xml, statementnumber, linenumber)) {
				elements.put(register, null);
			}
			addVerb(StatementType.VARIABLE.name(), null, statementnumber, 0, linenumber, 0);
		}
	}
}
