package com.ca.intertest.tools;

/**
 * An attribute of a symbol-table record: converts the raw text of a value for use and for display.
 */
public interface IAttribute {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	/**
	 * @return the type code that {@link Attribute#getInstance(String, String)} switches on
	 */
	public int getType();

	/**
	 * @return the informative title of the attribute
	 */
	public String getTitle();

	/**
	 * @return the typed value, eg an Integer, BigDecimal, Boolean or String
	 */
	public Object getValue();

	/**
	 * Converts the given text and keeps it as the current value.
	 * @param value the raw text of the value
	 * @return the typed value
	 */
	public Object setValue(String value);

	/**
	 * Sets the value and returns its display text.
	 * @param value the raw text of the value
	 * @return the display text
	 */
	public String toString(String value);
}
