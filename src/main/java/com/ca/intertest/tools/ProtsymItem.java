package com.ca.intertest.tools;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * One symbolic-file entry, 59 bytes on the wire: program name (8, IBM1047), data set name of the
 * symbolic file (44, IBM1047), date (3 bytes packed YYDDD), time (4 bytes packed HHMMSS).
 */
public class ProtsymItem {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	private static final int PROTSYM_SIZE = 59;

	private String program = "";
	private String dsn = "";
	private int date = 0;
	private int time = 0;

	/**
	 * Creates an empty entry.
	 */
	public ProtsymItem() {
	}

	/**
	 * Reads an entry at the buffer's current position.
	 * @param buffer buffer positioned at the entry
	 */
	public void extractBuffer(ByteBuffer buffer) {
		byte[] name = new byte[8];
		buffer.get(name);
		byte[] dsname = new byte[44];
		buffer.get(dsname);
		byte[] buf = new byte[3];
		buffer.get(buf);
		// A zero final byte is taken as no date, as in MemberInfo.
		date = buf[2] == 0 ? 0 : Numbers.unpack(buf).intValue();
		buf = new byte[4];
		buffer.get(buf);
		time = buf[3] == 0 ? 0 : Numbers.unpack(buf).intValue();
		try {
			program = HexUtil.rightTrim(new String(name, "IBM1047"));
			dsn = HexUtil.rightTrim(new String(dsname, "IBM1047"));
		} catch (UnsupportedEncodingException e) {
			Logger.loggit(e);
		}
	}

	/**
	 * @return the 59 wire bytes, positioned at 0
	 */
	public ByteBuffer getBuffer() {
		// Sized from its own 59, not getSize(), which a subclass overrides.
		ByteBuffer buffer = ByteBuffer.allocate(PROTSYM_SIZE);
		try {
			buffer.put(HexUtil.spaceFill(program, 8).getBytes("IBM1047"));
			buffer.put(HexUtil.spaceFill(dsn, 44).getBytes("IBM1047"));
		} catch (UnsupportedEncodingException e) {
			Logger.loggit(e);
		}
		buffer.put(Numbers.pack(date, 3));
		buffer.put(Numbers.pack(time, 4));
		return (ByteBuffer) buffer.position(0);
	}

	/**
	 * @return the wire size, 59
	 */
	public int getSize() {
		return PROTSYM_SIZE;
	}

	/**
	 * @return the date, YYDDD
	 */
	public int getDate() {
		return date;
	}

	/**
	 * @return the time, HHMMSS
	 */
	public int getTime() {
		return time;
	}

	/**
	 * @return program, data set name and time stamp
	 */
	@Override
	public String toString() {
		return String.format("%s %s %s", program, dsn, HexUtil.TimeStampString(date, time)); //$NON-NLS-1$
	}
}
