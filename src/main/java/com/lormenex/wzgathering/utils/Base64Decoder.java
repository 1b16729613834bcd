package com.lormenex.wzgathering.utils;

public final class Base64Decoder {

	/**
	 * Maps ASCII codes to 6-bit values; -1 marks characters outside the alphabet, including '='.
	 */
	private static final byte[] decodeTable = new byte[128];

	static {
		for (int i = 0; i < decodeTable.length; i++) {
			decodeTable[i] = -1;
		}

		for (int i = 'Z'; i >= 'A'; i--) {
			decodeTable[i] = (byte) (i - 'A');
		}

		for (int i = 'z'; i >= 'a'; i--) {
			decodeTable[i] = (byte) (i - 'a' + 26);
		}

		for (int i = '9'; i >= '0'; i--) {
			decodeTable[i] = (byte) (i - '0' + 52);
		}
		decodeTable['+'] = 62;
		decodeTable['/'] = 63;
	}

	/**
	 * Compacts in place and returns the new length; characters past that length are leftovers and
	 * must not be read.
	 */
	private static int stripWhitespace(char[] chars) {
		if (chars == null) {
			return 0;
		}

		int index = 0;
		for (char aChar : chars) {
			if (!isWhitespace(aChar)) {
				chars[index++] = aChar;
			}
		}
		return index;
	}

	private static boolean isWhitespace(char aChar) {
		return aChar == ' ' || aChar == '\r' || aChar == '\n' || aChar == '\t';
	}

	public static byte[] decode(String s) {
		if (s == null) {
			return null;
		}
		char[] chars = s.toCharArray();
		int charLen = stripWhitespace(chars);
		// Only whole groups of four are read; 10 characters after stripping give 2 groups and the
		// last 2 are ignored.
		int numberFragments = charLen / 4;

		// handle cases where no base64 String is send
		if (numberFragments == 0) {
			// Fewer than four characters, including an empty or all-whitespace string, give an
			// empty array, not null.
			return new byte[0];
		}

		// Sized for full groups; padding in the last group trims the result by 1 or 2 bytes.
		byte[] decodedChars = new byte[numberFragments * 3];
		int charI = 0;
		int decodedCharLen = 0;

		// Every group but the last must be four alphabet characters; padding or any other
		// character here returns null.
		for (int i = 0; i < numberFragments - 1; i++) {
			final char aChar = chars[charI++];
			if (isValidBase64Char(aChar)) {
				// It's impossible to have padding chars in anything but the
				// last
				// number pack.
			} else {
				return null;
			}
			final char aChar1 = chars[charI++];
			if (isValidBase64Char(aChar1)) {
				// It's impossible to have padding chars in anything but the
				// last
				// number pack.
			} else {
				return null;
			}
			final char aChar2 = chars[charI++];
			if (isValidBase64Char(aChar2)) {
				// It's impossible to have padding chars in anything but the
				// last
				// number pack.
			} else {
				return null;
			}
			final char aChar3 = chars[charI++];
			if (isValidBase64Char(aChar3)) {
				// It's impossible to have padding chars in anything but the
				// last
				// number pack.
			} else {
				return null;
			}

			byte b0 = decodeTable[aChar];
			byte b1 = decodeTable[aChar1];
			byte b2 = decodeTable[aChar2];
			byte b3 = decodeTable[aChar3];

			// Four 6-bit values become three bytes, e.g. "TWFu" gives 19, 22, 5, 46, which decode
			// to 77, 97, 110.
			decodedChars[decodedCharLen++] = (byte) (b0 << 2 | b1 >> 4);
			decodedChars[decodedCharLen++] = (byte) ((b1 & 15) << 4
					| (b2 >> 2 & 15));
			// The byte cast keeps the low 8 bits, dropping the bits of b2 shifted past a byte.
			decodedChars[decodedCharLen++] = (byte) (b2 << 6 | b3);
		}

		// The last group is handled apart because only it may carry '=' padding.
		final char aChar = chars[charI++];
		if (isValidBase64Char(aChar)) {
			// It's impossible to have padding chars in anything but the last
			// number pack.
		} else {
			return null;
		}
		// '=' or an invalid character in the first or second place of the last group returns null.
		final char aChar1 = chars[charI++];
		if (isValidBase64Char(aChar1)) {
			byte b0 = decodeTable[aChar];
			byte b1 = decodeTable[aChar1];

			final char aChar2 = chars[charI++];
			final char aChar3 = chars[charI++];
			if (isValidBase64Char(aChar2) && isValidBase64Char(aChar3)) {
				byte b2 = decodeTable[aChar2];
				byte b3 = decodeTable[aChar3];

				decodedChars[decodedCharLen++] = (byte) (b0 << 2 | b1 >> 4);
				decodedChars[decodedCharLen++] = (byte) ((b1 & 15) << 4
						| (b2 >> 2 & 15));
				decodedChars[decodedCharLen++] = (byte) (b2 << 6 | b3);

				return decodedChars;
			} else if (isPadding(aChar2) && isPadding(aChar3)) {
				// Two pads mean one output byte, so the 4 unused low bits of b1 must be zero.
				if ((b1 & 15) != 0) {
					// last 4 bits should be zero
					return null;
				}

				byte[] tmp = new byte[decodedCharLen + 1];
				System.arraycopy(decodedChars, 0, tmp, 0, decodedCharLen);
				tmp[decodedCharLen] = (byte) (b0 << 2 | b1 >> 4);
				return tmp;
			} else if (!isPadding(aChar2) && isPadding(aChar3)) {
				byte b2 = decodeTable[aChar2];
				// One pad means two output bytes, so the 2 unused low bits of b2 must be zero.
				if ((b2 & 3) != 0) {
					// last 2 bits should be zero
					return null;
				}

				byte[] tmp = new byte[decodedCharLen + 2];
				System.arraycopy(decodedChars, 0, tmp, 0, decodedCharLen);
				tmp[decodedCharLen++] = (byte) (b0 << 2 | b1 >> 4);
				tmp[decodedCharLen] = (byte) ((b1 & 15) << 4 | (b2 >> 2 & 15));
				return tmp;
			} else {
				return null;
			}
		} else {
			// padding char at second position is not valid
			return null;
		}
	}

	private static final char[] encodeTable = new char[64];

	static {
		for (int i = 0, k = 0; i <= 'Z' - 'A'; i++, k++) {
			encodeTable[k] = (char) (i + 'A');
		}

		for (int i = 0, k = 'Z' - 'A' + 1; i <= 'z' - 'a'; i++, k++) {
			encodeTable[k] = (char) (i + 'a');
		}

		for (int i = 0, k = 'Z' - 'A' + 1 + 'z' - 'a' + 1; i <= '9' - '0'; i++, k++) {
			encodeTable[k] = (char) (i + '0');
		}
		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}

	private static boolean isValidBase64Char(char aChar) {
		// The check below 128 keeps non-ASCII characters from indexing past the table.
		return aChar < 128 && decodeTable[aChar] != -1;
	}

	private static boolean isPadding(char aChar) {
		return aChar == 61; // '='
	}

}
