/*
 * Checks the fixed layout of the JCL conversion request, including how the semicolon-separated
 * proclib list fills eight 46-byte quoted slots. It also parses ConvertedJCLMessage replies whose
 * body is a count followed by fixed-width entries. blanks() builds the padding used in the
 * expected slot and step bytes.
 */
package com.ca.intertest.tools;

import static com.ca.intertest.tools.Wire.*;
import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;

/**
 * JCL conversion: the request built and read back, the agent's replies read from bytes written
 * here.
 */
public class JCLConversionTest {

	static String blanks(int count) {
		char[] chars = new char[count];
		Arrays.fill(chars, ' ');
		return new String(chars);
	}

	@Test
	public void convertRequestCarriesProclibsInQuotedSlots() throws Exception {
		ConvertJCLMessage request = new ConvertJCLMessage();
		request.setDSN("USER.JCL");
		request.setMember("RUNJOB");
		request.setStepix(2);
		request.setStepname("STEP2");
		request.setProclibs("SYS1.PROCLIB;;USER.PROCLIB");
		request.setUserID("USER1");
		ByteBuffer out = request.getBuffer();
		// type 1, DSN 44, member 10, step index 2, step name 8, proclibs 8 x 46, user 8, no target 3
		assertEquals(10 + 441 + 3, out.getInt(0));
		// The slots start after the header and the fixed fields: 10 + 1 + 44 + 10 + 2 + 8 = 75.
		int proclibs = 10 + 1 + 44 + 10 + 2 + 8;
		byte[] slots = new byte[2 * 46 + 1];
		System.arraycopy(out.array(), proclibs, slots, 0, slots.length);
		// The empty item between ";;" takes no slot. Each name is quoted and blank-padded to 46,
		// for example 14 characters plus 32 blanks.
		assertArrayEquals(e("'SYS1.PROCLIB'" + blanks(32) + "'USER.PROCLIB'" + blanks(33)), slots);

		ConvertJCLMessage read = (ConvertJCLMessage) new ConvertJCLMessage().extractMessage(out);
		assertEquals(1, read.getType());
		assertEquals("USER.JCL", read.getDSN());
		assertEquals("RUNJOB", read.getMember());
		assertEquals(2, read.getStepix());
		assertEquals("STEP2", read.getStepname());
		assertEquals(Arrays.asList("SYS1.PROCLIB", "USER.PROCLIB"), read.getProclibs());
		assertEquals("USER1", read.getUserID());
		assertNull(read.getTarget());

		// Nine libraries fill the eight slots; the ninth is dropped
		request.setProclibs(";A;B;C;D;E;F;G;H;I");
		read = (ConvertJCLMessage) new ConvertJCLMessage().extractMessage(request.getBuffer());
		assertEquals(Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H"), read.getProclibs());
		assertEquals("USER1", read.getUserID());
	}

	@Test
	public void convertedRepliesListMembersOrSteps() throws Exception {
		ByteBuffer body = ByteBuffer.allocate(2 + 2 * 10);
		// A count of 2 is followed by two 10-byte member names, which come back with their
		// trailing blanks trimmed.
		body.putShort((short) 2).put(e("MEMBER1   ")).put(e("MEMB2     "));
		ConvertedJCLMessage reply = (ConvertedJCLMessage) new ConvertedJCLMessage()
				.extractMessage(message(8, ConvertedJCLMessage.EMBR, body.array()));
		assertEquals(ConvertedJCLMessage.EMBR, reply.getResult());
		assertArrayEquals(new String[] { "MEMBER1", "MEMB2" }, reply.getMembers());
		assertEquals(0, reply.getSteps().length);
		assertNull(reply.getTarget());

		body = ByteBuffer.allocate(2 + 2 * 80);
		// Step entries are 80 bytes each. The step name ends at the first blank.
		body.putShort((short) 2).put(e("JOBSTEP1.COMPILE" + blanks(64))).put(e("JOBSTEP2" + blanks(72)));
		reply = (ConvertedJCLMessage) new ConvertedJCLMessage().extractMessage(message(8, ConvertedJCLMessage.ESTEP, body.array()));
		assertEquals(ConvertedJCLMessage.ESTEP, reply.getResult());
		assertArrayEquals(new String[] { "JOBSTEP1.COMPILE", "JOBSTEP2" }, reply.getSteps());
		assertEquals(0, reply.getMembers().length);

		// a fatal DSN error keeps the target that it carries
		reply = new ConvertedJCLMessage();
		reply.setTarget(new FileName(IDebugMessage.IBMSEQ, "USER.JCL"));
		reply.setResult(ConvertedJCLMessage.EDSN);
		ByteBuffer out = reply.getBuffer();
		// The EDSN reply is the header, 3 bytes, and then the 8 bytes of the target DSN at offset
		// 13.
		assertEquals(10 + 3 + 8, out.limit());
		assertArrayEquals(e("USER.JCL"), bytes(out, 13, 8));

		try {
			// Result 6 is not one of the accepted results, so extractMessage throws.
			new ConvertedJCLMessage().extractMessage(message(8, 6, new byte[2]));
			fail("result 6 accepted");
		} catch (ITException expected) {
		}
	}
}
