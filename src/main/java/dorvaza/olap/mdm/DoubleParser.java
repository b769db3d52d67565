/*
 * Parses a cell's text as a double: grouping symbols are dropped and the decimal symbol becomes
 * '.', then the cell is marked valid or passed to reject.
 */
package dorvaza.olap.mdm;

/**
 * Reads decimal fields written with the given decimal and grouping symbols.
 */
public class DoubleParser extends Parser2 {
	private char decimalSymbol;
	private char groupingSymbol;

	public DoubleParser(char decimalSymbol, char groupingSymbol) {
		this.decimalSymbol = decimalSymbol;
		this.groupingSymbol = groupingSymbol;
	}

	public void parse(CellValue v) {
		String s = trimmedText(v);
		v.stringValue = null;
		// No text leaves the cell invalid with 0.0, without calling reject.
		if (s == null) {
			v.valid = false;
			v.doubleValue = 0.0d;
			return;
		}
		StringBuffer b = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// When both symbols are the same character, it is kept as the decimal point; with ','
			// decimal and '.' grouping, "1.234,5" becomes "1234.5".
			if (c == groupingSymbol && c != decimalSymbol)
				continue;
			b.append(c == decimalSymbol ? '.' : c);
		}
		try {
			v.doubleValue = Double.parseDouble(b.toString());
			v.valid = true;
		} catch (NumberFormatException e) {
			reject(v, s);
		}
	}
}
