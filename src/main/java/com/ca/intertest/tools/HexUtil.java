package com.ca.intertest.tools;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Helpers for fixed-width wire fields, hex text and time stamps.
 */
public class HexUtil {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	private static final char[] HEX = "0123456789ABCDEF".toCharArray(); //$NON-NLS-1$

	/**
	 * Drops trailing blanks and the NULs that zero bytes decode to.
	 * @param text the text, may be null
	 * @return the trimmed text, or null
	 */
	public static String rightTrim(String text) {
		if (text == null)
			return null;
		int end = text.length();
		while (end > 0 && text.charAt(end - 1) <= ' ')
			end--;
		return text.substring(0, end);
	}

	/**
	 * @param text the text, null counts as ""
	 * @param length the width
	 * @return exactly length characters, blank-padded on the right or cut
	 */
	public static String spaceFill(String text, int length) {
		StringBuilder result = new StringBuilder(text == null ? "" : text); //$NON-NLS-1$
		while (result.length() < length)
			result.append(' ');
		result.setLength(length);
		return result.toString();
	}

	/**
	 * Sizes bytes like a big-endian number: shorter input is zero-extended on the left, longer
	 * input keeps its last bytes, null gives zeros.
	 * @param bytes the bytes, may be null
	 * @param length the size wanted
	 * @return exactly length bytes
	 */
	public static byte[] sizeBytes(byte[] bytes, int length) {
		byte[] result = new byte[length];
		if (bytes != null) {
			int count = Math.min(bytes.length, length);
			System.arraycopy(bytes, bytes.length - count, result, length - count, count);
		}
		return result;
	}

	/**
	 * @param bytes the bytes, may be null
	 * @return upper-case hex, two digits a byte, "" for null
	 */
	public static String toHex(byte[] bytes) {
		return bytes == null ? "" : toHex(bytes, bytes.length); //$NON-NLS-1$
	}

	/**
	 * @param bytes the bytes, may be null
	 * @param length how many bytes to show (all if fewer)
	 * @return upper-case hex of the first length bytes
	 */
	public static String toHex(byte[] bytes, int length) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; bytes != null && i < Math.min(length, bytes.length); i++)
			result.append(HEX[(bytes[i] >> 4) & 0x0F]).append(HEX[bytes[i] & 0x0F]);
		return result.toString();
	}

	/**
	 * @param value the value
	 * @param bytes its width in bytes
	 * @return the value as hex of that many bytes, e.g. toHex(26, 4) = "0000001A"
	 */
	public static String toHex(int value, int bytes) {
		byte[] result = new byte[bytes];
		for (int i = bytes - 1; i >= 0; i--, value >>= 8)
			result[i] = (byte) value;
		return toHex(result);
	}

	/**
	 * @param bytes the bytes
	 * @return the bytes as hex separated by one blank, e.g. "C1 C2"
	 */
	public static String toString(byte[] bytes) {
		StringBuilder result = new StringBuilder();
		for (byte element : bytes) {
			if (result.length() > 0)
				result.append(' ');
			result.append(toHex(new byte[] { element }));
		}
		return result.toString();
	}

	/**
	 * @param text the text
	 * @return the text without whitespace
	 */
	public static String Squeeze(String text) {
		return text.replaceAll("\\s", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Puts the IBM1047 bytes of a text into an array, blank-filled to its length.
	 * @param text the text
	 * @param bytes the array to fill
	 * @throws ITHexUtilException when the text is longer than the array
	 */
	public static void StringtoBytes(String text, byte[] bytes) throws ITHexUtilException {
		byte[] source;
		try {
			source = text.getBytes("IBM1047"); //$NON-NLS-1$
		} catch (UnsupportedEncodingException e) {
			throw new ITHexUtilException(e);
		}
		if (source.length > bytes.length)
			throw new ITHexUtilException("Text longer than " + bytes.length + " bytes: " + text); //$NON-NLS-1$ //$NON-NLS-2$
		System.arraycopy(source, 0, bytes, 0, source.length);
		for (int i = source.length; i < bytes.length; i++)
			bytes[i] = 0x40;
	}

	/**
	 * @param date YYDDD
	 * @param time HHMMSS
	 * @return the time stamp in XMLConstants.FULL_TIME_FORMAT (GMT), "" when the date is 0
	 */
	public static String TimeStampString(int date, int time) {
		MemberInfo info = new MemberInfo();
		info.setDate(date);
		info.setTime(time);
		Calendar stamp = info.getTimeStamp();
		if (stamp == null)
			return ""; //$NON-NLS-1$
		SimpleDateFormat format = new SimpleDateFormat(XMLConstants.FULL_TIME_FORMAT);
		format.setTimeZone(TimeZone.getTimeZone("GMT")); //$NON-NLS-1$
		return format.format(stamp.getTime());
	}
}
