/*
 * Round-trips the backtrace and memory messages exchanged with the agent. Requests are built with
 * setters and getBuffer, checked at fixed byte offsets, then read back with extractMessage. Agent
 * replies are read from bodies written here, including trace logs whose slots wrap around and
 * whose last record may be cut short. The data messages show that a return with too little data is
 * trimmed while an update is refused.
 */
package com.ca.intertest.tools;

import static com.ca.intertest.tools.Wire.*;
import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.junit.Test;

/**
 * Backtrace and memory messages: requests built and read back, agent replies read from bytes
 * written here.
 */
public class BacktraceMemoryTest {

	@Test
	public void setBacktraceCarriesProgramLoadModuleAndUser() throws Exception {
		SetBacktraceMessage request = new SetBacktraceMessage();
		request.setSubmessageID(SetBacktraceMessage.CVMI_TRACE_ON);
		request.setProgram("LOADMOD_PGM1");
		request.setTermID("T001");
		request.setUserID("user1");
		ByteBuffer out = request.getBuffer();
		// 59 bytes: the 10-byte header, the program in 16, one flag byte, 20 bytes, the terminal
		// in 4 and the user in 8. Terminal and user therefore start at 10 + 16 + 1 + 20 = 47.
		assertEquals(10 + 16 + 1 + 20 + 4 + 8, out.getInt(0));
		// The program goes out member first and load module second, each padded to 8 bytes, and
		// reads back joined as LOADMOD_PGM1.
		assertArrayEquals(e("PGM1    LOADMOD "), bytes(out, 10, 16));
		assertEquals(0, out.get(26));
		// The user id goes out upper-cased, so it reads back as USER1.
		assertArrayEquals(e("T001USER1   "), bytes(out, 47, 12));

		SetBacktraceMessage read = (SetBacktraceMessage) new SetBacktraceMessage().extractMessage(out);
		assertEquals(SetBacktraceMessage.CVMI_TRACE_ON, read.getSubmessageID());
		assertEquals("LOADMOD_PGM1", read.getProgram());
		assertTrue(read.isProgram());
		assertEquals("T001", read.getTermID());
		assertEquals("USER1", read.getUserID());

		// A name starting with $TRAN_ sets the flag byte to 1 and reads back as a transaction id,
		// where the program name above gave 0.
		request.setProgram("$TRAN_TRN1");
		out = request.getBuffer();
		assertEquals(1, out.get(26));
		assertTrue(((SetBacktraceMessage) new SetBacktraceMessage().extractMessage(out)).isTranID());
		try {
			request.setSubmessageID((short) 3);
			fail("submessage 3 accepted");
		} catch (ITException expected) {
		}
	}

	@Test
	public void tracelogOffsetIsUnsigned() throws Exception {
		GetTracelogMessage request = new GetTracelogMessage();
		request.setOffset(40000);
		ByteBuffer out = request.getBuffer();
		assertEquals(12, out.getInt(0));
		// 40000 does not fit a signed short, so the 2-byte field holds 0x9C40 and must be read as
		// unsigned to give 40000 again. The whole message is 10 + 2 = 12 bytes.
		assertEquals((short) 0x9C40, out.getShort(10));
		assertEquals(40000, ((GetTracelogMessage) new GetTracelogMessage().extractMessage(out)).getOffset());
	}

	/** One 25-byte batch record: statement (3 bytes), number, program (8), sequence (4), 9 unused. */
	static void record(ByteBuffer body, int statement, int number, String program, int seq) throws Exception {
		// Three bytes, high first, hold the statement, so 70000, above the 65535 that two bytes
		// allow, still fits.
		body.put((byte) (statement >> 16)).put((byte) (statement >> 8)).put((byte) statement).put((byte) number);
		body.put(e(program)).putInt(seq).put(new byte[9]);
	}

	@Test
	public void batchTraceLogIsReadInWrapAroundOrderWithoutBlankPrograms() throws Exception {
		ByteBuffer body = ByteBuffer.allocate(8 + 4 * 25);
		body.putInt(4).putInt(25); // four slots, slot 1 written last
		record(body, 100, 1, "PGMA    ", 3);
		record(body, 70000, 2, "PGMB    ", 4);
		record(body, 0, 0, "        ", 0);
		record(body, 300, 3, "PGMC    ", 2);

		BacktraceLogMessage log = (BacktraceLogMessage) new BacktraceLogMessage()
				.extractMessage(message(3, BacktraceLogMessage.CVMO_BATCH, body.array()));
		BacktraceLogMessage.TraceLogRecord[] records = log.getLogRecords();
		// The all-blank slot is dropped and the rest are ordered by sequence number 2, 3, 4. That
		// puts PGMC from the last slot first, then PGMA and PGMB, each without its trailing
		// blanks.
		assertEquals(3, records.length);
		assertEquals("PGMC", records[0].program);
		assertEquals(300, records[0].firstStatement);
		assertEquals(2, records[0].seqnumber);
		assertEquals("PGMA", records[1].program);
		assertEquals(1, records[1].number);
		assertEquals("PGMB", records[2].program);
		assertEquals(70000, records[2].firstStatement);
		assertEquals(4, records[2].seqnumber);
	}

	@Test
	public void batchTraceLogWithASplitLastRecordKeepsTheWholeOnes() throws Exception {
		ByteBuffer body = ByteBuffer.allocate(8 + 2 * 25 + 10);
		body.putInt(3).putInt(25); // three slots, slot 1 written last, slot 2 cut short
		record(body, 100, 1, "PGMA    ", 3);
		record(body, 200, 2, "PGMB    ", 4);
		body.put(new byte[10]);
		BacktraceLogMessage.TraceLogRecord[] records = ((BacktraceLogMessage) new BacktraceLogMessage()
				.extractMessage(message(3, BacktraceLogMessage.CVMO_BATCH, body.array()))).getLogRecords();
		// The header promises three 25-byte slots, but only 2 * 25 + 10 bytes follow. The 10-byte
		// remnant is skipped and the two whole records stay in sequence order, 3 then 4.
		assertEquals(2, records.length);
		assertEquals("PGMA", records[0].program);
		assertEquals("PGMB", records[1].program);
	}

	private static void traced(BacktraceLogMessage m, String program, int first, long seq) {
		// TraceLogRecord is an inner class, so it is created through the message. Each record is
		// added straight to the message's log, which both callers set to a new list first.
		BacktraceLogMessage.TraceLogRecord r = m.new TraceLogRecord();
		r.program = program;
		r.firstStatement = first;
		r.lastStatement = first + 5;
		r.seqnumber = seq;
		m.log.add(r);
	}

	@Test
	public void traceLogsAreBuiltWithTheirCountsAndSequenceNumbers() throws Exception {
		BacktraceLogMessage cics = new BacktraceLogMessage();
		cics.setSubmessageID(BacktraceLogMessage.CVMO_CICS);
		cics.log = new ArrayList<BacktraceLogMessage.TraceLogRecord>();
		traced(cics, "pgma", 10, 0);
		traced(cics, " ", 0, 0);
		traced(cics, "PGMB", 30, 0);
		ByteBuffer out = cics.getBuffer();
		// available 20, count, then 12 bytes a written record
		assertEquals(10 + 20 + 2 + 2 * 12, out.limit());
		// The blank program is left out of the written log, so the count is 2, not 3, and the
		// lower-case pgma goes out as PGMA.
		assertEquals(2, out.getShort(30));
		assertArrayEquals(e("PGMA    "), bytes(out, 32, 8));
		// Each CICS record takes 12 bytes from offset 32: the program in 8, then two shorts. The
		// second short, at 42, is the last statement 10 + 5 = 15, and the next record starts at
		// 44.
		assertEquals(15, out.getShort(42));
		assertArrayEquals(e("PGMB    "), bytes(out, 44, 8));

		BacktraceLogMessage batch = new BacktraceLogMessage();
		batch.setSubmessageID(BacktraceLogMessage.CVMO_BATCH);
		batch.log = new ArrayList<BacktraceLogMessage.TraceLogRecord>();
		for (int i = 1; i <= 4; i++) {
			traced(batch, "PGM" + i, i * 100, i + 40);
		}
		out = batch.getBuffer();
		// Batch records use the 25-byte layout written by record: the count is an int at 30 and
		// the records start at 38. In the fourth record the program is 4 bytes in, after statement
		// and number, and the sequence 4 + 40 = 44 is 12 bytes in.
		assertEquals(10 + 20 + 8 + 4 * 25, out.limit());
		assertEquals(4, out.getInt(30));
		assertArrayEquals(e("PGM4    "), bytes(out, 38 + 3 * 25 + 4, 8));
		assertEquals(44, out.getInt(38 + 3 * 25 + 12));
	}

	@Test
	public void dataReturnIsBuiltWithItsData() throws Exception {
		DataReturnMessage reply = new DataReturnMessage();
		reply.setAddr(new MFAddress("1/2A3F0"));
		reply.setHexdata(new byte[] { (byte) 0xC1, 0x00, (byte) 0xFF });
		reply.setDataLength(3);
		ByteBuffer out = reply.getBuffer();
		// The data length goes at 10 and the part of the address before the slash, 1, at 14. The
		// data starts at 22, after 4 more address bytes.
		assertEquals(3, out.getInt(10));
		assertEquals(1, out.getInt(14));
		assertArrayEquals(new byte[] { (byte) 0xC1, 0x00, (byte) 0xFF }, bytes(out, 22, 3));
	}

	@Test
	public void dataRequestsForCoreCommandAndVariable() throws Exception {
		DataRequestMessage core = new DataRequestMessage(DataRequestMessage.CORECMD);
		core.setProgram("PGM1");
		core.setDataLength(64);
		core.setCoreCmd("LIST 1A2B");
		ByteBuffer out = core.getBuffer();
		// 33 bytes: header, data length 4, program 8, a 2-byte command length, then the 9 bytes of
		// LIST 1A2B.
		assertEquals(10 + 4 + 8 + 2 + 9, out.getInt(0));
		assertEquals(64, out.getInt(10));
		assertArrayEquals(e("PGM1    "), bytes(out, 14, 8));
		assertEquals(9, out.getShort(22));
		DataRequestMessage read = (DataRequestMessage) new DataRequestMessage().extractMessage(out);
		assertEquals(DataRequestMessage.CORECMD, read.getSubmessageID());
		assertEquals("PGM1", read.getProgram());
		assertEquals(64, read.dataLength);
		assertEquals("LIST 1A2B", read.coreCmd);

		DataRequestMessage var = new DataRequestMessage(DataRequestMessage.VARNAME);
		var.setProgram("PGM2");
		var.setStmt(57);
		var.setVarName("WS-TOTAL");
		out = var.getBuffer();
		// In a variable request the statement number, an int, sits at 22, where the core command
		// had its 2-byte length.
		assertEquals(57, out.getInt(22));
		read = (DataRequestMessage) new DataRequestMessage().extractMessage(out);
		assertEquals("PGM2", read.getProgram());
		assertEquals(57, read.stmt);
		assertEquals("WS-TOTAL", read.varname);
	}

	@Test
	public void dataReturnClampsDeclaredLengthToTheData() throws Exception {
		ByteBuffer body = ByteBuffer.allocate(4 + 8 + 3);
		body.putInt(300).putInt(1).putInt(0x0002A3F0).put(new byte[] { (byte) 0xC1, 0x00, (byte) 0xFF });
		DataReturnMessage reply = (DataReturnMessage) new DataReturnMessage().extractMessage(message(5, 0, body.array()));
		// The body claims 300 bytes of data but only 3 follow, so the length is cut to 3 instead
		// of failing. The address reads as eight hex digits.
		assertEquals(3, reply.getDataLength());
		assertArrayEquals(new byte[] { (byte) 0xC1, 0x00, (byte) 0xFF }, reply.getHexdata());
		assertEquals(1, reply.getAlet());
		assertEquals("0002A3F0", reply.getAddress().getAddrString());
	}

	@Test
	public void dataUpdateIsReadAndRefusedWhenItsLengthOverruns() throws Exception {
		ByteBuffer body = ByteBuffer.allocate(4 + 8 + 4 + 2);
		body.put(e("PW1 ")).putInt(0).putInt(0x1000).putInt(2).put(new byte[] { 0x12, 0x34 });
		DataUpdateMessage update = (DataUpdateMessage) new DataUpdateMessage().extractMessage(message(7, 0, body.array()));
		// The password field is 4 bytes and reads back without its trailing blank.
		assertEquals("PW1", update.getPassword());
		assertEquals(2, update.getDataLength());
		assertArrayEquals(new byte[] { 0x12, 0x34 }, update.hexdata);

		// Offset 12 of the body is the data length, after the 4-byte password and two ints.
		// Declaring 3 with only 2 data bytes present must make extractMessage throw, unlike
		// DataReturnMessage, which trims.
		body.putInt(12, 3);
		try {
			new DataUpdateMessage().extractMessage(message(7, 0, body.array()));
			fail("overrunning length accepted");
		} catch (ITException expected) {
		}
	}
}
