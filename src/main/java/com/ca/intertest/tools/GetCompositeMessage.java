/*
 * Carries a program name and a list of CSect entries in two submessage forms. GETMAP sends only
 * the 8-byte EBCDIC program name. ON, and the CVMO_COMPOSITE_LIST reply, also carry an unsigned
 * 16-bit count followed by the CSects. setSubmessageID picks the form before buildMessage or
 * _getMessageSize run. _extractMessage fills the same programName and csects fields that those
 * methods and _toString read.
 */
package com.ca.intertest.tools;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

// todo: this is a bit flawed, because it is a single class for two separate messages

public class GetCompositeMessage extends DebugMessage {
    static final String	cacopyright	= "Copyright (c) 2017 Example Corp";

    public static final short		CVMI_COMPOSITE_GETMAP	= (short)0;
    public static final short		CVMI_COMPOSITE_ON		= (short)1;

    protected ArrayList<CSect>	csects		= new ArrayList<CSect>();		// array of cSects
    protected String			programName	= "";

    public int getCSectSize() {
        return csects.size();
    }

    public GetCompositeMessage() {
        super();
    }

    public GetCompositeMessage(String p_programName) {
        programName = p_programName;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String p_programName) {
        programName = p_programName;
    }

    /**
     * Accepts only GETMAP (0) and ON (1); any other value throws before the parent's submessage ID
     * is changed.
     */
    public void setSubmessageID(short p_messageType) throws ITException {
        switch (p_messageType) {
            case CVMI_COMPOSITE_GETMAP:
            case CVMI_COMPOSITE_ON:
                super.setSubmessageID(p_messageType);
                return;
        }
        throw new ITException(String.format("Invalid Message type for %s", getClass().getSimpleName()));
    }

    protected short _defaultID() {
        return CVMI_COMPOSITE;
    }

    protected void _extractMessage(ByteBuffer newbuffer) throws Exception {

        // 8 character program name
        byte[] buff = new byte[8];
        buffer.get(buff);
        // The name is decoded from EBCDIC code page 1047 and trailing blanks are removed, so a
        // fixed 8-byte field can hold shorter names.
        programName = HexUtil.rightTrim(new String(buff, "IBM1047"));

        // the csect list is present for the "on" submessage or the result message
        if ((submessageID == CVMI_COMPOSITE_ON) || (this.getMessageID() == CVMO_COMPOSITE_LIST)) {
            // The count is read as unsigned, allowing up to 65535 entries; clearing first keeps a
            // second extraction from appending to old entries.
            int size = Numbers.getUShort(buffer.getShort());
            csects.clear();
            while (size-- > 0) {
                CSect csect = new CSect(buffer);
                csects.add(csect);
            }
        }
    }

    protected int _getMessageSize() { // 8  for the program name PLUS the data
        int size = 8;

        switch (submessageID) {
            case CVMI_COMPOSITE_ON:
                // Each CSect is sized at 82 bytes, plus 2 bytes for the count; for ON with 3
                // CSects this gives 8 + 2 + 246 = 256.
                size += 2 + (82 * csects.size());
                break;
        }
        return size;
    }

    protected String _toString() {
        if (csects.size() == 0) {
            return programName;
        }

        StringBuilder string = new StringBuilder(_getMessageSize() + csects.size() + 2);
        string.append("[");
        for (Iterator<CSect> iterator = csects.iterator(); iterator.hasNext();) {
            CSect item = iterator.next();
            string.append(item.toString());
            string.append(",");
        }
        // The trailing comma is overwritten with the closing bracket, so two entries print as
        // [a,b].
        string.setCharAt(string.length() - 1, ']');
        return string.toString();
    }

    protected void buildMessage() throws Exception {
        buffer.put(HexUtil.spaceFill(programName, 8).getBytes("IBM1047"));
        // GETMAP ends after the program name; only ON carries the list.
        if (submessageID != CVMI_COMPOSITE_ON) {
            return;
        }

        // For the SET part we populate just the short count, and the data
        buffer.putShort((short)csects.size());
        for (Iterator<CSect> iterator = csects.iterator(); iterator.hasNext();) {
            CSect comp = iterator.next();
            buffer.put(comp.getBuffer());
        }
    }

    public ArrayList<CSect> getCSects() {
        // Returns the live list, so changes made by a caller alter what buildMessage sends.
        return csects;
    }

    public void setCSects(ArrayList<CSect> p_compTable) {
        csects = p_compTable;
    }

}
