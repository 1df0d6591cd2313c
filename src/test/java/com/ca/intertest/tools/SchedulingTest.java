/*
 * Checks composite-error, newcopy and scheduling messages. Messages the agent sends are assembled
 * by the local message helper, which writes a header, appends the parts and then fills in the
 * length. Messages the tool sends are built with setters, checked at byte offsets and read back
 * with extractMessage. Fixed-width text fields are blank-padded EBCDIC, and the readers trim
 * trailing blanks.
 */
package com.ca.intertest.tools;

import static com.ca.intertest.tools.Wire.*;
import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;

/**
 * Composite errors, newcopy and scheduling messages.
 */
public class SchedulingTest {

	/** An agent message: header with the length, then the body parts. */
	private static ByteBuffer message(int id, int sub, Object... parts) throws Exception {
		// The header goes in first with a zero length, because the length is known only after
		// every part is written; 500 bytes bound the total.
		ByteBuffer b = ByteBuffer.allocate(500);
		b.putInt(0).putShort((short) 1).putShort((short) id).putShort((short) sub);
		for (Object part : parts)
			b.put(part instanceof String ? ((String) part).getBytes("IBM1047") : (byte[]) part); //$NON-NLS-1$
		// Writes the real length at offset 0: the count of bytes written, header included.
		b.putInt(0, b.position());
		// The copy is trimmed to the written bytes, so limit and capacity both equal the message
		// length.
		return ByteBuffer.wrap(Arrays.copyOf(b.array(), b.position()));
	}

	@Test
	public void compositeErrorRead() throws Exception {
		// Three 8-byte names (program, CSECT and monitored name), then 7 packed-decimal bytes: 3
		// for the date and 4 for the time, each ending in a sign nibble.
		ByteBuffer b = message(42, CompositeErrorMessage.INVALID_MONNAME, "PGM1    CSECT1  MON1    ", //$NON-NLS-1$
				new byte[] { 0x24, 0x03, 0x2F, 0x01, 0x34, 0x50, 0x2F });
		CompositeErrorMessage m = new CompositeErrorMessage(b);
		assertEquals(CompositeErrorMessage.INVALID_MONNAME, m.getSubmessageID());
		assertEquals("PGM1", m.getProgramname()); //$NON-NLS-1$
		assertEquals("CSECT1", m.getCSECT()); //$NON-NLS-1$
		assertEquals("MON1", m.getMonitoredname()); //$NON-NLS-1$
		// 24 03 2F reads as the date 24032, and 01 34 50 2F reads as the time 134502.
		assertEquals(24032, m.getDate());
		assertEquals(134502, m.getTime());

		m.setDate(2024032); // a year of four digits does not fit the 3 packed bytes
		try {
			// The packed date holds five digits, so a seven-digit date makes getBuffer throw
			// ITException instead of writing a cut value.
			m.getBuffer();
			fail("a date too long to pack was sent cut"); //$NON-NLS-1$
		} catch (ITException e) {
			// expected
		}
	}

	@Test
	public void newcopyBuiltAndRead() throws Exception {
		NewcopyRequestMessage m = new NewcopyRequestMessage((short) 2);
		m.setProgram("PGM1"); //$NON-NLS-1$
		ByteBuffer b = m.getBuffer();
		// 18 bytes: the 10-byte header and the 8-byte program name; the message id 0x29 sits at
		// offset 6.
		assertEquals(18, b.getInt(0));
		assertEquals(0x29, b.getShort(6));
		assertEquals("PGM1    ", text(b, 10, 8)); //$NON-NLS-1$
		NewcopyRequestMessage read = (NewcopyRequestMessage) new NewcopyRequestMessage().extractMessage(b);
		assertEquals(2, read.getSubmessageID());
		assertEquals("PGM1", read.getProgram()); //$NON-NLS-1$
	}

	@Test
	public void schedulingRequestAndTransferBuiltAndRead() throws Exception {
		SchedulingRequestMessage request = new SchedulingRequestMessage((short) 1);
		request.setDatabase("Dx"); //$NON-NLS-1$
		ByteBuffer b = request.getBuffer();
		// The database field is one byte, so "Dx" is sent and read back as "D", giving 11 bytes.
		assertEquals(11, b.limit());
		SchedulingRequestMessage readRequest = (SchedulingRequestMessage) new SchedulingRequestMessage().extractMessage(b);
		assertEquals("D", readRequest.getDatabase()); //$NON-NLS-1$
		assertEquals(1, readRequest.getSubmessageID());

		SchedulingTransferMessage transfer = new SchedulingTransferMessage((short) 3);
		transfer.setDstype("L"); //$NON-NLS-1$
		transfer.setDSName("USER.LOADLIB"); //$NON-NLS-1$
		transfer.setMember("PGM1"); //$NON-NLS-1$
		b = transfer.getBuffer();
		// One type byte, a 44-byte data set name, an 8-byte member and one more byte: 64 in all,
		// with the member starting at 55.
		assertEquals(10 + 1 + 44 + 8 + 1, b.limit());
		assertEquals("LUSER.LOADLIB", text(b, 10, 13)); //$NON-NLS-1$
		assertEquals("PGM1    ", text(b, 55, 8)); //$NON-NLS-1$
		SchedulingTransferMessage readTransfer = (SchedulingTransferMessage) new SchedulingTransferMessage().extractMessage(b);
		assertEquals("L", readTransfer.getDstype()); //$NON-NLS-1$
		assertEquals("USER.LOADLIB", readTransfer.getDSName()); //$NON-NLS-1$
		assertEquals("PGM1", readTransfer.getMember()); //$NON-NLS-1$
		assertEquals(3, readTransfer.getSubmessageID());
	}

	@Test
	public void schedulingUpdateBuiltAndRead() throws Exception {
		SchedulingUpdateMessage m = new SchedulingUpdateMessage();
		m.setFunc((byte) 2);
		m.setLast((byte) 1);
		m.setHexslot((short) 0x1234);
		m.setHexflag((byte) 3);
		m.setDatabase("I"); //$NON-NLS-1$
		m.setOnetime("N"); //$NON-NLS-1$
		m.setJobname("JOB1"); //$NON-NLS-1$
		m.setProgram("PGM1"); //$NON-NLS-1$
		m.setCharslot("A1"); //$NON-NLS-1$
		m.setUserid("USER1"); //$NON-NLS-1$
		m.setImsUserId("IMSU"); //$NON-NLS-1$
		m.setImsTransaction("TRN1"); //$NON-NLS-1$
		ByteBuffer b = m.getBuffer();
		// Five bytes of binary fields, the database and one-time bytes, 8-byte job and program
		// names, a 2-byte slot and three 8-byte names: 59 bytes.
		assertEquals(10 + 7 + 8 + 8 + 2 + 3 * 8, b.limit());
		// The text from offset 15 shows the field order: database, one-time flag, job name,
		// program, slot, then user id.
		assertEquals("INJOB1    PGM1    A1USER1   ", text(b, 15, 28)); //$NON-NLS-1$
		SchedulingUpdateMessage read = (SchedulingUpdateMessage) new SchedulingUpdateMessage().extractMessage(b);
		assertEquals(2, read.getFunc());
		assertEquals(1, read.getlast());
		assertEquals(0x1234, read.getHexslot());
		assertEquals(3, read.getHexflag());
		assertEquals("I", read.getDatabase()); //$NON-NLS-1$
		assertEquals("N", read.getOnetime()); //$NON-NLS-1$
		assertEquals("JOB1", read.getJobname()); //$NON-NLS-1$
		assertEquals("PGM1", read.getProgram()); //$NON-NLS-1$
		assertEquals("A1", read.getCharslot()); //$NON-NLS-1$
		assertEquals("USER1", read.getUserid()); //$NON-NLS-1$
		assertEquals("IMSU", read.getImsUserId()); //$NON-NLS-1$
		assertEquals("TRN1", read.getImsTransaction()); //$NON-NLS-1$
	}

	@Test
	public void schedulingReturnReadWithTwoEntries() throws Exception {
		// A 2-byte count of 2, then two entries. Each entry is 3 bytes followed by 36 text bytes:
		// database 1, one-time 1, job 8, program 8, user 8, transaction 8 and slot 2.
		ByteBuffer b = message(46, 0, new byte[] { 0, 2 },
				new byte[] { 0, 1, 1 }, "DYJOB1    PGM1    IMSU1   TRN1    A1", //$NON-NLS-1$
				new byte[] { 0, 2, 0 }, "INJOB2    PGM2            TRN2    B "); //$NON-NLS-1$
		SchedulingReturnMessage m = (SchedulingReturnMessage) new SchedulingReturnMessage().extractMessage(b);
		assertEquals(2, m.getCount());
		assertEquals(Arrays.asList("D", "I"), m.getDatabase()); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(Arrays.asList("Y", "N"), m.getOnetime()); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(Arrays.asList("JOB1", "JOB2"), m.getJobname()); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(Arrays.asList("PGM1", "PGM2"), m.getPrograms()); //$NON-NLS-1$ //$NON-NLS-2$
		// A user field of all blanks reads as an empty string, and the slot "B " reads as "B".
		assertEquals(Arrays.asList("IMSU1", ""), m.getUserId()); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(Arrays.asList("TRN1", "TRN2"), m.getTransaction()); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals(Arrays.asList("A1", "B"), m.getCharslot()); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
