package com.ca.intertest.tools;

/**
 * Dependency flag attribute: a hex value with no value names known.
 */
public class Fl2Attribute extends HexAttribute implements IAttribute {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	/**
	 * @param name the tag name of the attribute
	 * @param title the informative title
	 * @param value the initial value
	 */
	public Fl2Attribute(String name, String title, String value) {
		super(name, title, value);
	}

	@Override
	public int getType() {
		return 15;
	}
}
