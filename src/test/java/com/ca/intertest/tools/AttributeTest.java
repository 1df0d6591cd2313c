/*
 * Checks how Attribute turns stored strings into typed values and text by attribute name, how
 * names it does not know pass through unchanged, and how a Statement is read from a verb element
 * and its nested child.
 */
package com.ca.intertest.tools;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AttributeTest {

	@Test
	public void getInstanceBuildsTypedAttribute() {
		// getInstance returns a new typed object for the name, not the one registered in
		// Attribute.attributes, so changing the result cannot alter the registry.
		IAttribute a = Attribute.getInstance("gt_dptyp", "0b");
		assertTrue(a instanceof DptypAttribute);
		assertEquals("BINARY/COMP/COMP-4/COMP-5", ((StringAttribute) a).string);
		assertEquals("Usage Data Type", a.getTitle());
		assertNotSame(Attribute.attributes.get("gt_dptyp"), a);
	}

	@Test
	public void intValueNeverNull() {
		assertEquals(Integer.valueOf(42), Attribute.getValue("statementnumber", "42"));
		// An empty value reads as 0, not null, and toString drops leading zeros, so 007 shows as
		// 7.
		assertEquals(Integer.valueOf(0), Attribute.getValue("statementnumber", ""));
		assertEquals("7", Attribute.toString("linenumber", "007"));
	}

	@Test
	public void languageBits() {
		// The value is hex: 20 is 32, the language code parseCOBOL sets, 10 is 16 as in parseASM,
		// and 84 keeps bit 80, which is 128 as in scanPLI. a0 sets both 80 and 20, so no single
		// language matches and the text comes back as given.
		assertEquals("COBOL", Attribute.toString("gt_m_lang", "20"));
		assertEquals("PL/I", Attribute.toString("gt_m_lang", "84")); // other bits masked off
		assertEquals("ASM", Attribute.toString("gt_m_lang", "10"));
		assertEquals("a0", Attribute.toString("gt_m_lang", "a0")); // no single language
	}

	@Test
	public void timeParsesWithAndWithoutZone() {
		Calendar expected = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		expected.clear();
		expected.set(2024, Calendar.FEBRUARY, 1, 13, 45, 2);
		Object c = Attribute.getValue("time", "2024/02/01 13:45:02");
		assertTrue(c instanceof Calendar);
		assertEquals(expected.getTimeInMillis(), ((Calendar) c).getTimeInMillis());
		// The zone suffix is applied: 08:45:02 at GMT-05:00 is 13:45:02 GMT, the same instant.
		// toString writes it back in GMT without a suffix.
		c = Attribute.getValue("time", "2024/02/01 08:45:02 GMT-05:00");
		assertEquals(expected.getTimeInMillis(), ((Calendar) c).getTimeInMillis());
		assertEquals("2024/02/01 13:45:02", Attribute.toString("time", "2024/02/01 08:45:02 GMT-05:00"));
		assertNull(Attribute.getValue("time", "yesterday"));
	}

	@Test
	public void unregisteredNamePassesThrough() {
		assertEquals("abc", Attribute.toString("nosuch", "abc"));
		assertEquals("abc", Attribute.getValue("nosuch", "abc"));
		assertEquals("nosuch", Attribute.getTitle("nosuch"));
		assertEquals("nosuch", Attribute.getInstance("nosuch", "abc").getTitle());
	}

	@Test
	public void statementFromElement() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element verb = doc.createElement("verb");
		verb.setAttribute("statement_type", "VERB");
		verb.setAttribute("statementnumber", "10");
		verb.setAttribute("linenumber", "25");
		verb.setAttribute("statementoffset", "300");
		Element child = doc.createElement("verb");
		child.setAttribute("statement_type", "VERB");
		child.setAttribute("statementnumber", "11");
		child.setAttribute("subindex", "2");
		verb.appendChild(child);

		// The parent has no subindex, so it reads 0, and with no last statement given
		// getLaststatement falls back to the statement number, 10.
		Statement s = new Statement(verb);
		assertEquals(StatementType.VERB, s.getType());
		assertEquals(10, s.getStatement());
		assertEquals(10, s.getLaststatement());
		assertEquals(25, s.getLine());
		assertEquals(300, s.getOffset());
		assertEquals(0, s.getSubindex());
		Statement[] kids = s.getChildren(null);
		assertEquals(1, kids.length);
		assertEquals(11, kids[0].getStatement());
		assertEquals(2, kids[0].getSubindex());
	}
}
