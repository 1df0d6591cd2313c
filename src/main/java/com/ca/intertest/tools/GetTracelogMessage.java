/*
 * Carries a single trace-log offset, sent and received as one unsigned 16-bit value, so the
 * payload is always 2 bytes.
 */
package com.ca.intertest.tools;

import java.nio.ByteBuffer;

public class GetTracelogMessage extends DebugMessage {
    static final String	cacopyright	= "Copyright (c) 2017 Example Corp";

    protected int		offset		= 0;

    protected short _defaultID() {
        return CVMI_GETTRACELOG;
    }

    protected void _extractMessage(ByteBuffer newbuffer) throws Exception {
        // Read as unsigned, so offsets from 0 to 65535 come back non-negative.
        offset = Numbers.getUShort(newbuffer.getShort());
    }

    protected int _getMessageSize() { // 2
        return 2;
    }

    protected void buildMessage() throws Exception {
        buffer.putShort(Numbers.putUShort(offset));
    }

    protected String _toString() {
        return String.format("Offset:%d:", offset);
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int p_offset) {
        offset = p_offset;
    }
}
