/*
 * Runs BuildListing end to end for COBOL, assembler and PL/I. build() turns a hand-written
 * listing, packed verb triples, and semicolon-separated variable and label records into in-memory
 * streams, then runs the builder. It checks that the zip's listing entry matches the input text
 * and parses the metadata entry into a DOM. Tests then query that DOM through x() and
 * checkMember(), so build() must run first in each test, because metadata is assigned only there.
 * The last tests call the PL/I scanner directly and the unknown-language check.
 */
package com.ca.intertest.tools;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Scanner;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * BuildListing with the scanners and parsers of the three languages, from hand-written listing,
 * symbol, label and verb input.
 */
@SuppressWarnings("nls")
public class BuildListingTest {

	/**
	 * This is the metadata entry of the most recent build() call and is null until build()
	 * succeeds.
	 */
	private Document metadata;

	private static InputStream in(String text) {
		return new ByteArrayInputStream(text.getBytes());
	}

	private static String read(ZipFile zip, String name) throws Exception {
		// The "\A" delimiter makes the Scanner return the whole entry as one token. next() throws
		// NoSuchElementException if the entry is empty.
		Scanner scanner = new Scanner(zip.getInputStream(zip.getEntry(name))).useDelimiter("\\A");
		return scanner.next();
	}

	/** Builds the zip; verbs are triples of type, statement*10+subindex, block offset. */
	private void build(String member, String[] listing, String vars, String labels, int... verbs) throws Exception {
		XMLFile xml = new XMLFile("<request session=\"S1\"><service name=\"listing\"><build>" + member
				+ "</build></service></request>");
		// Each verb record is 9 bytes: a type byte and two ints. For example, 6 values give 2
		// triples and an 18-byte buffer, so callers must pass whole triples.
		ByteBuffer v = ByteBuffer.allocate(verbs.length / 3 * 9);
		for (int i = 0; i < verbs.length; i += 3) {
			v.put((byte) verbs[i]).putInt(verbs[i + 1]).putInt(verbs[i + 2]);
		}
		// The trailing separator makes the expected text match the listing entry byte for byte.
		String text = String.join(System.lineSeparator(), listing) + System.lineSeparator();
		// The builder takes the streams in the order listing, verbs, labels, variables, which
		// differs from the parameter order of this method.
		BuildListing builder = new BuildListing(xml, in(text), new ByteArrayInputStream(v.array()), in(labels), in(vars));
		// A return value of 0 is the builder's success result.
		assertEquals(0, builder.build());
		try (ZipFile zip = new ZipFile(builder.getZipfile())) {
			assertEquals(text, read(zip, "listing"));
			metadata = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(zip.getInputStream(zip.getEntry("metadata")));
		}
	}

	private String x(String xpath) throws Exception {
		// The result is always a string, so count() comes back as text such as "12".
		return XPathFactory.newInstance().newXPath().evaluate(xpath, metadata);
	}

	/** The processed mark, the first and last program lines, and the number of xref entries. */
	private void checkMember(String first, String last, String xrefs) throws Exception {
		assertEquals("true", x("//member/@com.ca.intertest"));
		assertEquals(first, x("//member/@firststatement"));
		assertEquals(last, x("//member/@laststatement"));
		assertEquals(xrefs, x("count(//linenumbers/xref)"));
	}

	private static String cob(int n, String text) { // text starts with the indicator column
		// Three blanks, a 6-digit number and 15 blanks put the indicator column at index 24 on
		// every line.
		return String.format("   %06d%15s%s", n, "", text);
	}

	@Test
	public void cobolListingWithSpecialRegisters() throws Exception {
		build("<member gt_m_nam=\"PGM1\" gt_m_lang=\"20\" records=\"40\"/>", new String[] {
				"1PP 5655-EC6 COBOL COMPILER          PGM1      Date 01/02/2024  Page     1",
				"   LineID  PL SL  ----+-*A-1-B--+----2----+----3",
				cob(1, " IDENTIFICATION DIVISION."), cob(2, " PROGRAM-ID. PGM1."), cob(3, " DATA DIVISION."),
				cob(4, " WORKING-STORAGE SECTION."), cob(5, "*    WORKING-STORAGE SECTION IN A COMMENT"),
				cob(6, " 01 WS-GROUP."), cob(7, "     05 WS-A PIC X(4)."), cob(8, "     05 WS-B PIC 9(6)."),
				cob(9, " PROCEDURE DIVISION."), cob(10, " MAIN-PARA."),
				cob(11, "     MOVE 'A' TO WS-A"), cob(12, "     GOBACK."), "",
				" IGYPS2015-I THE PARAGRAPH HAD NO STATEMENTS.",
				"  Defined   Cross-reference of data names   References",
				"       7   WS-A . . . . . . . . . . . . .  M11" },
				"gt_name=WS-GROUP;gt_abslv=1;gt_datst=6;gt_disp=0;gt_fsiz=0\n"
						+ "gt_name=WS-A;gt_abslv=2;gt_datst=7;gt_disp=0;gt_fsiz=3\n"
						+ "gt_name=WS-B;gt_abslv=2;gt_datst=8;gt_disp=4;gt_fsiz=5\n",
				"lablstmt=10;lablname=MAIN-PARA\n", 5, 110, 0x20, 7, 121, 0x30);
		checkMember("3", "14", "12");
		assertEquals("13", x("//xref[@statementnumber='11']/@linenumber"));
		// WS-B has gt_disp 4 and gt_fsiz 5, which gives length 6, so the group spans 4 + 6 = 10
		// bytes.
		assertEquals("10", x("//symbols/variables[@name='WS-GROUP']/@length"));
		assertEquals("2", x("count(//variables[@name='WS-GROUP']/variables[@name='WS-A' or @name='WS-B'])"));
		assertEquals("4 4 6", x("concat(//variables[@name='WS-B']/@offset,' ',//variables[@name='WS-B']/@structureoffset,' ',"
				+ "//variables[@name='WS-B']/@length)"));
		// The gt_ input attributes are consumed and not copied onto the variable elements.
		assertEquals("0", x("count(//variables[@gt_name or @gt_datst or @gt_disp])"));
		// the special registers at the WORKING-STORAGE line, none for the comment line
		assertEquals("10", x("count(//symbols/variables[@statementnumber='4' and @linenumber='6'])"));
		assertEquals("TALLY", x("//variables[@statementnumber='4' and @offset='8']/@name"));
		assertEquals("0", x("count(//variables[@statementnumber='5'])"));
		assertEquals("6", x("//statement[@statement_type='VARIABLE' and @statementnumber='4']/@linenumber"));
		assertEquals("10 12", x("concat(//statement[@statement_type='LABEL']/@statementnumber,' ',"
				+ "//statement[@statement_type='LABEL']/@linenumber)"));
		assertEquals("MAIN-PARA", x("//symbols/pgmlabel/@name"));
		assertEquals("13", x("//statement[@verb_data='5']/@linenumber"));
		assertEquals("14 1", x("concat(//statement[@verb_data='7']/@linenumber,' ',//statement[@verb_data='7']/@subindex)"));
	}

	private static String asm(String left, int n, String text) {
		// Statement numbers are right-aligned in columns 35 to 39, after the 35-column location
		// and object-code area.
		return String.format("%-35s%5d%s", left, n, text);
	}

	@Test
	public void assemblerListingWithCrossReference() throws Exception {
		build("<member gt_m_nam=\"PGM2\" gt_m_lang=\"10\" records=\"20\"/>", new String[] {
				String.format("%-35s%s", "  Loc  Object Code    Addr1 Addr2", "Stmt   Source Statement"),
				asm("000000                00000 00010", 1, "PGM2     CSECT"),
				asm("000000 90EC D00C      0000C", 2, "         STM   14,12,12(13)"), asm("", 3, "* A COMMENT"),
				asm("000004 07FE", 4, "         BR    14"), asm("000006", 5, "REC      DS    0CL8"),
				asm("000006", 6, "RECA     DS    CL4"), asm("00000A", 7, "RECB     DS    CL4"), asm("", 8, "         END"), "",
				"                 Ordinary Symbol and Literal Cross Reference",
				"Symbol   Length   Value     Id    R Type Asm  Program   Defn References",
				"RECA          4 00000006 00000001     C", "RECB", "              4 0000000A 00000001     C",
				"                 Macro and Copy Code Source Summary" },
				"gt_name=REC;gt_abslv=1;gt_datst=5;gt_disp=6;gt_fsiz=7\n"
						+ "gt_name=RECA;gt_abslv=2;gt_datst=6;gt_disp=6;gt_alng=4\n"
						+ "gt_name=RECB;gt_abslv=2;gt_datst=7;gt_disp=10;gt_alng=4\n",
				"lablstmt=1;lablname=PGM2\n", 0x0C, 20, 0, 0x0D, 40, 4);
		checkMember("2", "9", "8");
		// the final statement runs to the last statement of the listing, and to its line
		assertEquals("8 9", x("concat(//statement[@statementnumber='7']/@laststatement,' ',"
				+ "//statement[@statementnumber='7']/@lastlinenumber)"));
		// a level-0 label is a parent too: the section's fields nest under the CSECT label
		assertEquals("8 4", x("concat(//symbols/pgmlabel[@name='PGM2']/variables[@name='REC']/@length,' ',"
				+ "//variables[@name='REC']/variables[@name='RECA']/@length)"));
		assertEquals("10", x("//variables[@name='REC']/variables[@name='RECB']/@offset"));
		assertEquals("2", x("//statement[@statement_type='LABEL' and @statementnumber='1']/@linenumber"));
		assertEquals("5", x("//statement[@verb_data='13']/@linenumber"));
		// RECB's entry is split over two lines and still counts, so both symbols yield an altvar.
		assertEquals("2", x("count(//altvarnames/altvar)"));
		assertEquals("4 6 c3", x("concat(//altvar[@name='RECA']/@length,' ',//altvar[@name='RECA']/@structureoffset,' ',"
				+ "//altvar[@name='RECA']/@gt_dptyp)"));
		assertEquals("10", x("//altvar[@name='RECB']/@structureoffset"));
	}

	private static String pli(int n, int sourceStart, String text) {
		// The line number takes 8 right-aligned columns, then blanks pad up to the sourceStart
		// column.
		return String.format("%8d%" + (sourceStart - 8) + "s%s", n, "", text);
	}

	@Test
	public void pliListingWithScantype() throws Exception {
		build("<member gt_m_nam=\"PGM3\" gt_m_lang=\"80\" gt_m_plc=\"3.1\" records=\"20\"/>", new String[] {
				"1 5655-H31 ENTERPRISE PL/I   PGM3: PROC OPTIONS(MAIN);      PAGE 1",
				" LINE.FILE LV NT", pli(1, 19, "PGM3: PROC OPTIONS(MAIN);"), pli(2, 19, "  DCL 1 S,"),
				pli(3, 19, "        2 A CHAR(4),"), pli(4, 19, "        2 B FIXED BIN(31);"),
				pli(5, 19, "  A = 'X'; /* SET */"), pli(6, 19, "END PGM3;") },
				"gt_name=S;gt_pvsln=1;gt_pvdcl=2;gt_pvoff=0;gt_pvsof=0\n"
						+ "gt_name=A;gt_pvsln=2;gt_pvdcl=3;gt_pvoff=0;gt_pvsof=0;gt_fsiz=3\n"
						+ "gt_name=B;gt_pvsln=2;gt_pvdcl=4;gt_pvoff=4;gt_pvsof=4;gt_fsiz=3\n",
				"pl1estmt=1;pl1ename=PGM3;pl1ebtyp=4\n", 3, 50, 0x10);
		checkMember("3", "8", "6");
		assertEquals("2", x("//member/@scantype"));
		// S spans to the end of B: offset 4 plus length 4 gives 8.
		assertEquals("8", x("//symbols/variables[@name='S']/@length"));
		assertEquals("2", x("count(//variables[@name='S']/variables[@name='A' or @name='B'])"));
		assertEquals("3", x("//statement[@statement_type='LABEL']/@linenumber"));
		assertEquals("7", x("//statement[@verb_data='3']/@linenumber"));
	}

	@Test
	public void pliScannerLayoutOneAndCommentsAcrossLines() {
		// Version "2.3" and an empty version both select scantype 1, where the source starts at
		// column 16.
		scanPLI scan = new scanPLI("2.3");
		assertEquals(1, scan.getScantype());
		assertEquals(1, new scanPLI("").getScantype());
		assertEquals("Y = 2;", scan.getSourceSegment(pli(13, 16, "Y = 2;")));
		assertTrue(scan.isCommentLine(pli(10, 16, "/* OPENS HERE")));
		// This line is a comment only because the comment opened on the previous line is still
		// open. The scanner keeps that state between calls, so the call order matters.
		assertTrue(scan.isCommentLine(pli(11, 16, "   STILL OPEN, CLOSES */")));
		// A line with code before the comment is not a comment line.
		assertFalse(scan.isCommentLine(pli(12, 16, "X = 1; /* TRAILING */")));
		assertFalse(scan.isCommentLine(pli(13, 16, "Y = 2;")));
	}

	@Test
	public void unknownLanguageFails() throws Exception {
		try {
			// Null streams are enough here because the language check throws before any stream is
			// needed.
			new BuildListing(new XMLFile("<request><member gt_m_lang=\"40\"/></request>"), null, null, null, null).build();
			fail();
		} catch (ITException e) {
			assertEquals("Unknown language", e.getMessage());
		}
	}
}
