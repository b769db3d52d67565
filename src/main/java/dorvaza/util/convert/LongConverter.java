/*
 * Converts longs to and from base-32 text where each digit, 0-9 or a-v, holds one five-bit group;
 * convStr writes 13 digits and strips leading zeros, and stringToLong rebuilds the value from such
 * digits.
 */
package dorvaza.util.convert;

import java.util.Random;

/**
 * DESCRIPTION:<br>
 * Esta clase permite transformar un Long en un String y viceversa.
 */
public class LongConverter {
	private static final int radix = 32;

	private static final int bitsPerDigit = 5;

	static private int[] rangeStarts = {0x21, 0x3a, 0x77};

	static private int[] rangeLengths = {0x0e, 0x06, 0x06};

	private static Random random = new Random();

	/**
	 * The static method that converts the long value to string using radix 32
	 * format in 13 tens position.
	 */
	static public String convStr(long m) {
		// j is the highest bit of the current five-bit group, starting at bit 4.
		int i = 1, j = 4, k;
		long mask = 0;
		String s = "";
		String t = "";
		char[] a;
		long e = 0;

		// Thirteen groups are read, least significant first, and each digit is prepended; m = 33
		// gives groups 1, 1, then zeros, so "11" after stripping.
		do {
			e = extractBits(m, j);
			t = Long.toString(e, radix);
			s = t + s;
			if (i == 13) {
				j += 4;
			} else {
				j += 5;
			}
			i++;
		} while (i <= 13);
		t = new String(s);

		// strip leading zeros, keeping at least one digit
		i = 0;
		// 48 is '0'; the length bound keeps a zero value as "0".
		while (i < t.length() - 1 && t.charAt(i) == 48) {
			i++;
			s = t.substring(i);
		}

		a = new char[s.length()];
		for (i = 0; i < a.length; i++) {
			a[i] = s.charAt(i);
		}
		s = new String(a);

		return s;
	}

	public static long stringToLong(String s) throws ConvertException {
		long mask = 0;
		long l = 0;
		char[] a = null;
		int i = 0;

		s = s.toLowerCase();
		s = new String(s);
		a = new char[s.length()];

		for (i = 0; i < a.length; i++) {
			mask = s.charAt(i);

			if ((mask < '0' || mask > '9') && (mask < 'a' || mask > 'v')) {
				throw new ConvertException("Invalid character in the Licence.");
			}
			a[i] = (char) mask;
		}

		// Each digit is ORed into the low five bits, then shifted left except after the last: "11"
		// gives 1, 32, then 33; empty input yields 0.
		for (i = 0; i < a.length; i++) {
			l |= Long.parseLong(String.valueOf(a[i]), LongConverter.radix);
			if (i < s.length() - 1) {
				l <<= 5;
			}
		}

		return l;
	}

	private static long extractBits(long m, int j) {
		// Moves the lowest bit of the group ending at bit j to position 0 and keeps five bits.
		return (m >> (j + 1 - bitsPerDigit)) & 0x1f;
	}

	private static char randomChar() {
		int totalLength = 0, k = rangeLengths.length, randomPick;

		for (int i = 0; i < k; i++) {
			totalLength += rangeLengths[i];
		}
		randomPick = (int) (random.nextDouble() * totalLength);

		int pickLimit = 0, separation = 0;
		char nextChar;
		for (int i = 0; i < k; i++) {
			pickLimit += rangeLengths[i];
			// separation totals the earlier range lengths, so randomPick minus it is the offset
			// inside range i.
			if (randomPick <= pickLimit) {
				nextChar =
						(char) (rangeStarts[i] + (randomPick - separation));
				/* the symbol '-' is replaced by '+' */
				if (nextChar == '-') {
					nextChar = '+';
				}
				return nextChar;
			}
			separation += rangeLengths[i];
		}
		/* We should never reach this */
		return 'v';

	}

	private static boolean isInRange(char cHar) {
		int i, k = rangeLengths.length;
		char a;

		for (i = 0; i < k; i++) {
			a = cHar;
			// The upper bound is inclusive, so a range accepts its length plus one values.
			if (a >= rangeStarts[i]
					&& a <= rangeStarts[i] + rangeLengths[i]) {
				return true;
			}

		}
		return false;
	}
}
