package com.ca.intertest.tools;

/**
 * The Class BooleanAttribute.
 */
public class BooleanAttribute extends StringAttribute implements IAttribute {

	static final String cacopyright = "Copyright (c) 2017 CA"; //$NON-NLS-1$

	// This is what we really return.
	private Boolean value;

	public BooleanAttribute(String name, String title, String value) {
		super(name, title, value);
	}

	@Override
	public int getType() {
		return 3;
	}

	/**
	 * Accepts "true" or "yes" in any case, or a nonzero number. For example, "1F" is hex 31 and
	 * gives true. Null, "0" and any other text give false. rawvalue keeps the input and string
	 * keeps "true" or "false".
	 */
	@Override
	public Object setValue(String value) {
		super.setValue(value);
		this.value = Boolean.valueOf(value);
		
		if (!this.value) {
			Integer i;
			
			// Try some different representations.
			this.value = (value != null && value.equalsIgnoreCase("yes")); //$NON-NLS-1$
			if (!this.value) {
				try {
					// Try as hex string
					i = Integer.valueOf(value, 16);
					if (i != 0) {
						this.value = true;
					} else {
						// Try as decimal number
						i = Integer.valueOf(value);
						if (i != 0) {
							this.value = true;
						}
					}
				} catch (final NumberFormatException e) {
					// ok, we didn't find a number
				}
			} 
		} 
		
		rawvalue = value;
		string = this.value.toString();

		return this.value;
	}

}
