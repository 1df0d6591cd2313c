/*
 * Decodes and encodes an execution-count reply: a result code, program and available data, then a
 * list of 7-byte entries. Each entry pairs a 3-byte key with a 4-byte count. _extractMessage
 * rebuilds countsTable and raises maxCount as it reads. buildMessage writes the fields back in the
 * same order.
 */
package com.ca.intertest.tools;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class GetCountsMessage extends DebugMessage {
    static final String cacopyright = "Copyright (c) 2017 Example Corp";

    protected HashMap<Integer,Integer> countsTable;
    protected int maxCount = 0;

    protected int	resultCode	= 0;

    public HashMap<Integer,Integer> getCountsTable() {
        // Created lazily so that sizing and encoding see an empty table rather than null.
        if (countsTable == null) {
            countsTable = new HashMap<Integer, Integer>(0);
        }
        return countsTable;
    }

    public void setCountsTable(HashMap<Integer,Integer> countsTable) {
        this.countsTable = countsTable;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public GetCountsMessage() {
        super(true);
    }

    protected short _defaultID() {
        return CVMO_EXEC_COUNTS;
    }

    protected void _extractMessage(ByteBuffer newbuffer) throws Exception {
        resultCode = newbuffer.getInt();
        try {
            getProgram(newbuffer);
            getAvailable(newbuffer);

            byte[] buf8 = new byte[8];

            int qtyEntries = newbuffer.getInt();
            // Rejects a negative count or one that cannot fit in the bytes left at 7 bytes per
            // entry; with 20 bytes remaining, at most 2 entries pass.
            if (qtyEntries < 0 || qtyEntries > newbuffer.remaining() / 7) {
                throw new ITException(String.format("Invalid entry count %d for %s", qtyEntries, getClass().getSimpleName()));
            }

            countsTable = new HashMap<Integer, Integer>(qtyEntries);

            ByteBuffer item = ByteBuffer.wrap(buf8);
            for (int ii = 0; ii < qtyEntries; ii++) {
                // A zero high byte is placed before the 7 bytes read, so the first int is the
                // 3-byte key: bytes 00 01 2C then 00 00 00 05 give key 300 and count 5.
                buf8[0] = 0;
				newbuffer.get(buf8, 1, 7);
                item.position(0);
				Integer k = item.getInt();
				Integer count = item.getInt();

				// only positive counts are kept
				if(count>0) {
				    countsTable.put(k, count);
				    if(count>maxCount) maxCount = count;
                }
			}
        } catch (Exception e) {
            // Any failure while reading, including the entry-count check, is rethrown wrapped in
            // ITException.
            throw new ITException(e);
        }
    }

    protected int _getMessageSize() { // result code, program and load module, available and count, PLUS 7 bytes an entry
        // The fixed part is 44 bytes, so three entries give 44 + 21 = 65.
        return 4+16+20+4+7*getCountsTable().size();
    }

    protected String _toString() {
        return null;
    }

    protected void buildMessage() throws Exception {
        // Same order as _extractMessage reads: result code, program, available, count, entries.
        buffer.putInt(resultCode);
        buffer.put(putProgram());
        buffer.put(putAvailable());
        // Calling getCountsTable here also makes countsTable non-null before the loop below
        // iterates it.
        buffer.putInt(getCountsTable().size());

        byte[] itembytes = new byte[8];
        ByteBuffer itembuffer = ByteBuffer.wrap(itembytes);

        for (Map.Entry<Integer, Integer> item : countsTable.entrySet()) {
            itembuffer.position(0);
            itembuffer.putInt(item.getKey());
            itembuffer.putInt(item.getValue());
            // add only seven bytes to ensure the top byte is zero, allowing the cast to int to be transparent
            this.buffer.put(itembytes, 1, 7);
        }
    }


    public int getResultCode() { return resultCode; }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
