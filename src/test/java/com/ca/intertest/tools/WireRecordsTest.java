/*
 * Checks the address, file name, CSECT and protsym records inside the messages that carry them,
 * and the clear-text sign-on. Each test builds a message with setters or writes agent bytes by
 * hand, serializes it with getBuffer, and reads it back with extractMessage or a buffer
 * constructor. It then compares fields or raw byte ranges. The ebc helper pads text with blanks
 * before encoding, so expected fields have their wire width.
 */
package com.ca.intertest.tools;

import static com.ca.intertest.tools.Wire.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The wire records MFAddress, FileName, CSect and ProtsymItem through the messages that carry
 * them, and the CLEAR sign-on.
 */
public class WireRecordsTest {

	/**
	 * Pads with blanks up to the width and encodes as IBM1047; longer text is left as it is, not
	 * cut.
	 */
	private static byte[] ebc(String text, int length) throws Exception {
		StringBuilder s = new StringBuilder(text);
		while (s.length() < length) {
			s.append(' ');
		}
		return s.toString().getBytes("IBM1047");
	}

	@Test
	public void autoKeepCarriesAddressProcedureAndName() throws Exception {
		AutoKeepMessage m = new AutoKeepMessage();
		m.setAddress("0001/0002A3F0");
		m.setPliProcName("PROC1");
		m.setStatement(12);
		m.setVarName("VAR-A");
		ByteBuffer b = m.getBuffer();
		// "0001/0002A3F0" is written as 8 bytes: the part before the slash as a 4-byte ALET and
		// the rest as a 4-byte address.
		assertArrayEquals(new byte[] { 0, 0, 0, 1, 0, 2, (byte) 0xA3, (byte) 0xF0 }, bytes(b, 10, 8));
		AutoKeepMessage r = new AutoKeepMessage();
		r.extractMessage(b);
		assertEquals("0001/0002A3F0", r.getAddressAsString());
		assertEquals(1L, r.getAlet());
		assertEquals("PROC1", r.getPliProcName());
		assertEquals(12, r.getStatement());
		assertEquals("VAR-A", r.getVarName());
	}

	@Test
	public void dataRequestAndUpdateCarryTheirAddress() throws Exception {
		DataRequestMessage q = new DataRequestMessage(DataRequestMessage.BASEOFF);
		q.setAddress(new MFAddress(2L, 0x80001000L));
		q.setDataLength(32);
		DataRequestMessage qr = new DataRequestMessage();
		qr.extractMessage(q.getBuffer());
		// An address prints as 4 hex digits of ALET, a slash, then 8 hex digits of address.
		assertEquals("0002/80001000", qr.getAddress().toString());

		DataUpdateMessage u = new DataUpdateMessage();
		u.setPassword("PW");
		// With no slash the text is the address alone and the ALET is 0, so "1A2B" reads back as
		// "00001A2B".
		u.setAddress(new MFAddress("1A2B"));
		u.setHexdata(new byte[] { 1, 2, 3 });
		DataUpdateMessage ur = new DataUpdateMessage();
		ur.extractMessage(u.getBuffer());
		assertEquals("00001A2B", ur.getAddress().getAddrString());
		assertEquals(0L, ur.getAddress().getAlet());
		// The data length is taken from the 3 data bytes that were set.
		assertEquals(3, ur.getDataLength());
	}

	@Test
	public void badAddressesAreRefused() throws Exception {
		AutoKeepMessage m = new AutoKeepMessage();
		// Each of these is refused: a non-hex digit, two slashes, empty text, and an address of
		// nine hex digits.
		for (String text : new String[] { "00XZ/1", "1/2/3", "", "1/100000000" }) {
			try {
				m.setAddress(text);
				fail(text);
			} catch (ITException e) {
				// expected
			}
		}
		// A negative address gives the shared ZERO_ADDR instance.
		m.setAddr(-1L);
		assertSame(MFAddress.ZERO_ADDR, m.getAddress());
	}

	@Test
	public void fileNamesRoundTrip() throws Exception {
		// A file name record is one type byte, a 2-byte length and the name itself: 1 + 2 + 9 = 12
		// bytes.
		byte[] target = ByteBuffer.allocate(12).put(IDebugMessage.IBMPDS).putShort((short) 9)
				.put(ebc("USER.LOAD", 9)).array();
		ConvertJCLMessage c = new ConvertJCLMessage();
		c.setDSN("USER.JCL");
		c.setMember("JOB1");
		c.setTarget(new FileName(IDebugMessage.IBMPDS, "USER.LOAD"));
		ByteBuffer b = c.getBuffer();
		// In the ConvertJCL message the target record starts 441 bytes into the body.
		assertArrayEquals(target, bytes(b, 10 + 441, 12));
		ConvertJCLMessage cr = new ConvertJCLMessage();
		cr.extractMessage(b);
		assertArrayEquals(target, cr.getTarget().getBuffer());

		InitMessage i = new InitMessage();
		i.setProjecttype(InitMessage.INIT_BATCH);
		i.setJCLFile(new FileName(IDebugMessage.IBMSEQ, "USER.JCL.SEQ"));
		i.setPLI(true);
		InitMessage ir = new InitMessage();
		ir.extractMessage(i.getBuffer());
		// The JCL file record and the PL/I flag survive the round trip through a batch init.
		assertArrayEquals(i.getJCLFile().getBuffer(), ir.getJCLFile().getBuffer());
		assertEquals(true, ir.isPLI());
	}

	@Test
	public void compositeListIsSentBackUnchanged() throws Exception {
		// Each byte holds its own index, so any moved or altered byte breaks the comparison below.
		byte[] entries = new byte[164];
		for (int k = 0; k < entries.length; k++) {
			entries[k] = (byte) k;
		}
		// Two 82-byte entries, each led by its 8-byte CSECT name.
		System.arraycopy(ebc("CSECTA", 8), 0, entries, 0, 8);
		System.arraycopy(ebc("CSECTB", 8), 0, entries, 82, 8);
		// 184 = 10 header + 8 program + 2 count + 164 entries, with message id 41.
		ByteBuffer in = ByteBuffer.allocate(184);
		in.putInt(184).putShort((short) 1).putShort((short) 41).putShort((short) 0);
		in.put(ebc("PGM1", 8)).putShort((short) 2).put(entries);
		CompositeListMessage list = new CompositeListMessage();
		list.extractMessage(in);
		assertEquals("[CSECTA, CSECTB]", list.getCSects().toString());

		GetCompositeMessage on = new GetCompositeMessage("PGM1");
		on.setSubmessageID(GetCompositeMessage.CVMI_COMPOSITE_ON);
		on.setCSects(list.getCSects());
		ByteBuffer out = on.getBuffer();
		// The count follows the 8-byte program name at 18, and the entries from 20 are written
		// back exactly as they were read.
		assertEquals(2, out.getShort(18));
		assertArrayEquals(entries, bytes(out, 20, 164));
	}

	private static byte[] entry(int flag, int date, int time) throws Exception {
		// 60 bytes: the flag, program 8, data set 44, the low 3 bytes of the packed date and the
		// 4-byte packed time.
		return ByteBuffer.allocate(60).put((byte) flag).put(ebc("PGM1", 8)).put(ebc("USER.PROTSYM", 44))
				.put(Arrays.copyOfRange(ByteBuffer.allocate(4).putInt(date).array(), 1, 4)).putInt(time)
				.array();
	}

	@Test
	public void synchronizeTagsEntriesAgainstItsTimestamp() throws Exception {
		// Timestamp 24032 13:45:02, packed by hand; entries: older date, same stamp, later time,
		// and an exact one with an older date.
		byte[][] entries = { entry(0, 0x24031F, 0x0134502F), entry(0, 0x24032F, 0x0134502F),
				entry(0, 0x24032F, 0x0134503F), entry(0x80, 0x23001F, 0x0000000F) };
		// 31 bytes come before the entries: the header, program 8, a 4-byte int, the 7-byte packed
		// timestamp and a 2-byte count.
		ByteBuffer in = ByteBuffer.allocate(31 + 240);
		in.putInt(271).putShort((short) 1).putShort((short) 45).putShort((short) 0);
		in.put(ebc("PGM1", 8)).putInt(7).put(new byte[] { 0x24, 0x03, 0x2F, 0x01, 0x34, 0x50, 0x2F });
		in.putShort((short) 4);
		for (byte[] e : entries) {
			in.put(e);
		}
		SynchronizeMessage m = new SynchronizeMessage(in);
		List<SynchronizeMessage.SynchProtsym> items = m.getProtsyms();
		assertEquals(4, items.size());
		// Each entry is compared with the message timestamp: an earlier date gives OLDER, an equal
		// date and time give MATCH, and a later time gives LATER.
		assertEquals(SynchronizeMessage.SynchProtsym.OLDER, items.get(0).getMessage());
		assertEquals(SynchronizeMessage.SynchProtsym.MATCH, items.get(1).getMessage());
		assertEquals(SynchronizeMessage.SynchProtsym.LATER, items.get(2).getMessage());
		// The entry whose flag is 0x80 is tagged MATCH despite its older date.
		assertEquals(SynchronizeMessage.SynchProtsym.MATCH, items.get(3).getMessage());
		assertEquals(24031, items.get(0).getDate());
		assertEquals(134503, items.get(2).getTime());
		for (int k = 0; k < 4; k++) {
			// Each item keeps its 60 received bytes unchanged.
			assertArrayEquals(entries[k], items.get(k).getBuffer().array());
		}

		// sent back with the exact flags changed
		items.get(0).setExact(true);
		items.get(3).setExact(false);
		assertTrue(items.get(0).isExact());
		// Rewriting keeps the length and the 21 bytes before the entries. Only flag bytes change,
		// at 31 for the first entry and at 31 + 180 for the fourth.
		ByteBuffer out = m.getBuffer();
		assertEquals(271, out.limit());
		assertArrayEquals(bytes(in, 10, 21), bytes(out, 10, 21));
		assertEquals((byte) 0x80, out.get(31));
		assertEquals(0, out.get(31 + 3 * 60));
	}

	@Test
	public void clearSignonRoundTrips() throws Exception {
		SignonMessage s = new SignonMessage();
		s.setSecurityType(SignonMessage.CLEAR);
		s.setUserid("USER1");
		s.setPassword("SECRET");
		ByteBuffer b = s.getBuffer();
		// 26 bytes: the header, an 8-byte user id, and the password at 18 as plain blank-padded
		// EBCDIC.
		assertEquals(26, b.limit());
		assertArrayEquals(ebc("SECRET", 8), bytes(b, 18, 8));
		SignonMessage r = new SignonMessage();
		r.extractMessage(b);
		assertEquals("USER1", r.getUserid());
		assertEquals("SECRET", r.getPassword());
	}
}
