package com.ca.intertest.tools;

/**
 * Plain text attribute, and the base of the typed attributes: the value and the display text are the input.
 */
public class StringAttribute implements IAttribute {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	/** The tag name of the attribute. */
	protected String name;
	/** The title of the attribute. */
	protected String title;
	/** The display text; subclasses refine it after calling super.setValue. */
	protected String string;
	/** The text last given to setValue. */
	protected String rawvalue;

	/**
	 * @param name the tag name of the attribute
	 * @param title the informative title
	 * @param value the initial value
	 */
	public StringAttribute(String name, String title, String value) {
		this.name = name;
		this.title = title;
		setValue(value);
	}

	public int getType() {
		return 1;
	}

	public String getTitle() {
		return title;
	}

	public Object getValue() {
		return rawvalue;
	}

	public Object setValue(String value) {
		rawvalue = value;
		string = value;
		return value;
	}

	public String toString(String value) {
		setValue(value);
		return string;
	}
}
