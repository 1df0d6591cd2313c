package com.ca.intertest.tools;

/**
 * Number conversions for the wire: unsigned shorts and packed decimal.
 */
public class Numbers {
	static final String cacopyright = "Copyright (c) 2017 Example Corp";

	/**
	 * @param value a short read from the wire
	 * @return the value as unsigned, 0..65535
	 */
	public static int getUShort(short value) {
		return value & 0xFFFF;
	}

	/**
	 * @param value an unsigned value
	 * @return its low 16 bits as a short for the wire
	 */
	public static short putUShort(int value) {
		return (short) value;
	}

	/**
	 * Packs a number as packed decimal: two digits a byte, the last nibble the sign (F positive, D negative).
	 * @param value the number
	 * @param length the length in bytes
	 * @return the packed bytes
	 * @throws IllegalArgumentException when the value has too many digits for the length
	 */
	public static byte[] pack(int value, int length) {
		byte[] result = new byte[length];
		String digits = Long.toString(Math.abs((long) value));
		if (digits.length() > length * 2 - 1)
			throw new IllegalArgumentException(value + " does not fit in " + length + " packed bytes"); //$NON-NLS-1$ //$NON-NLS-2$
		// Nibbles from the right: the sign, then the digits
		int nibble = length * 2 - 1;
		result[length - 1] = (byte) (value < 0 ? 0x0D : 0x0F);
		for (int i = digits.length() - 1; i >= 0; i--) {
			nibble--;
			int digit = digits.charAt(i) - '0';
			result[nibble / 2] |= (nibble % 2 == 0) ? digit << 4 : digit;
		}
		return result;
	}

	/**
	 * Unpacks packed decimal: sign nibbles A, C, E, F are positive, B and D negative.
	 * @param packed the packed bytes
	 * @return the value as a Long
	 * @throws NumberFormatException when a digit nibble is above 9
	 */
	public static Number unpack(byte[] packed) {
		long value = 0;
		for (int i = 0; i < packed.length * 2 - 1; i++) {
			int digit = (i % 2 == 0) ? (packed[i / 2] >> 4) & 0x0F : packed[i / 2] & 0x0F;
			if (digit > 9)
				throw new NumberFormatException("Invalid packed digit " + digit); //$NON-NLS-1$
			value = value * 10 + digit;
		}
		int sign = packed[packed.length - 1] & 0x0F;
		return Long.valueOf((sign == 0x0B || sign == 0x0D) ? -value : value);
	}
}
