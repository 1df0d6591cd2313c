/*
 * Writes MemberInfo and MemberInfoExtended records with getBuffer() and reads them back through
 * the buffer constructors. The tests check the 20-byte fixed part, the date and time fields, the
 * Calendar derived from them, and the key=value attribute text that the extended form appends. The
 * last test writes a Statement tree to a DOM element, rebuilds it from that element, and looks
 * statements up by offset.
 */
package com.ca.intertest.tools;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;

/**
 * Member records (MemberInfo, MemberInfoExtended) and the statement tree.
 */
public class MemberStatementTest {

	private static MemberInfo cobolMember() {
		MemberInfo info = new MemberInfo();
		// Only the part after the underscore, PGM1, is written as the 8-byte name.
		info.setMember("LOADM_PGM1"); //$NON-NLS-1$
		info.setLangFlag((byte) (MemberInfo.COBOL | MemberInfo.GT_M_UPD));
		info.setVersion(new byte[] { (byte) 0xC8, 0, 0, 0 });
		info.setDate(24032);
		info.setTime(134502);
		return info;
	}

	@Test
	public void memberInfoWrittenAndReadWithTimestamp() throws Exception {
		ByteBuffer b = cobolMember().getBuffer();
		assertEquals(20, b.limit());
		// The name is written in the IBM1047 charset, padded with blanks to 8 bytes.
		assertEquals("PGM1    ", new String(b.array(), 0, 8, "IBM1047")); //$NON-NLS-1$ //$NON-NLS-2$
		assertArrayEquals(new byte[] { 0x24, 0x03, 0x2F, 0x01, 0x34, 0x50, 0x2F }, Arrays.copyOfRange(b.array(), 13, 20));
		MemberInfo read = new MemberInfo(b);
		assertEquals("PGM1", read.getMember()); //$NON-NLS-1$
		assertEquals("20", read.getLang()); //$NON-NLS-1$
		assertTrue(read.isUpdateMode());
		assertEquals("200", read.getVersionString()); //$NON-NLS-1$
		assertEquals(24032, read.getDate());
		assertEquals(134502, read.getTime());
		// Date 24032 is year 24, day 32, and time 134502 is 13:45:02, so the GMT timestamp is 1
		// February 2024 at 13:45:02.
		Calendar expected = Calendar.getInstance(TimeZone.getTimeZone("GMT")); //$NON-NLS-1$
		expected.clear();
		expected.set(2024, Calendar.FEBRUARY, 1, 13, 45, 2);
		assertEquals(expected.getTimeInMillis(), read.getTimeStamp().getTimeInMillis());
	}

	@Test
	public void memberInfoCenturyAndMissingDate() throws Exception {
		// PL/I 1.23, packed date 99032, no time (zero sign byte)
		ByteBuffer b = ByteBuffer.allocate(40);
		// Two 20-byte records are placed back to back. Each buffer constructor advances the
		// position, so the second constructor reads PGM3.
		b.put("PGM2    ".getBytes("IBM1047")).put(new byte[] { (byte) 0x80, 0x12, 0x3F, 0, 0 }); //$NON-NLS-1$ //$NON-NLS-2$
		b.put(new byte[] { (byte) 0x99, 0x03, 0x2F, 0, 0, 0, 0 });
		b.put("PGM3    ".getBytes("IBM1047")).put(new byte[12]); //$NON-NLS-1$ //$NON-NLS-2$
		b.flip();
		MemberInfo pli = new MemberInfo(b);
		assertEquals("1.23", pli.getVersionString()); //$NON-NLS-1$
		assertEquals(0, pli.getTime());
		Calendar stamp = pli.getTimeStamp();
		// Year 99 maps to 1999, while year 24 in the test above maps to 2024.
		assertEquals(1999, stamp.get(Calendar.YEAR));
		assertEquals(32, stamp.get(Calendar.DAY_OF_YEAR));
		MemberInfo undated = new MemberInfo(b);
		assertEquals("PGM3", undated.getMember()); //$NON-NLS-1$
		assertEquals(0, undated.getDate());
		// A zero date gives a null timestamp instead of a Calendar.
		assertNull(undated.getTimeStamp());
	}

	@Test
	public void memberInfoExtendedWrittenAndRead() throws Exception {
		MemberInfoExtended ext = new MemberInfoExtended(cobolMember());
		ext.setAttribute("gt_m_cty", "C8"); //$NON-NLS-1$ //$NON-NLS-2$
		ext.setAttribute("records", "12"); //$NON-NLS-1$ //$NON-NLS-2$
		ByteBuffer b = ext.getBuffer();
		assertEquals(ext.getSize(), b.limit());
		// The short at 20 holds the length of the attribute text that follows, which is the total
		// minus the 20-byte record and the 2-byte length.
		assertEquals(b.limit() - 22, b.getShort(20));
		MemberInfoExtended read = new MemberInfoExtended(b);
		assertEquals(ext.getAttributes(), read.getAttributes());
		assertEquals("PGM1", read.getMember()); //$NON-NLS-1$
		assertEquals(24032, read.getDate());
		assertEquals(MemberInfo.COBOL | MemberInfo.GT_M_UPD, read.getLangFlag());

		// agent text: runs of ';' are one separator, items without exactly one '=' are dropped
		byte[] text = "A=1;;B = 2;C=1=2;D".getBytes("IBM1047"); //$NON-NLS-1$ //$NON-NLS-2$
		b = ByteBuffer.allocate(22 + text.length);
		b.put("PGM4    ".getBytes("IBM1047")).put(new byte[12]).putShort((short) text.length).put(text); //$NON-NLS-1$ //$NON-NLS-2$
		b.flip();
		HashMap<String, String> expected = new HashMap<String, String>();
		expected.put("A", "1"); //$NON-NLS-1$ //$NON-NLS-2$
		expected.put("B", "2"); //$NON-NLS-1$ //$NON-NLS-2$
		// Surrounding blanks are trimmed, so "B = 2" becomes B → 2.
		assertEquals(expected, new MemberInfoExtended(b).getAttributes());
	}

	@Test
	public void statementTreeWrittenAndRead() throws Exception {
		Statement root = new Statement(StatementType.VERB, 10, 0, 12, 100, 104, 0x200, Integer.valueOf(7));
		// The last offset is set only on the root and must survive the round trip through the
		// element.
		root.setLastOffset(0x2FF);
		Statement para = new Statement(StatementType.LABEL, 11, 1, 101, 0x210, null);
		Statement leaf = new Statement(StatementType.VERB, 12, 0, 103, 0x220, null);
		Statement sibling = new Statement(StatementType.VARIABLE, 12, 2, 0, 0, null);
		para.addChild(leaf);
		root.addChild(para);
		root.addChild(sibling);
		Element element = root.buildElement(
				DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("verb")); //$NON-NLS-1$
		Statement read = new Statement(element);
		// toString() is compared as a check that the rebuilt tree has the same structure.
		assertEquals(root.toString(), read.toString());
		assertEquals(Integer.valueOf(7), read.getData());
		assertEquals(0x2FF, read.getLastoffset());
		// getChildren filters by statement type, and null returns all the children.
		Statement readLeaf = read.getChildren(StatementType.LABEL)[0].getChildren(null)[0];
		assertEquals(103, readLeaf.getLine());
		assertSame(read, readLeaf.getRoot());

		// a statement without a last offset is found at its own offset
		assertSame(leaf, para.hasOffset(0x220, null));
		// The leaf has no last offset, so it covers only 0x220 and one byte past it matches
		// nothing.
		assertNull(para.hasOffset(0x221, null));
	}
}
