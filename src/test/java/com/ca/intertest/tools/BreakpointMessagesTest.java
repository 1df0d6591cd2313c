/*
 * Builds breakpoint requests and replies with getBuffer() and checks fields at fixed offsets: the
 * total length as an int at 0, the message ID as a short at 6 and the type as a short at 8. Most
 * tests then pass the same buffer to extractMessage() on a new instance and compare the parsed
 * fields and equals(). A request object is reused only where a second encoding of the same
 * settings is being shown.
 */
package com.ca.intertest.tools;

import static com.ca.intertest.tools.Wire.*;
import static org.junit.Assert.*;

import java.nio.ByteBuffer;

import org.junit.Test;

/**
 * Breakpoint requests built with getBuffer() and read back by a new instance. Body offsets: program
 * and load module at 10, the 20-byte available area at 26, the breakpoint ID at 46, the skip count
 * at 54, then the type-specific part at 56.
 */
public class BreakpointMessagesTest {

	@Test
	public void unconditionalByStatementRoundTrip() throws Exception {
		// The by-statement form with a skip count of 2 exercises every field of the common body.
		UnconditionalBreakpointMessage request = new UnconditionalBreakpointMessage();
		request.setProgram("LOADMOD_PGM1");
		request.setStatement(120);
		request.setSkipcount(2);
		ByteBuffer wire = request.getBuffer();
		// The length word equals the buffer limit, so the buffer holds exactly one message with
		// nothing after it.
		assertEquals(67, wire.getInt(0));
		assertEquals(67, wire.limit());
		assertEquals(1, wire.getShort(6));
		assertEquals(2, wire.getShort(8));
		// "LOADMOD_PGM1" is split at the underscore and the member part is written first, each
		// part padded to 8: "PGM1    " followed by "LOADMOD ".
		assertEquals("PGM1    LOADMOD ", text(wire, 10, 16));
		assertEquals(120, wire.getInt(56));

		UnconditionalBreakpointMessage read = new UnconditionalBreakpointMessage();
		read.extractMessage(wire);
		// The read side joins the two 8-byte fields back into the underscore form.
		assertEquals("LOADMOD_PGM1", read.getProgram());
		assertEquals(120, read.getStatement());
		assertEquals(2, read.getSkipcount());
		// equals() holds between the built request and the one parsed from its bytes.
		assertEquals(request, read);
	}

	@Test
	public void unconditionalParagraphAndStopAfterForms() throws Exception {
		UnconditionalBreakpointMessage request = new UnconditionalBreakpointMessage();
		request.setProgram("PGM1");
		// Type 3 selects the paragraph form, so the paragraph name is carried instead of a
		// statement number.
		request.setSubmessageID((short) 3);
		request.setParagraph("MAIN-PARA");
		UnconditionalBreakpointMessage read = new UnconditionalBreakpointMessage();
		read.extractMessage(request.getBuffer());
		assertEquals(3, read.getSubmessageID());
		assertEquals("MAIN-PARA", read.getParagraph());
		assertEquals("PGM1", read.getProgram());

		// The stop-after form adds 10 to the type and keeps the statement layout
		request = new UnconditionalBreakpointMessage();
		request.setProgram("PGM1");
		request.setStopAfter(true);
		request.setSubmessageID((short) 2);
		request.setStatement(120);
		ByteBuffer wire = request.getBuffer();
		assertEquals(67, wire.getInt(0));
		// Type 2 with stop-after set goes out as 12 (2 + 10), while the length stays 67 as in the
		// plain statement form.
		assertEquals(12, wire.getShort(8));
		assertEquals(120, wire.getInt(56));
		read = new UnconditionalBreakpointMessage();
		read.extractMessage(wire);
		assertEquals(12, read.getSubmessageID());
		assertEquals("PGM1", read.getProgram());

		try {
			// setSubmessageID validates the type and throws ITException for 4, even on a request
			// that already has stop-after set.
			request.setSubmessageID((short) 4);
			fail("type 4 is not an unconditional breakpoint");
		} catch (ITException e) {
			// expected
		}
	}

	@Test
	public void conditionalRoundTripStripsLiteral() throws Exception {
		ConditionalBreakpointMessage request = new ConditionalBreakpointMessage();
		// The conditional form also uses type 2, the statement layout, followed by the condition
		// operands.
		request.setSubmessageID((short) 2);
		request.setProgram("PGM1");
		request.setStatement(120);
		request.setLeftVar("WS-CODE");
		request.setLeftType(IDebugMessage.TYPE_SYMBOLIC);
		request.setLeftValueLen(1);
		request.setRightVar("X'C1'");
		request.setRightType(IDebugMessage.TYPE_HEX_CONST);
		request.setRightValuelen(1);
		request.setOperator(IDebugMessage.EQUAL_FLAG);
		ByteBuffer wire = request.getBuffer();
		// "X'C1'" loses its prefix and quotes, so the right name length at 68 is 2. The names
		// start at 76 with no separator: 7 bytes of WS-CODE, then C1.
		assertEquals(2, wire.getShort(68)); // right name length of "C1"
		assertEquals("WS-CODEC1", text(wire, 76, 9));

		ConditionalBreakpointMessage read = new ConditionalBreakpointMessage();
		read.extractMessage(wire);
		// On the wire the conditional breakpoint carries message ID 2.
		assertEquals(2, read.getMessageID());
		assertEquals(120, read.getStatement());
		assertEquals("WS-CODE", read.getLeftVar());
		assertEquals("C1", read.getRightVar());
		assertEquals(IDebugMessage.TYPE_HEX_CONST, read.getRightType());
		assertEquals(IDebugMessage.EQUAL_FLAG, read.getOperator());
		// equals() holds although the request was given X'C1' and the parsed copy holds C1.
		assertEquals(request, read);
	}

	@Test
	public void conditionalWithAnEmptyOrBareQuotedRightValueIsBuilt() throws Exception {
		ConditionalBreakpointMessage request = new ConditionalBreakpointMessage();
		request.setSubmessageID((short) 2);
		request.setProgram("PGM1");
		request.setLeftVar("WS-CODE");
		request.setLeftType(IDebugMessage.TYPE_SYMBOLIC);
		request.setRightVar("C''");
		request.setRightType(IDebugMessage.TYPE_CHAR_CONST);
		// C'' is a literal with no characters, so the right name length is 0.
		assertEquals(0, request.getBuffer().getShort(68)); // the empty literal

		request.setRightVar("'");
		ByteBuffer wire = request.getBuffer();
		// A single quote cannot open and close a literal, so it is sent unchanged with length 1.
		assertEquals(1, wire.getShort(68)); // a lone quote is no literal and stays
		assertEquals("WS-CODE'", text(wire, 76, 8));
	}

	@Test
	public void offsetAreaHoldsFourEntries() throws Exception {
		// The area has the same size as the 20-byte available area at body offset 26.
		ByteBuffer area = ByteBuffer.allocate(20);
		// Five space-separated tokens are passed, but the area only has room for four 5-byte
		// entries, each a flag byte followed by an int. The "+5" token is therefore not written.
		new UnconditionalBreakpointMessage().fillOffsets(area, "@1 %2 -3 +1A +5");
		// Position 20 means all four entries, 4 × 5 bytes, were written.
		assertEquals(20, area.position());
		assertEquals(IDebugMessage.POINTER24_FLAG, area.get(0));
		assertEquals(IDebugMessage.BACKWARD_FLAG, area.get(10));
		assertEquals(IDebugMessage.FORWARD_FLAG, area.get(15));
		// "+1A" is the fourth entry, at offset 15. Its flag is at 15 and its value, read as hex
		// 0x1A, is at 16.
		assertEquals(0x1A, area.getInt(16));
	}

	@Test
	public void equalMessagesHashAlike() throws Exception {
		// The two messages differ only in sequence number, which is left out of both equals() and
		// hashCode().
		TerminateSessionMessage first = new TerminateSessionMessage();
		first.setSequencenumber(1);
		TerminateSessionMessage second = new TerminateSessionMessage();
		second.setSequencenumber(2);
		assertEquals(first, second);
		assertEquals(first.hashCode(), second.hashCode());

		// a breakpoint equals the same one read back as an unset (message ID 5) with a sequence number
		UnconditionalBreakpointMessage request = new UnconditionalBreakpointMessage();
		request.setProgram("PGM1");
		request.setStatement(120);
		ByteBuffer wire = request.getBuffer();
		// The sequence number at 4 is set to 3 and the message ID at 6 to 5, so the parsed copy
		// looks like an unset reply.
		wire.putShort(4, (short) 3).putShort(6, (short) 5);
		UnconditionalBreakpointMessage read = new UnconditionalBreakpointMessage();
		read.extractMessage(wire);
		// equals() and hashCode() ignore the message ID and the sequence number and compare only
		// the breakpoint fields.
		assertEquals(request, read);
		assertEquals(request.hashCode(), read.hashCode());
	}

	@Test
	public void setBreakpointReplyCarriesTheWholeId() throws Exception {
		SETBKPMessage reply = new SETBKPMessage();
		// The ID is wider than 32 bits, so the high bits show whether the whole long is written.
		reply.setBreakpointID(0x123456789AL);
		ByteBuffer wire = reply.getBuffer();
		// 18 is the 10-byte header plus the 8-byte ID at offset 10.
		assertEquals(18, wire.getInt(0));
		assertEquals(0x123456789AL, wire.getLong(10));
	}

	@Test
	public void conditionalCicsQuotesNameAddsOffsetAndOverridesLength() throws Exception {
		ConditionalBreakpointMessage request = new ConditionalBreakpointMessage();
		// In CICS mode the left operand is written with its offset and length override.
		request.setIsCICS(true);
		request.setSubmessageID((short) 2);
		request.setProgram("PGM1");
		request.setLeftVar("WS-NAME");
		request.setLeftType(IDebugMessage.TYPE_SYMBOLIC);
		request.setLeftOffset("+4");
		request.setLeftValueLen(10);
		// The override of 3 replaces the value length of 10 when the message is read back.
		request.setLeftLenOvrd(3);
		request.setRightVar("C'ABC'");
		request.setRightType(IDebugMessage.TYPE_CHAR_CONST);
		// A right length of -1 is read back as 0.
		request.setRightValuelen(-1);
		request.setOperator(IDebugMessage.NOT_EQUAL_FLAG);
		request.setDropMonitor(true);
		ByteBuffer wire = request.getBuffer();
		// dropMonitor sets the value 2 in the byte at 60.
		assertEquals(2, wire.get(60)); // flag set by dropMonitor

		ConditionalBreakpointMessage read = new ConditionalBreakpointMessage();
		read.extractMessage(wire);
		// In CICS mode the left name is read back in quotes with the "+4" offset appended.
		assertEquals("'WS-NAME'+4", read.getLeftVar());
		assertEquals(3, read.getLeftValueLen());
		assertEquals("ABC", read.getRightVar());
		assertEquals(0, read.getRightValuelen());
		assertEquals(IDebugMessage.NOT_EQUAL_FLAG, read.getOperator());
	}

	@Test
	public void variableRoundTripBatchAndCics() throws Exception {
		VariableBreakpointMessage request = new VariableBreakpointMessage();
		request.setProgram("PGM1");
		// The padding around the name is trimmed before it is written, so the read side gets
		// "WS-TOTAL".
		request.setLeftVar(" WS-TOTAL ");
		request.setLeftType((byte) 3);
		request.setLeftValueLen(8);
		ByteBuffer wire = request.getBuffer();
		// Variable breakpoints use message ID 3.
		assertEquals(3, wire.getShort(6));
		VariableBreakpointMessage read = new VariableBreakpointMessage();
		read.extractMessage(wire);
		assertEquals("PGM1", read.getProgram());
		assertEquals("WS-TOTAL", read.getLeftVar());
		assertEquals(1, read.getLeftType()); // outside CICS the type is always sent as 1
		assertEquals(8, read.getLeftValueLen());

		request = new VariableBreakpointMessage();
		// In the CICS variant the "%8" offset and the length override 4 are carried, as in the
		// conditional case.
		request.setIsCICS(true);
		request.setProgram("PGM1");
		request.setLeftVar("WS-TOTAL");
		request.setLeftType((byte) 1);
		request.setLeftOffset("%8");
		request.setLeftValueLen(8);
		request.setLeftLenOvrd(4);
		read = new VariableBreakpointMessage();
		read.extractMessage(request.getBuffer());
		assertEquals("'WS-TOTAL'%8", read.getLeftVar());
		assertEquals(4, read.getLeftValueLen());
	}

	@Test
	public void requestBreakpointIdSplitAndRebuilt() throws Exception {
		// The constructor splits 0x200004 into the TRAN type and a single code 4, and
		// getBreakpointID() rebuilds the same long from them.
		RequestBreakpointMessage request = new RequestBreakpointMessage(0x200004L);
		assertEquals(RequestBreakpointMessage.TRAN, request.getRbp_type());
		assertArrayEquals(new short[] { 4 }, request.getRbp_codes());
		assertEquals(0x200004L, request.getBreakpointID());

		// The "$TRAN_" prefix is stripped and only "ABCD" is written, padded to 8.
		request.setProgram("$TRAN_ABCD");
		request.setEnabled(false);
		ByteBuffer wire = request.getBuffer();
		assertEquals(4, wire.getShort(6));
		assertEquals("ABCD    ", text(wire, 10, 8));
		// The byte at 56 combines the type with REMOVE_RBP because the request is disabled. It is
		// followed by the code count (1) and the code (4).
		assertEquals(RequestBreakpointMessage.TRAN | RequestBreakpointMessage.REMOVE_RBP, wire.get(56));
		assertEquals(1, wire.getShort(57));
		assertEquals(4, wire.getShort(59));

		RequestBreakpointMessage read = new RequestBreakpointMessage();
		read.extractMessage(wire);
		assertFalse(read.isEnabled());
		assertEquals(RequestBreakpointMessage.TRAN, read.getRbp_type());
		assertEquals(0x200004L, read.getBreakpointID());
	}

	@Test
	public void requestBreakpointTypeFollowsTranAndTermPrograms() throws Exception {
		RequestBreakpointMessage request = new RequestBreakpointMessage();
		// BATCH is set here but is replaced when the program name carries a $TERM_ prefix.
		request.setRbp_type(RequestBreakpointMessage.BATCH);
		request.setProgram("$TERM_T001");
		request.setRbp_codes(new short[] { RequestBreakpointMessage.ENTRY, RequestBreakpointMessage.EXIT });
		RequestBreakpointMessage read = new RequestBreakpointMessage();
		read.extractMessage(request.getBuffer());
		assertEquals(RequestBreakpointMessage.TERM, read.getRbp_type()); // BATCH dropped
		assertTrue(read.isEnabled());
		assertEquals("T001", read.getProgram());
		assertArrayEquals(new short[] { RequestBreakpointMessage.ENTRY, RequestBreakpointMessage.EXIT },
				read.getRbp_codes());

		request = new RequestBreakpointMessage();
		// No type is set, so the $TRAN_ prefix alone decides the TRAN type.
		request.setProgram("$TRAN_ABCD");
		read = new RequestBreakpointMessage();
		read.extractMessage(request.getBuffer());
		assertEquals(RequestBreakpointMessage.TRAN, read.getRbp_type());
	}

	@Test
	public void unsetCarriesProgramAndIdAndRefusesOtherMessages() throws Exception {
		UnsetBreakpointMessage request = new UnsetBreakpointMessage();
		request.setProgram("PGM1");
		request.setBreakpointID(0x200004L);
		// 54 is where the skip count would begin, so the unset message ends right after the 8-byte
		// breakpoint ID at 46.
		ByteBuffer wire = request.getBuffer();
		assertEquals(54, wire.getInt(0));
		assertEquals(5, wire.getShort(6));
		UnsetBreakpointMessage read = new UnsetBreakpointMessage();
		read.extractMessage(wire);
		assertEquals("PGM1", read.getProgram());
		assertEquals(0x200004L, read.getBreakpointID());
		// A parsed unset message reports itself as not enabled.
		assertFalse(read.isEnabled());

		try {
			// A default unconditional buffer has message ID 1, and extractMessage refuses any ID
			// that does not belong to its class.
			new VariableBreakpointMessage().extractMessage(new UnconditionalBreakpointMessage().getBuffer());
			fail("message 1 is not a variable breakpoint");
		} catch (ITException e) {
			// expected
		}
	}
}
