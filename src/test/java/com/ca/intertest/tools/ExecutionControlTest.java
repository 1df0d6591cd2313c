/*
 * Builds execution-control requests, checks the length word, the message ID and the body bytes,
 * and parses them back. End-of-task replies are assembled byte by byte and read with
 * extractMessage. Setters that take message or submessage IDs are checked to throw ITException for
 * IDs their class does not accept.
 */
package com.ca.intertest.tools;

import static com.ca.intertest.tools.Wire.*;
import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;

/**
 * Execution control: run, back step and termination requests built and read back, and the end of a
 * task read from agent bytes.
 */
public class ExecutionControlTest {

	@Test
	public void executeProgramAndExecuteFromStatement() throws Exception {
		ExecuteMessage run = new ExecuteMessage();
		run.setProgram("PGM1");
		ByteBuffer wire = run.getBuffer();
		// 18 is the 10-byte header plus the 8-byte program name. Message ID 10 is the default.
		assertEquals(18, wire.getInt(0));
		assertEquals(10, wire.getShort(6));
		assertEquals("PGM1    ", text(wire, 10, 8));
		ExecuteMessage read = new ExecuteMessage();
		read.extractMessage(wire);
		assertEquals("PGM1", read.getProgram());

		run = new ExecuteMessage();
		// ID 12 adds a 4-byte statement number: 18 + 4 = 22.
		run.setMessageID((short) 12);
		run.setProgram("PGM1");
		run.setStatement(120);
		wire = run.getBuffer();
		assertEquals(22, wire.getInt(0));
		read = new ExecuteMessage();
		read.extractMessage(wire);
		assertEquals(12, read.getMessageID());
		assertEquals("PGM1", read.getProgram());
		assertEquals(120, read.getStatement());

		try {
			run.setMessageID((short) 13);
			fail("13 is not an execute message");
		} catch (ITException e) {
			// expected
		}
	}

	@Test
	public void backStepReadThroughBufferConstructor() throws Exception {
		BackStepMessage step = new BackStepMessage();
		step.setSubmessageID(BackStepMessage.CVMI_PREV);
		step.setCount(3);
		ByteBuffer wire = step.getBuffer();
		// 12 bytes are the header plus two shorts for the submessage and the count, the same
		// layout that is built by hand below.
		assertEquals(12, wire.getInt(0));
		assertEquals(15, wire.getShort(6));
		assertEquals(3, new BackStepMessage(wire).getCount());

		step = new BackStepMessage();
		step.setSubmessageID(BackStepMessage.CVMI_ADV);
		// No count was set, and the parsed count is 1.
		assertEquals(1, new BackStepMessage(step.getBuffer()).getCount()); // no count means one step

		step = new BackStepMessage();
		step.setSubmessageID(BackStepMessage.CVMI_POINTPARA);
		// The lowercase name comes back as uppercase.
		step.setName("para-1");
		BackStepMessage read = new BackStepMessage(step.getBuffer());
		assertEquals(BackStepMessage.CVMI_POINTPARA, read.getSubmessageID());
		assertEquals("PARA-1", read.getName());
	}

	@Test
	public void backStepRefusesUnknownSubmessage() throws Exception {
		// A well-formed back-step header is followed by submessage 0x40 and count 3, so the
		// constructor fails only on the submessage.
		ByteBuffer wire = ByteBuffer.allocate(12).putInt(12).putShort((short) 1).putShort((short) 15);
		wire.putShort((short) 0x40).putShort((short) 3);
		try {
			new BackStepMessage(wire);
			fail("0x40 is not a back step");
		} catch (ITException e) {
			// expected
		}
		try {
			new BackStepMessage().setSubmessageID((short) 0x40);
			fail("0x40 is not a back step");
		} catch (ITException e) {
			// expected
		}
	}

	@Test
	public void terminateProgramSendsAbendCode() throws Exception {
		TerminateProgramMessage end = new TerminateProgramMessage();
		end.setProgram("PGM1");
		ByteBuffer wire = end.getBuffer();
		// 22 is the header, 8 bytes of program and a 4-byte abend field, which is "XXXX" unless
		// set otherwise.
		assertEquals(22, wire.getInt(0));
		assertEquals(17, wire.getShort(6));
		assertEquals("PGM1    XXXX", text(wire, 10, 12)); // dump by default

		end.setABENDCode(TerminateProgramMessage.NODUMP);
		wire = end.getBuffer();
		// NODUMP leaves the abend field blank.
		assertEquals("PGM1        ", text(wire, 10, 12));
		TerminateProgramMessage read = new TerminateProgramMessage();
		read.extractMessage(wire);
		assertEquals("PGM1", read.getProgram());
	}

	@Test
	public void terminateSessionIsHeaderOnly() throws Exception {
		TerminateSessionMessage end = new TerminateSessionMessage();
		end.setSequencenumber(9);
		ByteBuffer wire = end.getBuffer();
		// Only the 10-byte header is sent, and the sequence number at 4 is the sole payload.
		assertEquals(10, wire.limit());
		assertEquals(10, wire.getInt(0));
		assertEquals(22, wire.getShort(6));
		TerminateSessionMessage read = new TerminateSessionMessage();
		read.extractMessage(wire);
		assertEquals(9, read.getSequencenumber());
	}

	@Test
	public void endTaskReadForCicsAndBatch() throws Exception {
		// The CICS kind is followed by a 4-byte EBCDIC tranid, an int 0, the system abend and the
		// session ID. Batch puts the return code and user abend in the first two ints.
		ByteBuffer cics = ByteBuffer.allocate(26).putInt(26).putShort((short) 3).putShort((short) 4);
		cics.putShort(EndTaskMessage.CICS).put("TRN ".getBytes("IBM1047")).putInt(0).putInt(0x0C4).putInt(42); //$NON-NLS-1$ //$NON-NLS-2$
		EndTaskMessage end = new EndTaskMessage();
		end.extractMessage(cics);
		assertEquals("TRN", end.getTranid());
		assertEquals(0x0C4, end.getSystemabend());
		assertEquals(42, end.getSessionID());

		ByteBuffer batch = ByteBuffer.allocate(26).putInt(26).putShort((short) 3).putShort((short) 4);
		batch.putShort(EndTaskMessage.BATCH).putInt(8).putInt(1001).putInt(0).putInt(42);
		end = new EndTaskMessage();
		end.extractMessage(batch);
		assertEquals(8, end.getReturncode());
		assertEquals(1001, end.getUserabend());
		// In batch the tranid is an empty string, not null.
		assertEquals("", end.getTranid());
		assertEquals(42, end.getSessionID());

		try {
			// The copy is cut to 18 bytes while its length word still says 26, and the reader
			// refuses it.
			new EndTaskMessage().extractMessage(ByteBuffer.wrap(Arrays.copyOf(batch.array(), 18)));
			fail("a short end of task is refused");
		} catch (ITException e) {
			// expected
		}
	}
}
