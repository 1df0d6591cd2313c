package com.ca.intertest.tools;

/**
 * Language flag attribute: the language bits of the hex flag shown as ASM, COBOL or PL/I.
 */
public class LanguageAttribute extends HexAttribute implements IAttribute {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	/**
	 * @param name the tag name of the attribute
	 * @param title the informative title
	 * @param value the initial value
	 */
	public LanguageAttribute(String name, String title, String value) {
		super(name, title, value);
	}

	@Override
	public Object setValue(String value) {
		super.setValue(value);
		// The same language bits as MemberInfo.getLang; any other value keeps the hex text.
		switch (this.value & 0xB0) {
		case MemberInfo.ASM:
			string = IDebugMessage.ASM;
			break;
		case MemberInfo.COBOL:
			string = IDebugMessage.COBOL;
			break;
		case MemberInfo.PL1:
			string = IDebugMessage.PL_I;
			break;
		}
		return this.value;
	}

	@Override
	public int getType() {
		return 9;
	}
}
