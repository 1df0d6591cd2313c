package com.ca.intertest.tools;

import java.util.Hashtable;

import org.w3c.dom.Element;

/**
 * Utility class with static access, to handle the conversion of XMLrecord attributevalues to string representations,
 * or appropriate object types where needed.
 * 
 */
public class Attribute {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	/** Empty String constant. */
	public static final String EMPTY = "";

	/** Collection of Attributes of various types, stored in a Hashtable. */
	public static final Hashtable<String, IAttribute> attributes = new Hashtable<String, IAttribute>();

	static {
		// Each entry is a shared prototype keyed by its tag name, and the key always equals the
		// name passed to the constructor. getInstance reads only a prototype's getType() and
		// getTitle() to build a fresh instance. toString, getValue and getTitle work on the
		// prototype itself. Every prototype starts from Attribute.EMPTY. A later put under an
		// existing key replaces the earlier entry.
		Attribute.attributes.put("gt_m_lang", new LanguageAttribute("gt_m_lang", "Language",
																	Attribute.EMPTY));
		Attribute.attributes.put("gt_m_nam", new StringAttribute("gt_m_nam", "Name", Attribute.EMPTY));
		Attribute.attributes.put("gt_m_flg", new HexAttribute("gt_m_flg", "Flag", Attribute.EMPTY));
		Attribute.attributes.put("gt_m_re_", new IntAttribute("gt_m_re_", "Internal Records",
																	Attribute.EMPTY));
		Attribute.attributes.put("gt_evel", new IntAttribute("gt_evel", "Level", Attribute.EMPTY));
		Attribute.attributes.put("gt_datst", new IntAttribute("gt_datst", "Variable Statement",
																	Attribute.EMPTY));
		Attribute.attributes.put("lablstmt", new IntAttribute("lablstmt", "Label", Attribute.EMPTY));
		Attribute.attributes.put("pl1estmt", new IntAttribute("pl1estmt", "PL/I Entry Label",
																	Attribute.EMPTY));
		Attribute.attributes.put("gt_name", new StringAttribute("gt_name", "Variable Name",
																	Attribute.EMPTY));
		Attribute.attributes.put("gt_abslv", new IntAttribute("gt_abslv", "Absolute Level",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_disp", new IntAttribute("gt_disp", "COBOL/ASM Displacement",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_cell", new IntAttribute("gt_cell", "COBOL/ASM BL Cell number",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_dmax1", new IntAttribute("gt_dmax1", "Dimension Size 1",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_dmax2", new IntAttribute("gt_dmax2", "Dimension Size 2",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_dmax3", new IntAttribute("gt_dmax3", "Dimension Size 3",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_dmax4", new IntAttribute("gt_dmax4", "Dimension Size 4",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_dmax5", new IntAttribute("gt_dmax5", "Dimension Size 5",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_dmax6", new IntAttribute("gt_dmax6", "Dimension Size 6",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_dmax7", new IntAttribute("gt_dmax7", "Dimension Size 7",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_incr1", new IntAttribute("gt_incr1", "Array Increment 1",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_incr2", new IntAttribute("gt_incr2", "Array Increment 2",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_incr3", new IntAttribute("gt_incr3", "Array Increment 3",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_incr4", new IntAttribute("gt_incr4", "Array Increment 4",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_incr5", new IntAttribute("gt_incr5", "Array Increment 5",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_incr6", new IntAttribute("gt_incr6", "Array Increment 6",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_incr7", new IntAttribute("gt_incr7", "Array Increment 7",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_namel", new IntAttribute("gt_namel", "Name Length -1",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_pic", new StringAttribute("gt_pic", "Picture", Attribute.EMPTY));
		Attribute.attributes.put("gt_scale", new HexAttribute("gt_scale", "Scaling Positions",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_sigfl", new IntAttribute("gt_sigfl", "Left Significant Figures",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_sigfr", new IntAttribute("gt_sigfr",
		                                                          "Right Significant Figures",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_dmaps", new IntAttribute("gt_dmaps", "DMAP Value",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_pvdcl", new IntAttribute("gt_pvdcl", "DCL Statement Number",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_fsiz", new IntAttribute("gt_fsiz", "Datafield Size -1",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_pvoff", new IntAttribute("gt_pvoff", "PLI Offset",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_pvsof", new IntAttribute("gt_pvsof", "PLI Structure Offset",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_pvsln", new IntAttribute("gt_pvsln", "PLI Structure Level",
		                                                          Attribute.EMPTY));
		// The HexBooleanAttribute, AsmVerAttribute, DecimalAttribute, CobVerAttribute and
		// OptVerAttribute entries are only rebuilt by getInstance if their getType() codes appear
		// in its switch.
		Attribute.attributes.put("gt_m_xa", new HexBooleanAttribute("gt_m_xa", "XA", Attribute.EMPTY));
		Attribute.attributes.put("gt_m_aty", new AsmVerAttribute("gt_m_aty", "Type", Attribute.EMPTY));
		Attribute.attributes.put("gt_m_plc", new DecimalAttribute("gt_m_plc", "PL/I Version",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_m_cty", new CobVerAttribute("gt_m_cty", "COBOL Version",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_m_opt", new OptVerAttribute("gt_m_opt", "Optimizer",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_m_avr", new StringAttribute("gt_m_avr", "ASM Version",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_pvdes", new IntAttribute("gt_pvdes", "PLI Structure Desc",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_prec", new HexAttribute("gt_prec", "PLI Precision",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_pvdes", new IntAttribute("gt_pvdes", "PLI Structure Desc",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_m_jul", new IntAttribute("gt_m_jul", "Julian Date",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_m_tim", new IntAttribute("gt_m_tim", "Time of day",
		                                                          Attribute.EMPTY));
		// A CalendarAttribute prototype; getInstance rebuilds it through type code 4.
		Attribute.attributes.put("time", new CalendarAttribute("time", "Date/Time", Attribute.EMPTY));
		Attribute.attributes.put("records", new IntAttribute("records", "Records", Attribute.EMPTY));
		Attribute.attributes.put("version",
		                             new StringAttribute("version", "Version", Attribute.EMPTY));
		Attribute.attributes.put("statementnumber",
		                             new IntAttribute("statementnumber", "Statement", Attribute.EMPTY));
		Attribute.attributes.put("statement_sub_number",
		                             new IntAttribute("statement_sub_number",
		                                                  "Statement sub number", Attribute.EMPTY));
		Attribute.attributes.put("laststatement",
		                             new IntAttribute("laststatement", "Statement", Attribute.EMPTY));
		Attribute.attributes.put("subindex", new IntAttribute("subindex", "Statement subindex",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("statement_type",
		                             new HexAttribute("statement_type", "Statement type",
		                                                  Attribute.EMPTY));
		Attribute.attributes.put("linenumber", new IntAttribute("linenumber", "Line", Attribute.EMPTY));
		Attribute.attributes.put("lastlinenumber",
		                             new IntAttribute("lastlinenumber", "Last Line", Attribute.EMPTY));
		Attribute.attributes.put("verb_data",
		                             new IntAttribute("verb_data", "Verb Data", Attribute.EMPTY));
		Attribute.attributes.put("offset", new IntAttribute("offset", "Offset", Attribute.EMPTY));
		Attribute.attributes.put("structureoffset",
		                             new IntAttribute("structureoffset", "StructureOffset",
		                                                  Attribute.EMPTY));
		Attribute.attributes.put("length", new IntAttribute("length", "Length", Attribute.EMPTY));
		Attribute.attributes.put("level", new IntAttribute("level", "Level", Attribute.EMPTY));
		Attribute.attributes.put("gt_sign", new SignAttribute("gt_sign", "Sign Indicator",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_dptyp", new DptypAttribute("gt_dptyp", "Usage Data Type",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_usag", new UsagAttribute("gt_usag", "COBOL Data Type",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_pvdtp", new PvdtpAttribute("gt_pvdtp", "PL/I Data Type",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_dstyp", new DstypAttribute("gt_dstyp", "Location Data Type",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_fl", new FlAttribute("gt_fl", "Cell Flag", Attribute.EMPTY));
		Attribute.attributes.put("gt_fl2", new Fl2Attribute("gt_fl2", "Dependency Flag",
		                                                          Attribute.EMPTY));
		Attribute.attributes.put("gt_nflg", new NflgAttribute("gt_nflg", "Data Label Flag",
		                                                          Attribute.EMPTY));

	}

	/**
	 * Static method to generate a specific Attribute extension class depending on the type
	 * associated with the given attribute name.  The generated instance will already be initially
	 * populated after generation through conversion of the given initial value.  If the attribute
	 * name is not defined in the normalised attribute table, a StringAttribute is created.
	 * @param name the tag name of the Attribute
	 * @param value the initial value of the attribute
	 * @return a suitably typed Attribute instance.
	 */
	public static synchronized IAttribute getInstance(String name, String value) {
		// Prototypes are looked up by exact tag name, and the lookup is case-sensitive.
		IAttribute attr = Attribute.attributes.get(name);
		// An unregistered name still gets a usable attribute: a StringAttribute whose title is the
		// name itself, in line with getTitle.
		if (attr == null) { return new StringAttribute(name, name, value); }

		// Each listed type code maps to exactly one class, which is built fresh with the
		// prototype's title. For a code not listed, the prototype from the table is returned
		// rather than a new instance. That caller then holds the same object that toString,
		// getValue and every later lookup of the name also use.
		switch (attr.getType()) {
		case 1: return new StringAttribute(name, attr.getTitle(), value);
		case 3: return new BooleanAttribute(name, attr.getTitle(), value);

		case 4: return new CalendarAttribute(name, attr.getTitle(), value);

		case 5: return new DecimalAttribute(name, attr.getTitle(), value);
		case 6: return new HexAttribute(name, attr.getTitle(), value);
		case 7: return new HexBooleanAttribute(name, attr.getTitle(), value);
		case 8: return new IntAttribute(name, attr.getTitle(), value);
		case 9: return new LanguageAttribute(name, attr.getTitle(), value);
		case 10: return new OptVerAttribute(name, attr.getTitle(), value);
		case 11: return new DptypAttribute(name, attr.getTitle(), value);
		case 12: return new DstypAttribute(name, attr.getTitle(), value);
		case 13: return new SignAttribute(name, attr.getTitle(), value);
		case 14: return new FlAttribute(name, attr.getTitle(), value);
		case 15: return new Fl2Attribute(name, attr.getTitle(), value);
		case 16: return new NflgAttribute(name, attr.getTitle(), value);
		case 17: return new CobVerAttribute(name, attr.getTitle(), value);
		case 18: return new PvdtpAttribute(name, attr.getTitle(), value);
		case 19: return new UsagAttribute(name, attr.getTitle(), value);
		// Code 2 sits out of numeric order, but case order has no effect in a switch.
		// AsmVerAttribute.getType returns this code.
		case 2: return new AsmVerAttribute(name, attr.getTitle(), value);
		default: return attr;
		}

	}

	/**
	 * Static method to generate a specific string output of an attribute value depending on the type
	 * associated with the given attribute name.
	 * @param name the tag name of the Attribute
	 * @param value the initial value of the attribute
	 * @return a suitably formatted string
	 */
	public static synchronized String toString(String name, String value) {
		IAttribute attr = Attribute.attributes.get(name);
		// Unregistered names pass the raw value through unchanged, with no formatting.
		if (attr == null) { return value; }

		return attr.toString(value);

	}

	/**
	 * Static method to generate a specific string output of an attribute value depending on the type
	 * associated with the given attribute name.
	 * @param name the tag name of the Attribute
	 * @param element the DOM element containing the attribute and value
	 * @return a suitably formatted string
	 */
	public static synchronized String toString(String name, Element element)
	                      {
		// Under DOM rules, getAttribute returns an empty string rather than null when the
		// attribute is absent. A missing attribute is therefore formatted like any other value.
		return Attribute.toString(name, element.getAttribute(name));
	}

	/**
	 * Static method to update a specific attribute object, and return the appropriate value
	 * depending on the type associated with the given attribute name.
	 * @param name the tag name of the Attribute
	 * @param value the value of the attribute in the format for it's associated type
	 * @return an Object containing the value, eg {@link Integer}, {@link Double}, {@link String}
	 */
	public static synchronized Object getValue(String name, String value) {
		IAttribute attr = Attribute.attributes.get(name);
		// Unregistered names return the raw string, so callers may receive a String even where a
		// typed value such as an Integer is expected for other names.
		if (attr == null) { return value; }

		// setValue updates the shared prototype, not a copy, so the new value is seen by every
		// later use of this name. Class-level synchronization keeps one caller's update and
		// returned value from interleaving with another's, among callers of these static methods.
		return attr.setValue(value);

	}

	/**
	 * Static method to update a specific attribute object, and return the appropriate value
	 * depending on the type associated with the attribute.
	 * @param name the tag name of the Attribute
	 * @param element the DOM Element containing the attribute
	 * @return an Object containing the value, eg {@link Integer}, {@link Double}, {@link String}
	 */
	public static synchronized Object getValue(String name, Element element)
	                                   {
		// Calling the synchronized overload from inside this synchronized method does not
		// deadlock, because Java monitors are reentrant.
		return Attribute.getValue(name, element.getAttribute(name));
	}

	/**
	 * Get the title of the Attribute for the given name.
	 * @param name valid name of an Attribute
	 * @return an informative title for the Attribute.
	 */
	public static synchronized String getTitle(String name) {
		IAttribute attr = Attribute.attributes.get(name);
		// Unregistered names use the name itself as the title, the same fallback getInstance uses.
		if (attr == null) { return name; }

		return attr.getTitle();

	}

}
