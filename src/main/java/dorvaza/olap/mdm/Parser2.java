package dorvaza.olap.mdm;

/**
 * Turns the characters of a field (chars, from offset, length characters) into the typed value
 * of its {@link CellValue}. In strict mode a text that is not a value is an error; otherwise the
 * cell is left not valid.
 */
public abstract class Parser2 {
	protected boolean strict;

	public void setStrict(boolean strict) {
		this.strict = strict;
	}

	public abstract void parse(CellValue v);

	public boolean isValid(CellValue v) {
		return v.valid;
	}

	/** The field text without surrounding blanks; null for an empty field. */
	protected static String trimmedText(CellValue v) {
		if (v.chars == null || v.length <= 0)
			return null;
		// A field of only blanks trims to empty, so it is treated like a null or zero-length
		// field.
		String s = new String(v.chars, v.offset, v.length).trim();
		return s.length() == 0 ? null : s;
	}

	/** Reports a text that is not a value: an error in strict mode, else an invalid cell. */
	protected void reject(CellValue v, String text) {
		// The cell is marked not valid before the throw, so it is not valid in either mode.
		v.valid = false;
		if (strict)
			throw new MdmRuntimeException("Invalid value: " + text);
	}
}
