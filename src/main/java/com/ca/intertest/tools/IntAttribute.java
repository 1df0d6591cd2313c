package com.ca.intertest.tools;

/**
 * Decimal integer attribute; text that is empty or not a number gives 0.
 */
public class IntAttribute extends StringAttribute implements IAttribute {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	// No initializer: the super constructor sets it through setValue.
	protected Integer value;

	/**
	 * @param name the tag name of the attribute
	 * @param title the informative title
	 * @param value the initial value
	 */
	public IntAttribute(String name, String title, String value) {
		super(name, title, value);
	}

	@Override
	public Object setValue(String value) {
		super.setValue(value);
		try {
			this.value = Integer.valueOf(value);
		} catch (NumberFormatException e) {
			this.value = 0;
		}
		string = this.value.toString();
		return this.value;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public int getType() {
		return 8;
	}
}
