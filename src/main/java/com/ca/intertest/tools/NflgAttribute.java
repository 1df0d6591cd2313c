/*
 * Turns a hex flag value into a readable description of a name, reported with attribute type 16.
 */
package com.ca.intertest.tools;

public class NflgAttribute extends HexAttribute implements IAttribute {
    static final String cacopyright = "Copyright (c) 2017 Example Corp";

    public NflgAttribute(String name, String title, String value) {
        super(name, title, value);
    }

    @Override
    public Object setValue(String newValue) {

        super.setValue(newValue);

        // Only the exact values 128, 64, 8 and 4 get a text; a mix such as 136, which is 128 plus
        // 8, matches no case and leaves string as it was.
        switch (value) {

            case 128:
                string = "NAME is LABEL/PARAGRAPH";
                break;
            case 64:
                string = "NAME is DATA NAME";
                break;
            case 8:
                string = "LABEL has SYNONYM TABLE";
                break;
            case 4:
                string = "NAME has Duplicates";
                break;
            default:
                break;
        }
        return value;
    }

    @Override
    public int getType() {

        return 16;
    }

}
