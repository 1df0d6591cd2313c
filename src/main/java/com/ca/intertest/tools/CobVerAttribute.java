package com.ca.intertest.tools;

/**
 * COBOL version attribute: a hex value with no value names known.
 */
public class CobVerAttribute extends HexAttribute implements IAttribute {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	/**
	 * @param name the tag name of the attribute
	 * @param title the informative title
	 * @param value the initial value
	 */
	public CobVerAttribute(String name, String title, String value) {
		super(name, title, value);
	}

	@Override
	public int getType() {
		return 17;
	}
}
