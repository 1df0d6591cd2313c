/*
 * Checks that BreakMessage reads break notifications laid out as the agent sends them, and builds
 * them back. agentBreak writes the part common to every break and appends a tail that differs by
 * break type. It then patches the total length in, so each test controls where the message ends.
 * Other tests build a message with setters and getBuffer and read it back with extractMessage.
 */
package com.ca.intertest.tools;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;

import org.junit.Test;

/**
 * Break notifications read from bytes written by hand as the agent sends them.
 */
public class BreakMessageTest {

	private static final byte[] TOKEN = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };

	/** Header, token, program with load module, available, DSN, packed date and time, session, then the tail. */
	private static ByteBuffer agentBreak(short type, ByteBuffer tail) throws Exception {
		ByteBuffer wire = ByteBuffer.allocate(300);
		// The length is written as 0 here and patched at index 0 once the tail is in, so it covers
		// the whole message.
		wire.putInt(0).putShort((short) 7).putShort((short) 1).putShort(type);
		wire.put(TOKEN);
		wire.put("PGM1    LOADMOD ".getBytes("IBM1047")); //$NON-NLS-1$ //$NON-NLS-2$
		wire.put(new byte[20]);
		wire.put(HexUtil.spaceFill("USER.COBOL.LOAD", 44).getBytes("IBM1047")); //$NON-NLS-1$ //$NON-NLS-2$
		// Packed decimal: each byte holds two digits, and the last low nibble, F, is the sign, so
		// 24 03 2F reads as 24032.
		wire.put(new byte[] { 0x24, 0x03, 0x2F }); // date 24032
		wire.put(new byte[] { 0x01, 0x34, 0x50, 0x2F }); // time 134502
		wire.putInt(42); // session
		// The tail was filled from position 0, so it must be flipped first. Otherwise put would
		// copy the unwritten rest of its buffer instead of what was written.
		tail.flip();
		wire.put(tail);
		wire.putInt(0, wire.position());
		wire.flip();
		return wire;
	}

	@Test
	public void unconditionalStop() throws Exception {
		byte[] text = "STOPPED AT 120  \0\0\0SECOND LINE\0  \0".getBytes("IBM1047"); //$NON-NLS-1$ //$NON-NLS-2$
		// A UBP tail opens with the 8-byte breakpoint id, then the statement, then a 2-byte text
		// length that here matches the text exactly.
		ByteBuffer tail = ByteBuffer.allocate(100).putLong(0x200004L).putInt(120);
		tail.putShort((short) text.length).put(text);

		BreakMessage stop = new BreakMessage();
		stop.extractMessage(agentBreak(BreakMessage.UBP, tail));
		assertEquals(BreakMessage.UBP, stop.getType());
		assertArrayEquals(TOKEN, stop.getSToken());
		assertEquals("LOADMOD_PGM1", stop.getProgram());
		assertEquals("USER.COBOL.LOAD", stop.getDSName());
		assertEquals(24032, stop.getDate());
		assertEquals(134502, stop.getTime());
		assertEquals(Integer.valueOf(42), stop.getSessionID());
		assertEquals(0x200004L, stop.getBreakpointID());
		assertEquals(120, stop.getStatement());
		assertEquals("STOPPED AT 120", stop.getText());
		// trailing blank lines dropped, a run of empty lines kept as one
		String lf = System.getProperty("line.separator"); //$NON-NLS-1$
		assertEquals("STOPPED AT 120" + lf + lf + "SECOND LINE", stop.getLongText()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void linkStopWithoutText() throws Exception {
		// An EXT_LINK tail holds the destination program in 8 bytes, 8 zero bytes, then the
		// statement. It carries no text, so getText gives a fixed phrase, and the breakpoint id
		// stays 0.
		ByteBuffer tail = ByteBuffer.allocate(100).put("PGM2    ".getBytes("IBM1047")).put(new byte[8]); //$NON-NLS-1$ //$NON-NLS-2$
		tail.putInt(55);

		BreakMessage stop = new BreakMessage();
		stop.extractMessage(agentBreak(BreakMessage.EXT_LINK, tail));
		assertEquals(BreakMessage.EXT_LINK, stop.getType());
		assertEquals("PGM2", stop.getDestinationpgm());
		assertEquals(55, stop.getStatement());
		assertEquals(0, stop.getBreakpointID());
		assertEquals(24032, stop.getDate());
		assertEquals("LINK To Other Program", stop.getText());
	}

	@Test
	public void textLongerThanTheMessageIsCut() throws Exception {
		// An STP tail starts with the statement itself. The text length claims 50 bytes, but
		// agentBreak ends the message after ABC, so only those 3 bytes are read.
		ByteBuffer tail = ByteBuffer.allocate(100).putInt(77).putShort((short) 50).put("ABC".getBytes("IBM1047")); //$NON-NLS-1$ //$NON-NLS-2$
		BreakMessage stop = new BreakMessage();
		stop.extractMessage(agentBreak(BreakMessage.STP, tail));
		assertEquals(77, stop.getStatement());
		assertEquals("ABC", stop.getLongText());
	}

	@Test
	public void builtStopsLeadWithTheTokenAndReadBack() throws Exception {
		BreakMessage stop = new BreakMessage();
		stop.setType(BreakMessage.UBP);
		stop.setSToken(TOKEN);
		stop.setProgram("LOADMOD_PGM1");
		stop.setDSName("USER.COBOL.LOAD");
		stop.setDate(24032);
		stop.setBreakpointID(0x200004L);
		stop.setStatement(120);
		ByteBuffer wire = stop.getBuffer();
		// getBuffer puts the token right after the 10-byte header, then the program from 22 as
		// member and load module, the same layout agentBreak writes.
		assertArrayEquals(TOKEN, Wire.bytes(wire, 10, 12));
		assertEquals("PGM1    LOADMOD ", Wire.text(wire, 22, 16));
		BreakMessage read = new BreakMessage();
		read.extractMessage(wire);
		assertEquals("LOADMOD_PGM1", read.getProgram());
		assertEquals("USER.COBOL.LOAD", read.getDSName());
		assertEquals(24032, read.getDate());
		assertEquals(0x200004L, read.getBreakpointID());
		assertEquals(120, read.getStatement());

		// Rebuilding the same message as INITIAL_BP must still carry the token and the statement
		// through.
		stop.setType(BreakMessage.INITIAL_BP);
		read = new BreakMessage();
		read.extractMessage(stop.getBuffer());
		assertArrayEquals(TOKEN, read.getSToken());
		assertEquals(120, read.getStatement());
	}

	@Test(expected = ITException.class)
	public void unknownBreakTypeIsRefused() throws Exception {
		// Type 13 is not among the break types the test uses, and extractMessage must throw
		// ITException for it.
		new BreakMessage().extractMessage(agentBreak((short) 13, ByteBuffer.allocate(12).putInt(1)));
	}
}
