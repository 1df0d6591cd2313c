package com.ca.intertest.tools;

// hmmm, I don't  think this will work for input attributes. There should probably be a special dialog for this one, but it needs
//  the state of the next value...

public class HexBooleanAttribute extends HexAttribute implements IAttribute {
    static final String cacopyright = "Copyright (c) 2017 Example Corp";

    /**
     * This shadows HexAttribute.value. The inherited getValue() still returns the Integer, not
     * this Boolean.
     */
    private Boolean value;

    public HexBooleanAttribute(String name, String title, String value){
        super(name,title,value);
    }

    @Override
    public Object setValue(String value) {
        Integer i = (Integer) super.setValue(value);
        // Any nonzero hex value is true. Unparseable input becomes 0 and so reads as false.
        this.value = i == 0 ? false: true;
        string = this.value.toString();
        return this.value;
    }

    @Override
    public int getType() {
        return 7;
    }
}
