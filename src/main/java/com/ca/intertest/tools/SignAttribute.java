/*
 * Turns the number parsed by the parent hex attribute into a readable sign description, picked by
 * matching one flag value from 0x00 to 0x80.
 */
package com.ca.intertest.tools;

public class SignAttribute extends HexAttribute implements IAttribute {
    final static String cacopyright = "Copyright (c) 2017 Example Corp";

    public SignAttribute(String name,String title, String value) {
        super(name, title, value);
    }

    @Override
    public Object setValue(String value) {
        super.setValue(value);
        switch (this.value) {
            case 0x00:
                string = "NO INDICATOR";
                break;
            case 0x01:
                string = "LEADING";
                break;
            case 0x02:
                string = "TRAILING";
                break;
            case 0x04:
                string = "SEPARATE";
                break;
            case 0x08:
                string = "SIGN PRESENT IN PICTURE";
                break;
            case 0x80:
                string = "ASSUMED DECIMAL IN PICTURE";
                break;
            // Values that match no single case, such as 0x03, leave string as it was before the
            // switch.
            default:
                break;
        }
        return this.value;
    }

    @Override
    public int getType() {
        return 13;
    }

}
