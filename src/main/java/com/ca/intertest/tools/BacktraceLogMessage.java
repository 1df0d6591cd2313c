package com.ca.intertest.tools;

import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * This is the Java object which represents the contents of the Trace log message.
 * 
 */
public class BacktraceLogMessage extends DebugMessage {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	/** CBLMessageSubTypesGeneric: CVMO_BATCH */
	public static final short CVMO_BATCH = 0x0001;

	/** CBLMessageSubTypesGeneric: CVMO_CICS */
	public static final short CVMO_CICS = 0x0000;

	/**
	 * This class represents the contents of one backtrace record data (batch only).
	 */
	public class TraceLogRecord {

		/**
		 * Name of the program being traced (up to 8 characters).
		 */
		public String program;

		/**
		 * First statement traced.
		 */
		public int firstStatement;

		/**
		 * Last statement traced.
		 */
		public int lastStatement;

		/**
		 * Call sequence number.
		 */
		public byte number;

		/**
		 * statement number from within program.
		 */
		public int linenumber;

		/**
		 * Statement text itself, converted to String format.
		 */
		public String text;

		/**
		 * Sequence number for all trace records.
		 */
		public long seqnumber;

	}

	/**
	 * Each batch record occupies 25 bytes on the wire.
	 */
	protected static final int BATCH_REC_SIZE = 25;

	/** The trace log records of this message. */
	protected ArrayList<TraceLogRecord> log = null;

	/**
	 * Gets detault ID for this message type.
	 * @return the ID
	 */
	@Override
	protected short _defaultID() {
		return CVMO_BACKTRACELOG;
	}

	/**
	 * Extracts this message from the buffer provided.
	 * @param newbuffer the buffer containing the message body.  Buffer position should be set to the first
	 * byte of the trace log body.
	 * @throws Exception
	 */
	@Override
	protected void _extractMessage(ByteBuffer newbuffer) throws Exception {
		int size = 0;
		size = newbuffer.getInt();
		int offset = newbuffer.getInt();
		// The initial capacity is clamped to what the remaining bytes could hold, and to zero for
		// a negative count. A large or corrupt count therefore cannot size a huge list.
		this.log = new ArrayList<TraceLogRecord>(Math.max(0, Math.min(size, newbuffer.remaining() / BATCH_REC_SIZE)));
		if (size == 0) { return; }
		// if the current record is split, need to step back an entry to capture
		byte[] buf = new byte[BATCH_REC_SIZE + 1]; // add one to match offset at zero 
		ByteBuffer recordbuffer = ByteBuffer.wrap(buf);
		int baseoffset = newbuffer.position();
		// we may have been handed a buffer which goes beyond the end of our message.  
		// If so we will get an IllegalArgumentException
		try {
			// Records are read in wrap-around order: first the slots after the one holding offset,
			// up to slot size-1, then slots 0 through offset/25. For example, size 10 and offset
			// 75 read slots 4 to 9, then 0 to 3. If position() throws because it is past the
			// limit, the position is left unchanged, so the second pass still starts at
			// baseoffset.
			newbuffer.position(baseoffset + offset + BATCH_REC_SIZE);
			for (int loop = (offset / BATCH_REC_SIZE) + 1; loop < size; loop++) {
				TraceLogRecord batchrecord = this.buildBatchRecord(recordbuffer, newbuffer);
				// Records with a blank program name are dropped, so log.size() can be smaller than
				// size.
				if (batchrecord.program.length() != 0) {
					this.log.add(batchrecord);
				}
			}
			// reset the buffer to the original position (if we are here, its fine)
			newbuffer.position(baseoffset);
		} catch (IllegalArgumentException | BufferUnderflowException iae) {
			// expected on some buffers and must carry on from the original position.
			newbuffer.position(baseoffset);
		}
		// the first record in this buffer may be split across 2 buffers.  if so, we will get an exception below
		int looplimit = offset / BATCH_REC_SIZE;
		try {
			for (int loop = 0; loop <= looplimit; loop++) {
				TraceLogRecord batchrecord = this.buildBatchRecord(recordbuffer, newbuffer);
				if (batchrecord.program.length() != 0) {
					this.log.add(batchrecord);
				}
			}
		} catch (IllegalArgumentException | BufferUnderflowException iae) {
			// expected on some buffers and must carry on.  Nothing to do.
		}

	}

	/**
	 * Builds a Java object containing the contents of one message body descriptor.
	 * @param recordbuffer a buffer re-usable within this class only.
	 * @param newbuffer the buffer containing the underlying message, the position of which is at
	 * least the start of the current record. 
	 * @return the Java object.
	 * @throws UnsupportedEncodingException
	 */
	private TraceLogRecord buildBatchRecord(ByteBuffer recordbuffer, ByteBuffer newbuffer) throws UnsupportedEncodingException {
		TraceLogRecord batchrecord = new TraceLogRecord();
		byte[] buf = recordbuffer.array();
		// The record layout seen through buf is: firstStatement at bytes 0 to 3, number at 4, an
		// 8-byte IBM1047 program name at 5 to 12, and seqnumber at 13 to 16.
		newbuffer.get(buf, 1, BATCH_REC_SIZE);
		recordbuffer.position(0);
		batchrecord.firstStatement = recordbuffer.getInt();
		batchrecord.number = recordbuffer.get();
		batchrecord.program = HexUtil.rightTrim(new String(buf, 5, 8, "IBM1047"));
		recordbuffer.position(13);
		batchrecord.seqnumber = recordbuffer.getInt();
		return batchrecord;
	}

	/**
	 * Gets the expected message body size of this message type
	 * @return the size in bytes
	 */
	@Override
	protected int _getMessageSize() {
		// With no log, 2. Else the 20 available bytes, then for CICS a 2-byte count and 12 bytes a
		// record, for batch two ints and 25 bytes a record; for example, 3 batch records give 103.
		if (this.log == null) {
			return 2;
		}
		return 20 + (this.submessageID == CVMO_CICS ? 2 + this.log.size() * 12 : 8 + this.log.size() * BATCH_REC_SIZE);
	}

	/**
	 * Builds the message body and places it in the buffer associated with this Message.
	 * @throws Exception
	 */
	@Override
	protected void buildMessage() throws Exception {
		// With no log, the body is only a 2-byte zero count, whatever the submessage.
		if (this.log == null) {
			this.buffer.putShort((short) 0);
			return;
		}

		this.buffer.put(this.putAvailable());

		switch (this.submessageID) {
			case CVMO_CICS: {
				// The count leaves out the records with a blank program, which are not written, so
				// it is put in once they are.
				int countAt = this.buffer.position();
				int count = 0;
				this.buffer.putShort((short) 0);
				for (TraceLogRecord record : this.log.toArray(new TraceLogRecord[this.log.size()])) {
					if (record.program == null || record.program.trim().length() == 0) {
						continue;
					}
					count++;

					// Each CICS entry is an 8-byte space-filled upper-case name followed by two
					// 2-byte statements, 12 bytes in all.
					this.buffer.put(HexUtil.spaceFill(record.program.toUpperCase(), 8).getBytes("IBM1047"));
					this.buffer.putShort((short) record.firstStatement);
					this.buffer.putShort((short) record.lastStatement);
				}
				this.buffer.putShort(countAt, (short) count);
				break;
			}
			case CVMO_BATCH: {
				// The batch header holds the record count, then an offset of 0. These are the two
				// ints _extractMessage reads first.
				this.buffer.putInt(this.log.size());
				this.buffer.putInt(0);
				// ASSERT: this.log will never be null;
				byte[] buf = new byte[BATCH_REC_SIZE + 1];
				ByteBuffer recordbuffer = ByteBuffer.wrap(buf);
				for (TraceLogRecord record : this.log.toArray(new TraceLogRecord[this.log.size()])) {
					recordbuffer.position(0);
					recordbuffer.putInt(record.firstStatement);
					recordbuffer.put(record.number);
					// A null program is replaced in the stored record itself, not only in the
					// output.
					if (record.program == null) {
						record.program = "";
					}
					recordbuffer.put(HexUtil.spaceFill(record.program.toUpperCase(), 8).getBytes("IBM1047"));
					recordbuffer.putInt((int) record.seqnumber);
					// Only buf[1..25] is sent, which drops the high byte of firstStatement, so
					// only its low 24 bits go out. buf bytes 17 to 25 are never written here, so
					// they are sent as zeros.
					this.buffer.put(buf, 1, BATCH_REC_SIZE);
				}
				break;
			}
			default:
				throw new ITException("Invalid submessage");
		}

	}

	/**
	 * Format this message body as a String.
	 * @return String
	 */
	@Override
	protected String _toString() {
		return null;
	}

	/**
	 * Retrieves an array of Java objects ({@link TraceLogRecord} which correspond to each of the
	 * program trace descriptors received in the message.
	 * @return an array of {@link TraceLogRecord} objects.
	 */
	public TraceLogRecord[] getLogRecords() {
		// Always returns a non-null array, which is empty when nothing was read or set.
		if (this.log == null || this.log.size() == 0) { return new TraceLogRecord[0]; }
		return this.log.toArray(new TraceLogRecord[this.log.size()]);
	}

	/**
	 * Sets the submessage ID, required to define the format of the body of the message.
	 * @param submessageID the ID of this submessage type.
	 * @throws ITException if an invalid submessageID is supplied.
	 */
	@Override
	public void setSubmessageID(short submessageID) throws ITException {
		switch (submessageID) {
			case CVMO_CICS:
			case CVMO_BATCH:
				super.setSubmessageID(submessageID);
				break;

			default:
				throw new ITException(String.format("Invalid type for %s", this.getClass().getSimpleName()));
		}
	}

}
