package com.ca.intertest.tools;

/**
 * Class for handling the "Assembler Version" attribute.
 * 
 */
public class AsmVerAttribute extends HexAttribute implements IAttribute {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	/**
	 * Create the new assembler version Attribute for the Attributes collection and initialise it with the given value.
	 * @param name the tag name for this Attribute.
	 * @param title the documentation title of this attribute
	 * @param defaultvalue the initial value.
	 */
	public AsmVerAttribute(String name, String title, String defaultvalue) {
		super(name, title, defaultvalue);
	}

	/**
	 * Sets the Assembler Version, storing a displayable string of the version
	 * @param value a decimal string
	 * @return the numeric value of the attribute.
	 */
	@Override
	public Object setValue(String value) {
		super.setValue(value);
		// Only values 0, 1 and 2 get a display name here. Any other value leaves string untouched
		// by this switch.
		switch (this.value) {
			case 0x0:
				string = "IFOX";
				break;

			case 0x1:
				string = "ASMH";
				break;

			case 0x2:
				string = "HIGH LEVEL";
				break;
		}

		return this.value;
	}

	/**
	 * Returns the Java type mapped to this attribute.
	 * @return one of the type values used by {@link Attribute}
	 */
	@Override
	public int getType() {
		// Type code 2 is what makes Attribute.getInstance build a new AsmVerAttribute for a name
		// registered with this class.
		return 2;
	}
}
