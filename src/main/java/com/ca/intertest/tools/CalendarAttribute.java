package com.ca.intertest.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Date and time attribute, read in {@link XMLConstants#FULL_TIME_FORMAT_ZONE} or, as GMT,
 * {@link XMLConstants#FULL_TIME_FORMAT}; null when the text does not parse.
 */
public class CalendarAttribute extends StringAttribute implements IAttribute {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	// No initializer: the super constructor sets it through setValue.
	protected Calendar value;

	/**
	 * @param name the tag name of the attribute
	 * @param title the informative title
	 * @param value the initial value
	 */
	public CalendarAttribute(String name, String title, String value) {
		super(name, title, value);
	}

	@Override
	public Object setValue(String value) {
		super.setValue(value);
		TimeZone gmt = TimeZone.getTimeZone("GMT"); //$NON-NLS-1$
		SimpleDateFormat plain = new SimpleDateFormat(XMLConstants.FULL_TIME_FORMAT);
		plain.setTimeZone(gmt);
		this.value = Calendar.getInstance(gmt);
		try {
			this.value.setTime(new SimpleDateFormat(XMLConstants.FULL_TIME_FORMAT_ZONE).parse(value));
		} catch (ParseException e) {
			try {
				this.value.setTime(plain.parse(value));
			} catch (ParseException e2) {
				// The text is no time: no value, and the display text stays the input.
				this.value = null;
				return null;
			}
		}
		string = plain.format(this.value.getTime());
		return this.value;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public int getType() {
		return 4;
	}
}
