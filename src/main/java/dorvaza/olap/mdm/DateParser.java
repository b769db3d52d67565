package dorvaza.olap.mdm;

import dorvaza.util.date.LightCalendar;
import dorvaza.util.date.LightDate;

/**
 * Reads date fields. The format gives the order of the parts: 0 day, 1 month, 2 two-digit year,
 * 3 four-digit year. Separated dates (nonFixed) may have parts of one or two digits between any
 * non-digit characters; the others are digits only, each part with its full width.
 */
public class DateParser extends Parser2 {
	private int[] format;
	private boolean nonFixed;

	public DateParser(int[] format, boolean nonFixed) {
		this.format = format;
		this.nonFixed = nonFixed;
	}

	public void parse(CellValue v) {
		String s = trimmedText(v);
		v.stringValue = null;
		if (s == null) {
			v.valid = false;
			return;
		}
		// Both readers return null for a malformed text, which is rejected before any part is
		// used.
		int[] parts = nonFixed ? splitParts(s) : fixedParts(s);
		if (parts == null) {
			reject(v, s);
			return;
		}
		int day = 0, month = 0, year = 0;
		for (int i = 0; i < format.length; i++) {
			switch (format[i]) {
				case 0: day = parts[i]; break;
				case 1: month = parts[i]; break;
				// A two-digit year below LightDate.DEFAULT_YEAR_SHORT goes to the 2000s, any other
				// to the 1900s.
				case 2: year = parts[i] < LightDate.DEFAULT_YEAR_SHORT ? 2000 + parts[i] : 1900 + parts[i]; break;
				default: year = parts[i];
			}
		}
		if (!LightCalendar.isValidDate(day, month, year)) {
			reject(v, s);
			return;
		}
		v.dateValue = new LightDate(day, month, year).getInternalDate();
		v.key = v.dateValue;
		v.valid = true;
	}

	private int[] splitParts(String s) {
		int[] parts = new int[format.length];
		int n = 0, value = -1, digits = 0;
		for (int i = 0; i <= s.length(); i++) {
			// A blank past the end closes the last part, so a trailing number is stored too.
			char c = i < s.length() ? s.charAt(i) : ' ';
			if (Character.isDigit(c)) {
				// Only a two-digit-year part is capped at two digits; with format {0,1,2},
				// "1/2/2024" is rejected.
				if (n < parts.length && format[n] == 2 && ++digits > 2)
					return null;
				value = (value < 0 ? 0 : value * 10) + (c - '0');
			} else if (value >= 0) {
				// A part beyond the count in format rejects the text.
				if (n == parts.length)
					return null;
				parts[n++] = value;
				value = -1;
				digits = 0;
			}
		}
		return n == parts.length ? parts : null;
	}

	private int[] fixedParts(String s) {
		int[] parts = new int[format.length];
		int pos = 0;
		for (int i = 0; i < format.length; i++) {
			// A four-digit year takes 4 characters, any other part 2; format {0,1,3} reads
			// "ddmmyyyy", 8 characters.
			int width = format[i] == 3 ? 4 : 2;
			if (pos + width > s.length())
				return null;
			try {
				parts[i] = Integer.parseInt(s.substring(pos, pos + width));
			} catch (NumberFormatException e) {
				return null;
			}
			pos += width;
		}
		// Characters left after the last part reject the text.
		return pos == s.length() ? parts : null;
	}
}
