/*
 * Checks status replies and datagrams that carry several messages. A DSECT subclass decides which
 * message class parses each id. A datagram built with addMessages and reSequence is turned into
 * bytes with getArray and parsed again through setArray. A message that buildMessage refuses still
 * keeps its place in the datagram, as a fail status.
 */
package com.ca.intertest.tools;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;

import org.junit.Test;

public class StatusDatagramTest {

	/** A datagram that knows unconditional breakpoints and session ends. */
	static class Datagram extends DSECT {
		/**
		 * Picks the parser from the message id in the header. Any other id throws ITException, and
		 * the datagram puts a fail status in that message's place.
		 */
		@Override
		protected DebugMessage buildMessage(ByteBuffer buffer) throws Exception {
			switch (DebugMessage.getMessageID(buffer)) {
			case 1:
				return new UnconditionalBreakpointMessage().extractMessage(buffer);
			case 22:
				return new TerminateSessionMessage().extractMessage(buffer);
			default:
				throw new ITException("Unknown message");
			}
		}
	}

	@Test
	public void statusReplyCarriesRequestNumberAndMessages() throws Exception {
		TerminateSessionMessage request = new TerminateSessionMessage();
		request.setSequencenumber(7);
		StatusMessage reply = request.statusMessage(IStatusMessage.STA_NO, new String[] { "A", "B" });
		ByteBuffer bytes = reply.getBuffer();
		// The status reply has id 18 and carries the request's sequence number, 7, at offset 12.
		assertEquals(18, bytes.getShort(6));
		assertEquals(7, bytes.getShort(12));

		StatusMessage read = (StatusMessage) new StatusMessage().extractMessage(bytes);
		assertEquals(IStatusMessage.STA_NO, read.getStatus());
		assertEquals(7, read.getRequestseqno());
		assertArrayEquals(new String[] { "A", "B" }, read.getMessages());
		// Index 2 is past the last of the two message lines, so it gives null.
		assertNull(read.getMessage(2));
		// The long form starts with the status name, and each message ends with the platform line
		// separator.
		assertEquals("NO - A" + System.getProperty("line.separator") + "B" + System.getProperty("line.separator"),
				read.getMessage(true));
	}

	@Test
	public void datagramUnpacksItsMessagesInOrder() throws Exception {
		UnconditionalBreakpointMessage first = new UnconditionalBreakpointMessage();
		first.setProgram("PGM1");
		first.setStatement(120);
		Datagram out = new Datagram();
		out.addMessages(new DebugMessage[] { first, new TerminateSessionMessage() });
		// Numbers the messages 1 and 2, in the order they were added.
		out.reSequence(true);

		Datagram in = new Datagram();
		in.setArray(ByteBuffer.wrap(out.getArray()));
		assertEquals(2, in.size());
		// The datagram's getMessage counts from 1.
		UnconditionalBreakpointMessage read = (UnconditionalBreakpointMessage) in.getMessage(1);
		assertEquals(1, read.getSequencenumber());
		assertEquals("PGM1", read.getProgram());
		assertEquals(120, read.getStatement());
		assertTrue(in.getMessage(2) instanceof TerminateSessionMessage);
		assertEquals(2, in.getMessage(2).getSequencenumber());
		// The dump shows the 10-byte header: length 10, sequence number 2, id 0x16 (22) and
		// subtype 0.
		assertTrue(in.toString().contains("TerminateSessionMessage[22:0]  00 00 00 0A 00 02 00 16 00 00"));
	}

	@Test
	public void rejectedMessageBecomesFailStatus() throws Exception {
		Datagram out = new Datagram();
		out.addMessage(new TerminateSessionMessage());
		// The server request has id 37, which buildMessage does not know.
		out.addMessage(new ServerRequestMessage(ServerRequestMessage.COMMAND));

		Datagram in = new Datagram();
		in.setArray(ByteBuffer.wrap(out.getArray()));
		assertEquals(2, in.size());
		assertTrue(in.getMessage(1) instanceof TerminateSessionMessage);
		StatusMessage status = (StatusMessage) in.getMessage(2);
		assertEquals(IStatusMessage.STA_FAIL, status.getStatus());
		assertTrue(status.getMessage().contains("Unknown message"));
	}
}
