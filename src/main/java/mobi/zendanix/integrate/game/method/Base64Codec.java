/*
 * Converts between byte arrays and standard Base64 text with the 'A'-'Z', 'a'-'z', '0'-'9', '+',
 * '/' alphabet and '=' padding. A static initializer builds ENCODE_TABLE (sextet to char) and
 * DECODE_TABLE (char to sextet) before either public method runs. encode walks the input three
 * bytes at a time, then pads a one- or two-byte tail. decode first compacts whitespace out of the
 * text, then checks every quartet. It returns null instead of throwing for malformed input, for
 * padding in the wrong place, and for padding whose unused bits are non-zero.
 */
package mobi.zendanix.integrate.game.method;

public final class Base64Codec {

	/**
	 * Used only as a mask for bit 7, so a result of zero means the byte is non-negative.
	 */
	private static final int SIGN = -128;

	private static final int BYTE_RANGE = 128;

	private static final int ENCODE_TABLE_SIZE = 64;

	private static final int BITS_PER_TRIPLET = 24;

	private static final int BITS_PER_BYTE = 8;

	private static final int BITS_PER_TWO_BYTES = 16;

	private static final int QUARTET_SIZE = 4;

	private static char PAD_CHAR = '=';

	/**
	 * Indexed directly by a char, so it covers only ASCII; -1 marks a char outside the alphabet,
	 * '=' included.
	 */
	private static byte[] DECODE_TABLE = new byte[BYTE_RANGE];

	private static char[] ENCODE_TABLE = new char[ENCODE_TABLE_SIZE];

	static {
		int i;
		int j;

		// Fill with -1 first, so every char the loops below do not assign stays invalid.
		for (i = 0; i < BYTE_RANGE; i++) {
			DECODE_TABLE[i] = -1;
		}

		// Maps each letter to its alphabet position, e.g. 'C' becomes 2; the lowercase loop adds
		// 26, so 'a' becomes 26.
		for (i = 'Z'; i >= 'A'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'A');
		}

		for (i = 'z'; i >= 'a'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		}
		for (i = '9'; i >= '0'; i--) {
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		}
		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;


		for (i = 0; i <= 25; i++) {
			ENCODE_TABLE[i] = (char) ('A' + i);
		}

		for (i = 26, j = 0; i <= 51; i++, j++) {
			ENCODE_TABLE[i] = (char) ('a' + j);
		}

		for (i = 52, j = 0; i <= 61; i++, j++) {
			ENCODE_TABLE[i] = (char) ('0' + j);
		}
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	/**
	 * Only space, CR, LF and tab count; other control chars survive stripping and then fail
	 * validation in decode.
	 */
	private static boolean isWhitespace(char octet) {
		return (octet == 0x20
				|| octet == 0xd
				|| octet == 0xa
				|| octet == 0x9);
	}

	private static boolean isPadding(char octet) {
		return (octet == PAD_CHAR);
	}

	/**
	 * The range check comes first, so chars at or above 128 never index past the 128-entry table.
	 */
	private static boolean isBase64Char(char octet) {
		return (octet < BYTE_RANGE && DECODE_TABLE[octet] != -1);
	}

	/**
	 * Null in gives null out and an empty array gives "", so callers must tell these two results
	 * apart.
	 */
	public static String encode(byte[] binaryData) {
		if (binaryData == null) {
			return null;
		}

		int lengthDataBits = binaryData.length * BITS_PER_BYTE;
		if (lengthDataBits == 0) {
			return "";
		}

		// Example: 5 bytes give 40 bits, 40 % 24 = 16 and 40 / 24 = 1, so there is one full
		// triplet plus a padded quartet, 8 chars in all.
		int fewerThan24bits = lengthDataBits % BITS_PER_TRIPLET;
		int numberTriplets = lengthDataBits / BITS_PER_TRIPLET;
		int numberQuartet = fewerThan24bits != 0 ? numberTriplets + 1
				: numberTriplets;
		char[] encodedData = new char[numberQuartet * QUARTET_SIZE];
		byte byte1Low2 = 0, byte2Low4 = 0, byte1 = 0, byte2 = 0, byte3 = 0;

		int encodedIndex = 0;
		int dataIndex = 0;

		for (int i = 0; i < numberTriplets; i++) {
			byte1 = binaryData[dataIndex++];
			byte2 = binaryData[dataIndex++];
			byte3 = binaryData[dataIndex++];

			byte2Low4 = (byte) (byte2 & 0x0f);
			byte1Low2 = (byte) (byte1 & 0x03);

			// shift without carrying the sign bit of negative bytes
			byte byte1High6 = ((byte1 & SIGN) == 0) ? (byte) (byte1 >> 2)
					: (byte) ((byte1) >> 2 ^ 0xc0);
			byte byte2High4 = ((byte2 & SIGN) == 0) ? (byte) (byte2 >> 4)
					: (byte) ((byte2) >> 4 ^ 0xf0);

			byte byte3High2 = ((byte3 & SIGN) == 0) ? (byte) (byte3 >> 6)
					: (byte) ((byte3) >> 6 ^ 0xfc);

			// Worked example: bytes 77, 97, 110 give sextets 19, (6 | 1<<4) = 22, (1<<2 | 1) = 5
			// and 110 & 0x3f = 46, which is "TWFu".
			encodedData[encodedIndex++] = ENCODE_TABLE[byte1High6];
			encodedData[encodedIndex++] = ENCODE_TABLE[byte2High4 | (byte1Low2 << 4)];
			encodedData[encodedIndex++] = ENCODE_TABLE[(byte2Low4 << 2) | byte3High2];
			encodedData[encodedIndex++] = ENCODE_TABLE[byte3 & 0x3f];
		}


		// One leftover byte: its low 2 bits shifted up by 4 form the second sextet, followed by
		// two pad chars.
		if (fewerThan24bits == BITS_PER_BYTE) {
			byte1 = binaryData[dataIndex];
			byte1Low2 = (byte) (byte1 & 0x03);
			byte byte1High6 = (byte1 & SIGN) == 0 ? (byte) (byte1 >> 2)
					: (byte) ((byte1) >> 2 ^ 0xc0);
			encodedData[encodedIndex++] = ENCODE_TABLE[byte1High6];
			encodedData[encodedIndex++] = ENCODE_TABLE[byte1Low2 << 4];
			encodedData[encodedIndex++] = PAD_CHAR;
			encodedData[encodedIndex++] = PAD_CHAR;
		}
		else if (fewerThan24bits == BITS_PER_TWO_BYTES) {
			// Two leftover bytes: the low 4 bits of byte2 shifted up by 2 form the third sextet,
			// followed by one pad char.
			byte1 = binaryData[dataIndex];
			byte2 = binaryData[dataIndex + 1];
			byte2Low4 = (byte) (byte2 & 0x0f);
			byte1Low2 = (byte) (byte1 & 0x03);

			byte byte1High6 = (byte1 & SIGN) == 0 ? (byte) (byte1 >> 2)
					: (byte) ((byte1) >> 2 ^ 0xc0);
			byte byte2High4 = (byte2 & SIGN) == 0 ? (byte) (byte2 >> 4)
					: (byte) ((byte2) >> 4 ^ 0xf0);

			encodedData[encodedIndex++] = ENCODE_TABLE[byte1High6];
			encodedData[encodedIndex++] = ENCODE_TABLE[byte2High4 | (byte1Low2 << 4)];
			encodedData[encodedIndex++] = ENCODE_TABLE[byte2Low4 << 2];
			encodedData[encodedIndex++] = PAD_CHAR;
		}

		return new String(encodedData);
	}

	/**
	 * Null in gives null out; any malformed text also gives null, never an exception.
	 */
	public static byte[] decode(String encoded) {
		if (encoded == null) {
			return null;
		}

		char[] base64Data = encoded.toCharArray();
		// Compacts the char array in place; only the first len chars are meaningful afterwards.
		int len = stripWhitespace(base64Data);

		// Padding is required, so unpadded text such as "TWE" (3 chars) gives null.
		if (len % QUARTET_SIZE != 0) {
			return null;
		}

		int numberQuadruple = len / QUARTET_SIZE;

		// Text made only of whitespace decodes to an empty array, not null.
		if (numberQuadruple == 0) {
			return new byte[0];
		}

		byte sextet1 = 0;
		byte sextet2 = 0;
		byte sextet3 = 0;
		byte sextet4 = 0;
		char char1 = 0;
		char char2 = 0;
		char char3 = 0;
		char char4 = 0;

		int i = 0;

		// Sized for full quartets; a padded last quartet is copied into a shorter array below.
		byte[] decodedData = new byte[numberQuadruple * 3];

		int decodedIndex = 0;
		int dataIndex = 0;

		// Every quartet except the last must be four real alphabet chars, so '=' anywhere earlier
		// gives null.
		for (i = 0; i < numberQuadruple - 1; i++) {
			char1 = base64Data[dataIndex++];
			if (!isBase64Char(char1)) {
				return null;
			}

			char2 = base64Data[dataIndex++];
			if (!isBase64Char(char2)) {
				return null;
			}

			char3 = base64Data[dataIndex++];
			if (!isBase64Char(char3)) {
				return null;
			}

			char4 = base64Data[dataIndex++];
			if (!isBase64Char(char4)) {
				return null;
			}

			sextet1 = DECODE_TABLE[char1];
			sextet2 = DECODE_TABLE[char2];
			sextet3 = DECODE_TABLE[char3];
			sextet4 = DECODE_TABLE[char4];

			decodedData[decodedIndex++] = (byte) (sextet1 << 2 | sextet2 >> 4);
			decodedData[decodedIndex++] = (byte) ((sextet2 & 0xf) << 4 | sextet3 >> 2
					& 0xf);
			decodedData[decodedIndex++] = (byte) (sextet3 << 6 | sextet4);
		}


		// the last quartet may carry one or two padding characters
		int lastIndex = dataIndex++;
		char1 = base64Data[lastIndex];
		if (!isBase64Char(char1)) {
			return null;
		}

		char2 = base64Data[lastIndex + 1];
		if (!isBase64Char(char2)) {
			return null;
		}

		sextet1 = DECODE_TABLE[char1];
		sextet2 = DECODE_TABLE[char2];

		char3 = base64Data[lastIndex + 2];

		char4 = base64Data[lastIndex + 3];

		if (!isBase64Char(char3) || !isBase64Char(char4)) {
			if (isPadding(char3) && isPadding(char4)) {
				// With "xx==" only 8 of the 12 bits form data, so the low 4 bits of sextet2 must
				// be zero.
				if ((sextet2 & 0xf) != 0) {
					return null;
				}

				byte[] tmp = new byte[i * 3 + 1];
				System.arraycopy(decodedData, 0, tmp, 0, i * 3);
				tmp[decodedIndex] = (byte) (sextet1 << 2 | sextet2 >> 4);

				return tmp;
			} else if (!isPadding(char3) && isPadding(char4)) {
				// Example "TWE=": T=19, W=22, E=4; 4 & 3 = 0 passes; the bytes are 19<<2 | 22>>4 =
				// 77 and 6<<4 | 1 = 97.
				sextet3 = DECODE_TABLE[char3];
				if ((sextet3 & 3) != 0) {
					return null;
				}

				byte[] tmp = new byte[(i * 3) + 2];
				System.arraycopy(decodedData, 0, tmp, 0, i * 3);
				tmp[decodedIndex++] = (byte) (sextet1 << 2 | sextet2 >> 4);
				tmp[decodedIndex] = (byte) ((sextet2 & 0xf) << 4 | ((sextet3 >> 2) & 0xf));
				return tmp;
			} else {
				// Covers a pad char followed by a data char, and any other bad pair in the last
				// two positions.
				return null;
			}
		}

		sextet3 = DECODE_TABLE[char3];
		sextet4 = DECODE_TABLE[char4];

		decodedData[decodedIndex++] = (byte) (sextet1 << 2 | sextet2 >> 4);
		decodedData[decodedIndex++] = (byte) ((sextet2 & 0xf) << 4
				| ((sextet3 >> 2) & 0xf));
		decodedData[decodedIndex] = (byte) (sextet3 << 6 | sextet4);

		return decodedData;
	}

	/**
	 * Shifts each non-whitespace char left over the removed ones and returns the new logical
	 * length; the chars left after that length are stale.
	 */
	private static int stripWhitespace(char[] data) {
		if (data == null) {
			return 0;
		}

		int newSize = 0;
		int len = data.length;

		for (int i = 0; i < len; i++) {
			if (!isWhitespace(data[i])) {
				data[newSize++] = data[i];
			}
		}
		return newSize;
	}

}
