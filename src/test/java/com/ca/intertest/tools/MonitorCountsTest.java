/*
 * Builds monitor, monitor-option, execution-count and count-table messages, checks their bytes at
 * fixed offsets, and reads each one back through extractMessage to compare fields. The count table
 * that the agent sends is written by hand with ByteBuffer puts and then parsed. Text fields are
 * checked through Wire.text, which decodes IBM1047, so the expected strings show the blank-padded
 * wire layout. Refused input is checked by expecting ITException.
 */
package com.ca.intertest.tools;

import static com.ca.intertest.tools.Wire.*;
import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.util.HashMap;

import org.junit.Test;

/**
 * Monitoring (MonitorMessage, MonitorOptionsMessage) and execution counts (ExecutionCountsMessage, GetCountsMessage).
 */
public class MonitorCountsTest {

	@Test
	public void monitorOnForProgramOffForTransaction() throws Exception {
		MonitorMessage on = new MonitorMessage();
		on.setProgram("LOADM_PGM1"); //$NON-NLS-1$
		ByteBuffer b = on.getBuffer();
		// A 10-byte header plus a 36-byte body; the subtype at offset 8 holds on or off.
		assertEquals(10 + 36, b.limit());
		assertEquals(MonitorMessage.CVMI_MON_ON, b.getShort(8));
		// The name is split at the underscore and sent as two 8-byte fields, the part after the
		// underscore first: "LOADM_PGM1" becomes "PGM1    " then "LOADM   ", and reading joins
		// them again.
		assertEquals("PGM1    LOADM   ", text(b, 10, 16)); //$NON-NLS-1$
		// Byte 26, right after the 16-byte name, is 0 for a program and 1 for a name with the
		// $TRAN_ prefix, as the second half shows.
		assertEquals(0, b.get(26)); // program
		MonitorMessage read = (MonitorMessage) new MonitorMessage().extractMessage(b);
		assertTrue(read.isEnabled());
		assertTrue(read.isProgram());
		assertEquals("LOADM_PGM1", read.getProgram()); //$NON-NLS-1$

		MonitorMessage off = new MonitorMessage();
		off.setProgram("$TRAN_ABCD"); //$NON-NLS-1$
		off.setEnabled(false);
		b = off.getBuffer();
		assertEquals(MonitorMessage.CVMI_MON_OFF, b.getShort(8));
		assertEquals(1, b.get(26)); // transaction
		read = (MonitorMessage) new MonitorMessage().extractMessage(b);
		assertFalse(read.isEnabled());
		assertTrue(read.isTranID());
		// For a transaction the short name drops the $TRAN_ prefix.
		assertEquals("ABCD", read.getShortProgram()); //$NON-NLS-1$
	}

	@Test(expected = ITException.class)
	public void monitorRefusesSuspendSubtype() throws Exception {
		// The header is written by hand: length 46, message id 0x12 at offset 6 and the suspend
		// subtype at offset 8. The reader refuses this subtype with ITException.
		ByteBuffer b = ByteBuffer.allocate(46);
		b.putInt(46).putShort((short) 0).putShort((short) 0x12).putShort(MonitorMessage.CVMI_MON_SUSPEND);
		new MonitorMessage().extractMessage(b);
	}

	@Test
	public void monitorOptionParameterWidths() throws Exception {
		// filetype 1, program 16, on 1, available 19, 7 zeros: parameters start at 10 + 44 = 54
		MonitorOptionsMessage csa = new MonitorOptionsMessage();
		csa.setProgram("$TRAN_ABCD"); //$NON-NLS-1$
		csa.setSubmessageID(MonitorOptionsMessage.SETSPC_CSA);
		csa.setParameter1("ABCDEF"); //$NON-NLS-1$
		csa.setParameter2("X"); //$NON-NLS-1$
		ByteBuffer b = csa.getBuffer();
		// For the CSA option the first parameter is cut to 4 bytes and the second is padded to 3:
		// "ABCDEF" and "X" give "ABCDX  ", 61 bytes in all.
		assertEquals(54 + 4 + 3, b.limit());
		assertEquals(MonitorOptionsMessage.SETSPC_CSA, b.getShort(8));
		// Byte 10 holds the file type, chosen from the $TRAN_ prefix of the program.
		assertEquals(MonitorOptionsMessage.SETSPC_TRAN, b.get(10));
		// The enabled byte is 0 when monitoring is on and 1 when it is off, as the LETPROG case
		// shows.
		assertEquals(0, b.get(27)); // enabled
		assertEquals("ABCDX  ", text(b, 54, 7)); //$NON-NLS-1$

		MonitorOptionsMessage letprog = new MonitorOptionsMessage();
		letprog.setProgram("PGM1"); //$NON-NLS-1$
		letprog.setSubmessageID(MonitorOptionsMessage.SETSPC_LETPROG);
		letprog.setParameter1("P1"); //$NON-NLS-1$
		letprog.setParameter2("DROPPED"); //$NON-NLS-1$
		letprog.setEnabled(false);
		b = letprog.getBuffer();
		// LETPROG sends one 8-byte parameter and leaves out the second, so the buffer ends at 62.
		assertEquals(54 + 8, b.limit());
		assertEquals(MonitorOptionsMessage.SETSPC_PROG, b.get(10));
		assertEquals(1, b.get(27));
		assertEquals("P1      ", text(b, 54, 8)); //$NON-NLS-1$
		try {
			// Option 0 is refused with ITException.
			letprog.setSubmessageID((short) 0);
			fail("option 0 accepted"); //$NON-NLS-1$
		} catch (ITException e) {
			// expected
		}
	}

	@Test
	public void executionCountsBuiltAndRead() throws Exception {
		ExecutionCountsMessage m = new ExecutionCountsMessage();
		m.setSubmessageID((short) 3);
		m.setProgram("LM_PGM1"); //$NON-NLS-1$
		m.setUserId("user1"); //$NON-NLS-1$
		ByteBuffer b = m.getBuffer();
		// 58 bytes: a 16-byte name, 20 bytes, 4 bytes, then an 8-byte user id.
		assertEquals(10 + 16 + 20 + 4 + 8, b.limit());
		// The 4 bytes at 46 read ".ANY", and the user id follows in upper case, padded to 8.
		assertEquals(".ANYUSER1   ", text(b, 46, 12)); //$NON-NLS-1$
		ExecutionCountsMessage read = (ExecutionCountsMessage) new ExecutionCountsMessage().extractMessage(b);
		assertEquals(3, read.getSubmessageID());
		assertEquals("LM_PGM1", read.getProgram()); //$NON-NLS-1$
		try {
			// Count type 6 is refused with ITException, while 3 was accepted above.
			m.setSubmessageID((short) 6);
			fail("count type 6 accepted"); //$NON-NLS-1$
		} catch (ITException e) {
			// expected
		}
	}

	@Test
	public void getCountsRead() throws Exception {
		// 82 bytes: the header, a 4-byte result code, a 16-byte name, 20 zero bytes, a 4-byte
		// entry count at offset 50, then four 7-byte entries.
		ByteBuffer b = ByteBuffer.allocate(10 + 4 + 16 + 20 + 4 + 4 * 7);
		b.putInt(b.capacity()).putShort((short) 1).putShort((short) 38).putShort((short) 0);
		b.putInt(4); // result code
		b.put("PGM1    LM      ".getBytes("IBM1047")).put(new byte[20]); //$NON-NLS-1$ //$NON-NLS-2$
		b.putInt(4);
		// Each entry is a 3-byte key followed by a 4-byte count, so 01 02 03 then 5 becomes key
		// 0x010203 with count 5.
		b.put(new byte[] { 1, 2, 3, 0, 0, 0, 5 });
		b.put(new byte[] { 0, 0, 0x10, 0, 0, 0, 0 }); // zero count: dropped
		b.put(new byte[] { -1, -1, -1, 0, 0, 1, 0 }); // 24-bit key stays unsigned
		b.put(new byte[] { 0, 0, 0x11, -1, -1, -1, -1 }); // negative count: dropped
		GetCountsMessage m = (GetCountsMessage) new GetCountsMessage().extractMessage(b);
		HashMap<Integer, Integer> table = m.getCountsTable();
		// Only two of the four entries remain, because zero and negative counts are dropped.
		assertEquals(2, table.size());
		assertEquals(Integer.valueOf(5), table.get(0x010203));
		assertEquals(Integer.valueOf(256), table.get(0xFFFFFF));
		// The largest kept count, 256, is reported as the maximum.
		assertEquals(256, m.getMaxCount());
		assertEquals(4, m.getResultCode());
		assertEquals("LM_PGM1", m.getProgram()); //$NON-NLS-1$

		// Five entries need 35 bytes, but only 28 follow the count, so reading must throw.
		b.putInt(50, 5); // more entries than the bytes hold
		try {
			new GetCountsMessage().extractMessage(b);
			fail("entry count beyond the data accepted"); //$NON-NLS-1$
		} catch (ITException e) {
			// expected
		}
	}

	@Test
	public void getCountsBuiltInTheOrderItIsRead() throws Exception {
		GetCountsMessage m = new GetCountsMessage();
		ByteBuffer b = m.getBuffer(); // no table set
		// With no table the message is the 44-byte body alone, and the entry count at 50 is 0.
		assertEquals(10 + 44, b.limit());
		assertEquals(0, b.getInt(50));

		HashMap<Integer, Integer> table = new HashMap<Integer, Integer>();
		table.put(0x010203, 5);
		m.setCountsTable(table);
		m.setProgram("LM_PGM1"); //$NON-NLS-1$
		m.setResultCode(4);
		b = m.getBuffer();
		// One entry adds 7 bytes. The layout matches the one read in getCountsRead: result code at
		// 10, name at 14, count at 50 and entries from 54.
		assertEquals(10 + 44 + 7, b.limit());
		assertEquals(4, b.getInt(10));
		assertEquals("PGM1    LM      ", text(b, 14, 16)); //$NON-NLS-1$
		assertEquals(1, b.getInt(50));
		assertArrayEquals(new byte[] { 1, 2, 3, 0, 0, 0, 5 }, bytes(b, 54, 7));
	}
}
