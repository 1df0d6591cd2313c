/*
 * Holds an attribute whose text is parsed as hexadecimal, keeping the entered text, the parsed
 * Integer and a normalized hex string.
 */
package com.ca.intertest.tools;

/**
 * Hex Attribute helper,
 *
 */
public class HexAttribute extends StringAttribute implements IAttribute {
    static final String cacopyright = "Copyright (c) 2017 Example Corp";

    protected Integer value;
    @Override
    public Object getValue() {
        return value;
    }

    public HexAttribute(String name, String title, String value){
        super(name,title,value);
    }

    @Override
    public Object setValue(String value) {
        super.setValue(value);  // hmmm, it's a string. Do we really want to do this?
        try{
            // Text that is not valid hex, or too large for an int such as FFFFFFFF, becomes 0;
            // input 00FF gives 255 and string ff.
            this.value = Integer.valueOf(value, 16);
        }
        catch (NumberFormatException e){
            this.value = 0;
        }
        rawvalue = value;
        string = Integer.toHexString(this.value);
        return this.value;
    }

    @Override
    public int getType() {
        return 6;
    }
}
