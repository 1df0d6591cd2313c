/*
 * Holds an attribute value as a BigDecimal parsed from text, keeping the raw text and a
 * plain-notation display string alongside it; text that does not parse becomes zero.
 */
package com.ca.intertest.tools;

import java.math.BigDecimal;

/**
 * Decimal attribute
 */
@SuppressWarnings("nls")
public class DecimalAttribute extends StringAttribute implements IAttribute {
    final static String cacopyright = "Copyright (c) 2017 Example Vendor";

    protected BigDecimal value;

    /**
     * @param name
     * @param description
     * @param value
     */
    public DecimalAttribute(String name, String description, String value) {
	super(name, description, value);
    }

    /* 
     * (non-Javadoc)
     * @see com.ca.intertest.tools.IAttribute#setValue(java.lang.String)
     */
    @Override
    public Object setValue(String value) {
	super.setValue(value);
	try {
	    this.value = new BigDecimal(value);
	} catch (NumberFormatException e) {
	    // Unparseable text such as "12a" yields zero instead of an exception, while rawvalue below
	    // still keeps "12a".
	    this.value = new BigDecimal(0);
	}
	rawvalue = value;
	// toPlainString avoids exponent notation, so "1E+3" displays as "1000".
	string = this.value.toPlainString();
	return this.value;
    }

    /* 
     * (non-Javadoc)
     * @see com.ca.intertest.tools.Attribute#getValue()
     */
    @Override
    public Object getValue() {
	return value;
    }

    /* 
     * (non-Javadoc)
     * @see com.ca.intertest.tools.Attribute#getType()
     */
    @Override
    public int getType() {
	return 5;
    }
}
