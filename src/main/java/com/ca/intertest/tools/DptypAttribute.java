package com.ca.intertest.tools;

/**
 * TP5 DPTYP attribute
 * <p> 
 * 0000 0000 No type available 
 * <br>0000 0001 fixed length group 
 * 0000 0010 alphabetic
 * <br>0000 0011 alpha-numeric 
 * 0000 0100 varied length group
 * <br>0000 0101 numeric edited 
 * 0000 0110 COBOL II pointer
 * <br>0000 0111 index (includes explicit)
 * 0000 1000 (8) Display
 * <br>0000 1001 (9)External floating point 
 * 0000 1010 (10)COMP-1/COMP-2
 * <br>0000 1011 (11)COMP/COMP-4/COMP-5 (binary) 
 * 0000 1100 (12) packed decimal/COMP-3
 * <br>0000 1101 (13)sterling nonreport
 * 0000 1110 (14)alphanumeric edited
 * <br>0000 1111 (15) renaming (66 level) 
 * 0001 0000 (16) DISPLAY-1(DBC data)
 * <br>0001 0001 (17)COBOL REDEFINES 
 * 0010 0000 (32)Native (Element has no number-of-digits or precision values
 * <br>0011 0000 (48)PROCEDURE-POINTER
 * 0100 0000 (64)ALC (an element defined with the ASM keyword)
 * <br>0101 0000 (80)Bit (Element is defined with the BIT keyword)
 * 0110 0000 (96)Binary Floating Point (Element is defined with the BINARY-FLOAT keywork)
 * <br>1100 0001 - 1100 1001 (0xC1-0xC9) A-I
 * <br>1101 0001 - 1101 1001 (0xD1-0xD9) J-R
 * <br>1110 0010 - 1110 1001 (0xE2-0xE9) S-Z
 * </p>
 */
@SuppressWarnings("nls")
public class DptypAttribute extends HexAttribute implements IAttribute {
    final static String cacopyright = "Copyright (c) 2017 Example Vendor";

    /**
     * @param name
     * @param description
     * @param value
     */
    public DptypAttribute(String name, String description, String value) {
	super(name, description, value);
    }

    /* 
     * (non-Javadoc)
     * @see com.ca.intertest.tools.IAttribute#setValue(java.lang.String)
     */
    @Override
    public Object setValue(String value) {
	super.setValue(value);
	// Only the listed codes replace the text. Zero and any unlisted code keep the text set by
	// HexAttribute.setValue.
	switch (this.value) {
	case 0x01:
	    string = "FIXED LENGTH GROUP";
	    break;
	case 0x02:
	    string = "ALPHABETIC";
	    break;
	case 0x03:
	    string = "ALPHA NUMERIC";
	    break;
	case 0x04:
	    string = "VARIABLE LENGTH GROUP";
	    break;
	case 0x05:
	    string = "NUMERIC EDITED";
	    break;
	case 0x06:
	    string = "COB II POINTERT";
	    break;
	case 0x07:
	    string = "INDEX, E.G., EXPLICIT";
	    break;
	case 0x08: // 8
	    string = "DISPLAY";
	    break;
	case 0x09: // 9
	    string = "EXTERNAL FLOATING POINT";
	    break;
	case 0x0A: // 10
	    string = "COMP-1/COMP-2";
	    break;
	case 0x0B: // 11
	    string = "BINARY/COMP/COMP-4/COMP-5";
	    break;
	case 0x0C: // 12
	    string = "PACKED-DECIMAL/COMP-3";
	    break;
	case 0x0D: // 13
	    string = "STERLING NON-REPORT";
	    break;
	case 0x0E: // 14
	    string = "ALPHANUMERIC EDITED";
	    break;
	case 0x0F: // 15
	    string = "RENAMES (LEVEL 66)";
	    break;
	case 0x10: // 16
	    string = "DISPLAY-1 (DCBS)";
	    break;
	case 0x11: // 17
	    string = "COBOL REDEFINES";
	    break;
	case 0x20: // 32
	    string = "NATIVE";
	    break;
	case 0x30: // 48
	    string = "PROCEDURE-POINTER";
	    break;
	case 0x40: // 64
	    string = "ASM";
	    break;
	case 0x50: // 80
	    string = "BIT FIELD";
	    break;
	case 0x60: // 96
	    string = "BINARY FLOATING POINT";
	    break;
	// From here on the cases are the EBCDIC codes of the letters A to Z. There are no cases for
	// 0xCA-0xD0 or 0xDA-0xE1, since those codes are not letters.
	case 0xC1: // 193
	    string = "A";
	    break;
	case 0xC2: // 194
	    string = "B";
	    break;
	case 0xC3: // 195
	    string = "C";
	    break;
	case 0xC4: // 196
	    string = "D";
	    break;
	case 0xC5: // 197
	    string = "E";
	    break;
	case 0xC6: // 198
	    string = "F";
	    break;
	case 0xC7: // 199
	    string = "G";
	    break;
	case 0xC8: // 200
	    string = "H";
	    break;
	case 0xC9: // 201
	    string = "I";
	    break;
	case 0xD1: // 209
	    string = "J";
	    break;
	case 0xD2: // 210
	    string = "K";
	    break;
	case 0xD3: // 211
	    string = "L";
	    break;
	case 0xD4: // 212
	    string = "M";
	    break;
	case 0xD5: // 213
	    string = "N";
	    break;
	case 0xD6: // 214
	    string = "O";
	    break;
	case 0xD7: // 215
	    string = "P";
	    break;
	case 0xD8: // 216
	    string = "Q";
	    break;
	case 0xD9: // 217
	    string = "R";
	    break;
	case 0xE2: // 226
	    string = "S";
	    break;
	case 0xE3: // 227
	    string = "T";
	    break;
	case 0xE4: // 228
	    string = "U";
	    break;
	case 0xE5: // 229
	    string = "V";
	    break;
	case 0xE6: // 230
	    string = "W";
	    break;
	case 0xE7: // 231
	    string = "X";
	    break;
	case 0xE8: // 232
	    string = "Y";
	    break;
	case 0xE9: // 233
	    string = "Z";
	    break;
	}
	return this.value;
    }

    /* 
     * (non-Javadoc)
     * @see com.ca.intertest.tools.Attribute#getType()
     */
    @Override
    public int getType() {
	return 11;
    }
}
