package com.ca.intertest.tools;

public class UsagAttribute extends HexAttribute implements
		IAttribute {

	/**
	 * @param name
	 * @param title
	 * @param value
	 */
	public UsagAttribute(String name, String title, String value) {
		super(name, title, value);
	}

	/**
	 * Sets the value and the matching usage name.
	 * 
	 * @see com.ca.intertest.tools.HexAttribute#setValue(java.lang.String)
	 */
	public Object setValue(String value) {
		// super.setValue sets this.value first; the switch then maps the code to a usage name, and
		// codes outside 0 to 6 give UNKNOWN.
		super.setValue(value);
		switch ( this.value ) {
		case 0: string="GROUP"; 
			break;
		case 1: string="DISPLAY NUMERIC";
			break;
		case 2: string="DISPLAY"; 
			break;
		case 3: string="COMP-3";
			break;
		case 4: string="NUMERIC-EDITED";
			break;
		case 5: string="COMP";
			break;
		case 6: string="GRAPHIC";
			break;
		default: string="UNKNOWN";
		}
		return this.value;
	}
	
	/**
	 * @return the attribute TypeCode
	 */
	public int getType() {
		return 19;
	}
}
