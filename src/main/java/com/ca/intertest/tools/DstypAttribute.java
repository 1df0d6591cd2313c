package com.ca.intertest.tools;

/**
 * TP5 DSTYP attribute
 * <p> 
 * 0000 0000 (0) Not type available 
 * 0000 0001 (1) Level under local storage 
 * 0000 0010 (2) Level under file definition
 * <br>0000 0011 (3) Level 88 
 * 0000 0100 (4) PL/I static 
 * 0000 0101 (5) PL/I Automatic 
 * 0000 0110 (6) PL/I Based 
 * <br>0000 0111 (7) PL/I Control 
 * 0000 1000 (8) Assembler
 * <br>0001 0000 (16) Level under sort definition 
 * 0010 0000 (32) Level under communication definition
 * <br>0100 0000 (64)Level in working storage 
 * 0101 0000 (80)Level in linkage section
 * <br>0110 0000 (96)Level in Record definition 
 * 1000 0000 (128)File definition entry 
 * <br>1001 0000 (144)Sort definition entry 
 * 1010 0000 (160)Communication definition
 * <br>1100 0000 (192)Special-Register Entry 
 * 1110 0000 (224)Record definition
 * <br>1111 0000 (240)Index name 
 * </p>
 */
@SuppressWarnings("nls")
public class DstypAttribute extends HexAttribute implements IAttribute {
    final static String cacopyright = "Copyright (c) 2017 Example Vendor";

    /**
     * @param name
     * @param description
     * @param value
     */
    public DstypAttribute(String name, String description, String value) {
	super(name, description, value);
    }

    /* 
     * (non-Javadoc)
     * @see com.ca.intertest.tools.IAttribute#setValue(java.lang.String)
     */
    @Override
    public Object setValue(String value) {
	super.setValue(value);
	// Only listed codes replace the text; every other value keeps what HexAttribute.setValue set.
	switch (this.value) {
	// "No type" deliberately keeps the text from HexAttribute, the same as an unlisted code such
	// as 0x09.
	case 0:
	    break;
	case 0x01:
	    string = "LEVEL UNDER LOCAL STORAGE";
	    break;
	case 0x02:
	    string = "LEVEL UNDER FILE DEFINITION";
	    break;
	case 0x03:
	    string = "LEVEL 88";
	    break;
	case 0x04:
	    string = "PL/I STATIC";
	    break;
	case 0x05:
	    string = "PL/I AUTOMATIC";
	    break;
	case 0x06:
	    string = "PL/I BASED";
	    break;
	case 0x07:
	    string = "PL/I CONTROL";
	    break;
	case 0x08:
	    string = "ASSEMBLER";
	    break;
	case 0x10:
	    string = "LEVEL UNDER SORT DEFINITION";
	    break;
	case 0x20: // 0x20(32)
	    string = "LEVEL UNDER COMM DEF";
	    break;
	case 0x40: // 0x40(64)
	    string = "LEVEL IN WORKING STORAGE";
	    break;
	case 0x50: // 0x50(80)
	    string = "LEVEL IN LINKAGE SECTION";
	    break;
	case 0x60: // 0x60(96)
	    string = "LEVEL IN RECORD DEFN.";
	    break;
	case 0x80: // 0x80(128)
	    string = "FILE DEFINITION ENTRY";
	    break;
	case 0x90: // 0x90(144)
	    string = "SORT DEFINITION ENTRY";
	    break;
	case 0xA0: // 0xA0(160)
	    string = "COMMUNICATION DEFINITION ENTRY";
	    break;
	case 0xC0: // 0xC0(192)
	    string = "SPECIAL-REGISTER";
	    break;
	case 0xE0: // 0xE0(224)
	    string = "RECORD DEFINITION";
	    break;
	case 0xF0:
	    string = "INDEX NAME";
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
	return 12;
    }
}
