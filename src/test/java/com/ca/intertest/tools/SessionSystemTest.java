/*
 * Checks session set-up and system messages in both directions: init, sign-on, system inquiry,
 * attention, sysplex, BLS enqueue and server command. Requests are built with setters, checked at
 * byte offsets, then read back with extractMessage. Agent replies are made with Wire.message,
 * which writes a 10-byte header holding the length, version 1, the id and the subtype. Expected
 * text goes through Wire.e, so each comparison is on IBM1047 bytes.
 */
package com.ca.intertest.tools;

import static com.ca.intertest.tools.Wire.*;
import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;

/**
 * Session and system messages: requests built and read back, agent replies read from bytes
 * written here.
 */
public class SessionSystemTest {

	@Test
	public void initForCicsCarriesUserAndTerminal() throws Exception {
		InitMessage init = new InitMessage();
		init.setProjecttype(InitMessage.INIT_CICS);
		init.setPort(50000);
		init.setSessionID(7);
		init.setApplid("CICSA");
		init.setUserid("USER1");
		init.setTermid("T001");
		init.setIPAddress(new byte[] { 127, 0, 0, 1 });
		ByteBuffer out = init.getBuffer();
		// type, address 16, port, session, applid 8, reserved 8, user 8, terminal 4, blank 4
		assertEquals(10 + 39 + 16, out.getInt(0));
		// Port 50000 sits at 27, after the type byte and the 16-byte address. As a 16-bit value it
		// compares equal only as the short 0xC350, yet reading it back gives 50000 again.
		assertEquals((short) 0xC350, out.getShort(27));
		// The session takes 4 bytes at 29, and the applid and reserved fields take 8 each, which
		// puts the user id at 49.
		assertArrayEquals(e("USER1   T001    "), bytes(out, 49, 16));
		// An IPv4 address fills the first 4 of the 16 address bytes.
		assertArrayEquals(new byte[] { 127, 0, 0, 1 }, bytes(out, 11, 4));

		InitMessage read = (InitMessage) new InitMessage().extractMessage(out);
		assertEquals(InitMessage.INIT_CICS, read.getProjecttype());
		assertEquals(50000, read.getPort());
		assertEquals(Integer.valueOf(7), read.getSessionID());
		assertEquals("CICSA", read.getApplid());
		assertEquals("USER1", read.getUserid());
		assertEquals("T001", read.getTermid());
		assertArrayEquals(new byte[] { 127, 0, 0, 1 }, read.getIPAddress());
	}

	@Test
	public void initForBatchCarriesOptionsAndRefusesAnUnknownSessionType() throws Exception {
		InitMessage init = new InitMessage();
		init.setProjecttype(InitMessage.INIT_BATCH);
		init.setPLI(true);
		init.setForceASM(true);
		init.setEndevorFile("ENDV.ELEMENT");
		ByteBuffer out = init.getBuffer();
		// no JCL file (type 0, length 0), PL/I, force ASM, then the Endevor file
		assertArrayEquals(new byte[] { 0, 0, 0, 1, 1, 0, 12 }, bytes(out, 49, 7));
		InitMessage read = (InitMessage) new InitMessage().extractMessage(out);
		assertEquals(InitMessage.INIT_BATCH, read.getProjecttype());
		assertTrue(read.isPLI());
		assertTrue(read.isForceASM());
		// The Endevor name is preceded by its length, 12. A batch session sends no user id, so the
		// user id reads as an empty string.
		assertEquals("ENDV.ELEMENT", read.getEndevorFile());
		assertEquals("", read.getUserid());

		try {
			// A session type byte of 6 in an otherwise zero 39-byte body is refused with
			// ITException.
			new InitMessage().extractMessage(message(26, 6, new byte[39]));
			fail("session type 6 accepted");
		} catch (ITException expected) {
		}
	}

	@Test
	public void obfuscatedSignonAddsUserToPassword() throws Exception {
		SignonMessage signon = new SignonMessage();
		signon.setUserid("USER1");
		signon.setPassword("PASS1");
		ByteBuffer out = signon.getBuffer();
		// 27 bytes: the header, an 8-byte user id and a 9-byte encoded password.
		assertEquals(10 + 8 + 9, out.getInt(0));
		assertArrayEquals(e("USER1   "), bytes(out, 10, 8));
		// "PASS1   " + "USER1   " as numbers: D7C1E2E2F1404040 + E4E2C5D9F1404040, after a zero byte
		assertArrayEquals(new byte[] { 0, (byte) 0xBC, (byte) 0xA4, (byte) 0xA8, (byte) 0xBC, (byte) 0xE2,
				(byte) 0x80, (byte) 0x80, (byte) 0x80 }, bytes(out, 18, 9));

		// With no security type set, the reader reports the type that adds the user to the
		// password, and it recovers "PASS1" from the sum and the user id.
		SignonMessage read = (SignonMessage) new SignonMessage().extractMessage(out);
		assertEquals(SignonMessage.OBFUSCATED, read.getSecurityType());
		assertEquals("USER1", read.getUserid());
		assertEquals("PASS1", read.getPassword());
	}

	@Test
	public void inqsysAnswersForCicsAndBatch() throws Exception {
		ByteBuffer out = new INQSYSMessage().getBuffer();
		// The inquiry is the 10-byte header alone.
		assertEquals(10, out.limit());
		assertEquals(10, out.getInt(0));
		assertEquals(IDebugMessage.CVMI_INQSYS, out.getShort(6));

		// CICS with the batch bit set too, wide registers, A-format floats, version 0x12
		INQSYSResponseMessage cics = (INQSYSResponseMessage) new INQSYSResponseMessage()
				.extractMessage(message(48, 0, new byte[] { 0x0F, 0x12 }));
		assertTrue(cics.isCICS());
		// The CICS flag takes precedence: with 0x0F the batch bit is set, but isBatch reads false.
		assertFalse(cics.isBatch());
		assertTrue(cics.isWideRegs());
		assertTrue(cics.isAFloat());
		// The version byte 0x12 is shown as two hex digits.
		assertEquals("12", cics.getSystemVersion());

		INQSYSResponseMessage batch = (INQSYSResponseMessage) new INQSYSResponseMessage()
				.extractMessage(message(48, 0, new byte[] { 0x01 }));
		assertFalse(batch.isCICS());
		assertTrue(batch.isBatch());
		assertFalse(batch.isWideRegs());
		assertFalse(batch.isAFloat());
		assertEquals("01", batch.getSystemVersion());
	}

	@Test
	public void attnCarriesItsTwelveByteToken() throws Exception {
		byte[] token = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, (byte) 0xFF };
		ByteBuffer out = new ATTNMessage(token).getBuffer();
		// 22 bytes: the header plus a 12-byte token, sent and returned byte for byte, 0xFF
		// included.
		assertEquals(22, out.getInt(0));
		assertEquals(0x26, out.getShort(6));
		assertArrayEquals(token, bytes(out, 10, 12));
		assertArrayEquals(token, ((ATTNMessage) new ATTNMessage().extractMessage(out)).getSToken());
	}

	@Test
	public void sysplexBlockLongerThanMinimumIsKeptWhole() throws Exception {
		// A block 8 bytes longer than SYSPLEX_LEN, marked at both ends so that any cut shows.
		byte[] block = new byte[SysplexMessage.SYSPLEX_LEN + 8];
		block[0] = 0x11;
		block[block.length - 1] = 0x22;
		ByteBuffer in = message(27, 0, block);
		SysplexMessage sysplex = (SysplexMessage) new SysplexMessage().extractMessage(in);
		assertArrayEquals(block, sysplex.getSToken());
		// Rebuilding gives the same bytes as were received, header included.
		assertArrayEquals(in.array(), sysplex.getBuffer().array());
	}

	@Test
	public void blsEnqueueCarriesHostAndPorts() throws Exception {
		BlsEnqMessage enq = new BlsEnqMessage();
		enq.setIpName("SYSA");
		enq.setIpAddress("10.1.2.3");
		enq.setSysplexPort("3001");
		enq.setPort("3002");
		ByteBuffer out = enq.getBuffer();
		// The 128-byte body holds "BLS", the host name and address joined by a slash, and the two
		// ports, separated by blanks; the rest is EBCDIC blanks (0x40).
		assertEquals(10 + 128, out.getInt(0));
		byte[] body = new byte[128];
		Arrays.fill(body, (byte) 0x40);
		byte[] text = e("BLS SYSA/10.1.2.3 3001 3002");
		System.arraycopy(text, 0, body, 0, text.length);
		assertArrayEquals(body, bytes(out, 10, 128));

		BlsEnqMessage read = (BlsEnqMessage) new BlsEnqMessage().extractMessage(out);
		assertEquals("BLS", read.getEnqId());
		assertEquals("SYSA", read.getIpName());
		assertEquals("10.1.2.3", read.getIpAddress());
		assertEquals("3001", read.getSysplexPort());
		assertEquals("3002", read.getPort());

		// on a new message the address may come before the name
		enq = new BlsEnqMessage();
		enq.setIpAddress("10.1.2.3");
		enq.setIpName("SYSA");
		// The local host joins name and address with a slash in either setter order.
		assertEquals("SYSA/10.1.2.3", enq.getLocalHost());
	}

	@Test
	public void serverCommandAndResponse() throws Exception {
		ServerRequestMessage request = new ServerRequestMessage(ServerRequestMessage.COMMAND);
		request.setCommand("D A,L");
		ByteBuffer out = request.getBuffer();
		// The server request has id 37 at offset 6, a 2-byte text length at 10 and the text at 12.
		assertEquals(37, out.getShort(6));
		assertEquals(5, out.getShort(10));
		assertArrayEquals(e("D A,L"), bytes(out, 12, 5));
		ServerRequestMessage read = new ServerRequestMessage(out);
		assertEquals(ServerRequestMessage.COMMAND, read.getSubmessageID());
		assertEquals("D A,L", read.getCommand());

		// A declared length beyond the text is cut to the text
		ByteBuffer body = ByteBuffer.allocate(2 + 7);
		// The body declares 40 bytes of text but holds only 7.
		body.putShort((short) 40).put(e("OK DONE"));
		ServerResponseMessage response = (ServerResponseMessage) new ServerResponseMessage()
				.extractMessage(message(39, ServerRequestMessage.COMMAND, body.array()));
		assertEquals("OK DONE", response.getCommand());
		try {
			// The request buffer carries id 37, not the response id 39, so reading it as a
			// response throws.
			new ServerResponseMessage().extractMessage(out);
			fail("a request read as a response");
		} catch (ITException expected) {
		}
	}
}
