/*
 * Exercises XMLRequest and XMLFile on one sample request: parse it, change session and command,
 * then serialize and parse again to check the changes survive. It also checks a new request's
 * timestamp, which status is kept, rejection of non-XML text, integer attribute reading, member
 * record counts and writing to a caller's writer.
 */
package com.ca.intertest.tools;

import static org.junit.Assert.*;

import java.io.BufferedWriter;
import java.io.StringWriter;
import java.util.Calendar;

import org.junit.Test;
import org.w3c.dom.Element;

public class XMLRequestTest {

	/**
	 * One service with one command holding two members; only PROGA has a record count, so PROGB
	 * covers the missing case.
	 */
	private static final String REQUEST = "<?xml version=\"1.0\"?>\n"
			+ "<request session=\"S1\" time=\"2024/02/01 13:45:02 GMT\">\n"
			+ "  <service name=\"listing\">\n"
			+ "    <build><memberlist>\n"
			+ "      <member gt_m_nam=\"PROGA\" gt_m_lang=\"20\" records=\"120\"/>\n"
			+ "      <member gt_m_nam=\"PROGB\"/>\n"
			+ "    </memberlist></build>\n"
			+ "  </service>\n"
			+ "</request>\n";

	@Test
	public void readChangeAndReadBack() throws ITException {
		XMLRequest request = new XMLRequest();
		request.fromString(REQUEST);
		assertEquals("listing", request.getServiceName());
		assertEquals("build", request.getCommandName());
		assertEquals("S1", request.getSession());
		assertNull(request.getErrorMessage());

		request.SetSession("S2");
		Element close = request.setCommand("close");
		assertSame(close, request.getCommand());
		XMLRequest copy = new XMLRequest();
		// The changes are checked on a fresh parse of toString(), so this proves the text output
		// and not just the in-memory tree.
		copy.fromString(request.toString());
		assertEquals("S2", copy.getSession());
		assertEquals("close", copy.getCommandName());
		assertEquals("listing", copy.getServiceName());
		assertNull(copy.getTag(copy.getRoot(), "member")); // the old command went with its content
	}

	@Test
	public void newRequestTimeReadsBack() {
		// Two seconds of slack below the start lets a stamp rounded down to whole seconds still
		// pass.
		long before = System.currentTimeMillis() - 2000;
		Calendar time = new XMLRequest().getTimeStamp();
		assertNotNull(time);
		assertTrue(time.getTimeInMillis() >= before);
		assertTrue(time.getTimeInMillis() <= System.currentTimeMillis());
	}

	@Test
	public void firstErrorStatusStays() {
		XMLRequest request = new XMLRequest();
		request.setStatus(8, "bad");
		// The later, lower level 4 must not overwrite the first status.
		request.setStatus(4, "other");
		assertEquals(8, request.getErrorLevel());
		assertEquals("bad", request.getErrorMessage());
	}

	@Test(expected = ITException.class)
	public void textThatIsNotXml() throws ITException {
		new XMLRequest().fromString("listing build S1");
	}

	@Test
	public void getIntHexDecimalAndMissing() {
		Element e = new XMLRequest().createElement("variables");
		e.setAttribute("gt_fl", "20");
		e.setAttribute("level", "5");
		// "20" comes back as 32, so gt_fl is read as hex, while level's "5" reads as decimal and a
		// missing attribute gives 0.
		assertEquals(Integer.valueOf(32), XMLRequest.getInt("gt_fl", e));
		assertEquals(Integer.valueOf(5), XMLRequest.getInt("level", e));
		assertEquals(Integer.valueOf(0), XMLRequest.getInt("offset", e));
		e.setAttribute("gt_alng", "x1"); // unregistered and not a number
		assertEquals(Integer.valueOf(0), XMLRequest.getInt("gt_alng", e));
	}

	@Test
	public void fileMembersAndWriteToOpenWriter() throws Exception {
		XMLFile file = new XMLFile(REQUEST);
		Element member = file.getFirstMember();
		assertEquals("PROGA", member.getAttribute("gt_m_nam"));
		assertEquals(120, file.getRecordCount(member));
		// The cast holds only if PROGA's next sibling is the PROGB element rather than a
		// whitespace text node; with no records attribute the count is 0.
		assertEquals(0, file.getRecordCount((Element) member.getNextSibling()));

		StringWriter text = new StringWriter();
		BufferedWriter writer = new BufferedWriter(text);
		// The content must be flushed but the writer left open, which the following write checks.
		file.toFile(writer);
		assertTrue(text.toString().contains("gt_m_nam=\"PROGB\"")); // flushed
		writer.write("more"); // still open, as BuildListing needs
		writer.flush();
		assertTrue(text.toString().endsWith("more"));
	}
}
