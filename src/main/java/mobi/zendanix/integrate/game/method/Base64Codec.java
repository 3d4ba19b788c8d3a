package mobi.zendanix.integrate.game.method;

public final class Base64Codec {

	private static final int SIGN = -128;

	private static final int BYTE_RANGE = 128;

	private static final int ENCODE_TABLE_SIZE = 64;

	private static final int BITS_PER_TRIPLET = 24;

	private static final int BITS_PER_BYTE = 8;

	private static final int BITS_PER_HALF_BYTE_PAIR = 16;

	private static final int QUARTET_SIZE = 4;

	private static char PAD_CHAR = '=';

	private static byte[] DECODE_TABLE = new byte[BYTE_RANGE];

	private static char[] ENCODE_TABLE = new char[ENCODE_TABLE_SIZE];

	static {
		int i;
		int j;

		for (i = 0; i < BYTE_RANGE; i++) {
			DECODE_TABLE[i] = (byte) -1;
		}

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

	private static boolean isWhitespace(char octect) {
		return (octect == 0x20
				|| octect == 0xd
				|| octect == 0xa
				|| octect == 0x9);
	}

	private static boolean isPadding(char octect) {
		return (octect == PAD_CHAR);
	}

	private static boolean isBase64Char(char octect) {
		return (octect < BYTE_RANGE && DECODE_TABLE[octect] != -1);
	}

	public static String encode(byte[] binaryData) {
		if (binaryData == null) {
			return null;
		}

		int lengthDataBits = binaryData.length * BITS_PER_BYTE;
		if (lengthDataBits == 0) {
			return "";
		}

		int fewerThan24bits = lengthDataBits % BITS_PER_TRIPLET;
		int numberTriplets = lengthDataBits / BITS_PER_TRIPLET;
		int numberQuartet = fewerThan24bits != 0 ? numberTriplets + 1
				: numberTriplets;
		char[] encodedData = new char[numberQuartet * 4];
		byte k = 0, l = 0, b1 = 0, b2 = 0, b3 = 0;

		int encodedIndex = 0;
		int dataIndex = 0;

		for (int i = 0; i < numberTriplets; i++) {
			b1 = binaryData[dataIndex++];
			b2 = binaryData[dataIndex++];
			b3 = binaryData[dataIndex++];

			l = (byte) (b2 & 0x0f);
			k = (byte) (b1 & 0x03);

			// shift without carrying the sign bit of negative bytes
			byte val1 = ((b1 & SIGN) == 0) ? (byte) (b1 >> 2)
					: (byte) ((b1) >> 2 ^ 0xc0);
			byte val2 = ((b2 & SIGN) == 0) ? (byte) (b2 >> 4)
					: (byte) ((b2) >> 4 ^ 0xf0);

			byte val3 = ((b3 & SIGN) == 0) ? (byte) (b3 >> 6)
					: (byte) ((b3) >> 6 ^ 0xfc);

			encodedData[encodedIndex++] = ENCODE_TABLE[val1];
			encodedData[encodedIndex++] = ENCODE_TABLE[val2 | (k << 4)];
			encodedData[encodedIndex++] = ENCODE_TABLE[(l << 2) | val3];
			encodedData[encodedIndex++] = ENCODE_TABLE[b3 & 0x3f];
		}


		if (fewerThan24bits == BITS_PER_BYTE) {
			b1 = binaryData[dataIndex];
			k = (byte) (b1 & 0x03);
			byte val1 = (b1 & SIGN) == 0 ? (byte) (b1 >> 2)
					: (byte) ((b1) >> 2 ^ 0xc0);
			encodedData[encodedIndex++] = ENCODE_TABLE[val1];
			encodedData[encodedIndex++] = ENCODE_TABLE[k << 4];
			encodedData[encodedIndex++] = PAD_CHAR;
			encodedData[encodedIndex++] = PAD_CHAR;
		}
		else if (fewerThan24bits == BITS_PER_HALF_BYTE_PAIR) {
			b1 = binaryData[dataIndex];
			b2 = binaryData[dataIndex + 1];
			l = (byte) (b2 & 0x0f);
			k = (byte) (b1 & 0x03);

			byte val1 = (b1 & SIGN) == 0 ? (byte) (b1 >> 2)
					: (byte) ((b1) >> 2 ^ 0xc0);
			byte val2 = (b2 & SIGN) == 0 ? (byte) (b2 >> 4)
					: (byte) ((b2) >> 4 ^ 0xf0);

			encodedData[encodedIndex++] = ENCODE_TABLE[val1];
			encodedData[encodedIndex++] = ENCODE_TABLE[val2 | (k << 4)];
			encodedData[encodedIndex++] = ENCODE_TABLE[l << 2];
			encodedData[encodedIndex++] = PAD_CHAR;
		}

		return new String(encodedData);
	}

	public static byte[] decode(String encoded) {
		if (encoded == null) {
			return null;
		}

		char[] base64Data = encoded.toCharArray();
		int len = (int) stripWhitespace(base64Data);

		if (len % QUARTET_SIZE != 0) {
			return null;
		}

		int numberQuadruple = len / QUARTET_SIZE;

		if (numberQuadruple == 0) {
			return new byte[0];
		}

		byte b1 = 0;
		byte b2 = 0;
		byte b3 = 0;
		byte b4 = 0;
		char d1 = 0;
		char d2 = 0;
		char d3 = 0;
		char d4 = 0;

		int i = 0;

		byte[] decodedData = new byte[numberQuadruple * 3];

		int encodedIndex = 0;
		int dataIndex = 0;

		for (i = 0; i < numberQuadruple - 1; i++) {
			d1 = base64Data[dataIndex++];
			if (!isBase64Char(d1)) {
				return null;
			}

			d2 = base64Data[dataIndex++];
			if (!isBase64Char(d2)) {
				return null;
			}

			d3 = base64Data[dataIndex++];
			if (!isBase64Char(d3)) {
				return null;
			}

			d4 = base64Data[dataIndex++];
			if (!isBase64Char(d4)) {
				return null;
			}

			b1 = DECODE_TABLE[d1];
			b2 = DECODE_TABLE[d2];
			b3 = DECODE_TABLE[d3];
			b4 = DECODE_TABLE[d4];

			decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
			decodedData[encodedIndex++] = (byte) ((b2 & 0xf) << 4 | b3 >> 2
					& 0xf);
			decodedData[encodedIndex++] = (byte) (b3 << 6 | b4);
		}


		// the last quartet may carry one or two padding characters
		int lastIndex = dataIndex++;
		d1 = base64Data[lastIndex];
		if (!isBase64Char(d1)) {
			return null;
		}

		d2 = base64Data[lastIndex + 1];
		if (!isBase64Char(d2)) {
			return null;
		}

		b1 = DECODE_TABLE[d1];
		b2 = DECODE_TABLE[d2];

		d3 = base64Data[lastIndex + 2];

		d4 = base64Data[lastIndex + 3];

		if (!isBase64Char(d3) || !isBase64Char(d4)) {
			if (isPadding(d3) && isPadding(d4)) {
				if ((b2 & 0xf) != 0) {
					return null;
				}

				byte[] tmp = new byte[i * 3 + 1];
				System.arraycopy(decodedData, 0, tmp, 0, i * 3);
				tmp[encodedIndex] = (byte) (b1 << 2 | b2 >> 4);

				return tmp;
			} else if (!isPadding(d3) && isPadding(d4)) {
				b3 = DECODE_TABLE[d3];
				if ((b3 & 3) != 0) {
					return null;
				}

				byte[] tmp = new byte[(i * 3) + 2];
				System.arraycopy(decodedData, 0, tmp, 0, i * 3);
				tmp[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
				tmp[encodedIndex] = (byte) ((b2 & 0xf) << 4 | ((b3 >> 2) & 0xf));
				return tmp;
			} else {
				return null;
			}
		}

		b3 = DECODE_TABLE[d3];
		b4 = DECODE_TABLE[d4];

		decodedData[encodedIndex++] = (byte) (b1 << 2 | b2 >> 4);
		decodedData[encodedIndex++] = (byte) ((b2 & 0xf) << 4
				| ((b3 >> 2) & 0xf));
		decodedData[encodedIndex] = (byte) (b3 << 6 | b4);

		return decodedData;
	}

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
