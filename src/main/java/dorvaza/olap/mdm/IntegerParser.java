package dorvaza.olap.mdm;

/**
 * Reads integer fields; an optional sign and digits, with surrounding blanks.
 */
public class IntegerParser extends Parser2 {
	public void parse(CellValue v) {
		String s = trimmedText(v);
		v.stringValue = null;
		if (s == null) {
			v.valid = false;
			v.intValue = 0;
			return;
		}
		try {
			// "+12" reads 12; values beyond the int range are rejected.
			v.intValue = Integer.parseInt(s.startsWith("+") ? s.substring(1) : s);
			v.key = v.intValue;
			v.valid = true;
		} catch (NumberFormatException e) {
			reject(v, s);
		}
	}
}
