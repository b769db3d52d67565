package dorvaza.util.convert;

/**
 * DESCRIPTION:<br>
 * Clase encargada de realizar conversiones sobre String y Arrays de bytes.
 */
public class ByteArrayConverter {
	/**
	 * Convierte un long en un array de bytes
	 */
	public static byte[] longToByteArray(long in) {
		byte b[] = new byte[8];

		// Fills from index 7 down, so the result is big-endian: byte 0 holds the highest eight
		// bits.
		for (int i = 7; i >= 0; --i) {
			// Keeps the low byte; e.g. 0x1FF gives 0xFF, which is shifted to -1 before the cast to
			// fit the byte range.
			short in1 = (short) (in & 0xFF);
			if (in1 > 127) {
				in1 -= 256;
			}

			b[i] = (byte) in1;
			in >>= 8;
		}

		return b;
	}

	/**
	 * Convierte un array de bytes en un long
	 */
	public static long byteArrayToLong(byte b[]) {
		long l = 0;
		if ((b == null) || (b.length != 8)) {
			throw new IllegalArgumentException("Invalid byte array");
		} else {
			for (int i = 0; i < 8; ++i) {
				short in1 = b[i];
				if (in1 < 0) {
					in1 += 256;
				}
				// Bytes were made non-negative first, so OR does not smear sign bits across the
				// high part.
				l |= in1;

				// No shift after the last byte, otherwise the first byte would be pushed out of
				// the long.
				if (i < 7) {
					l <<= 8;
				}
			}
		}

		return l;
	}

	/**
	 * Convierte un string a un array de bytes
	 */
	public static byte[] stringToByteArray(String in) throws ConvertException {
		return longToByteArray(LongConverter.stringToLong(in));
	}

	/**
	 * Convierte un array de bytes a un String
	 */
	public static String byteArrayToString(byte b[]) {
		return LongConverter.convStr(byteArrayToLong(b));
	}
}
