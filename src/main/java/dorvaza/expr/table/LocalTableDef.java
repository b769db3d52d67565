package dorvaza.expr.table;

import java.io.Serializable;

/**
 * Layout of a local table: its name, its field names and which of them make the key.
 */
public class LocalTableDef implements Serializable {

	static final long serialVersionUID = 1L;

	private String name;
	private int fieldCount;
	private int[] keyIndexes;
	private String[] fieldNames;

	public LocalTableDef(String name, int fieldCount, int[] keyIndexes, String[] fieldNames) {
		this.name = name;
		this.fieldCount = fieldCount;
		this.keyIndexes = keyIndexes;
		this.fieldNames = fieldNames;
	}

	public String getName() {
		return name;
	}

	public int getFieldCount() {
		return fieldCount;
	}

	public int[] getKeyIndexes() {
		// Returns the array held, not a copy.
		return keyIndexes;
	}

	public String[] getKeyFieldNames() {
		// Key field names in key order: fields {"id", "name", "code"} with keyIndexes {2, 0} give
		// {"code", "id"}.
		String[] keys = new String[keyIndexes.length];
		for (int i = 0; i < keys.length; i++)
			keys[i] = fieldNames[keyIndexes[i]];
		return keys;
	}

	/** Index of the field called name, or -1 */
	public int getFieldIndex(String name) {
		// Exact, case-sensitive match; when names repeat, the first one wins.
		for (int i = 0; i < fieldNames.length; i++)
			if (fieldNames[i].equals(name))
				return i;
		return -1;
	}
}
