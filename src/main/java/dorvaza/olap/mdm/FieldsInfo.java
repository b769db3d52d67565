/*
 * Holds an ordered list of field names with integer type codes in parallel arrays indexed by
 * column; add appends and grows the arrays, set overwrites a position, and toString prints each
 * type through ExternalFormat.getTypeName.
 */
package dorvaza.olap.mdm;

public class FieldsInfo {
	protected String names[];
	protected int types[];
	protected int count;
	protected static final int INITIAL_CAPACITY = 5;

	public FieldsInfo() {
		count = 0;
		names = new String[INITIAL_CAPACITY];
		types = new int[INITIAL_CAPACITY];
	}

	/**
	 * Every slot counts as used at once, with null names and type 0 until set fills them.
	 */
	public FieldsInfo(int size) {
		names = new String[size];
		types = new int[size];
		count = size;
	}

	public void add(String nam, int typ) {
		// Grows by five whenever the arrays are full, e.g. count 5 becomes capacity 10.
		if(count == names.length) {
			String anames[] = names;
			int atypes[] = types;
			names = new String[count + INITIAL_CAPACITY];
			types = new int[count + INITIAL_CAPACITY];
			System.arraycopy(anames, 0, names, 0, count);
			System.arraycopy(atypes, 0, types, 0, count);
		}
		names[count] = nam;
		types[count++] = typ;
	}

	public int size() {
		return count;
	}

	public void set(int col, String nam, int typ) {
		names[col] = nam;
		types[col] = typ;
	}

	public String getName(int col) {
		return names[col];
	}

	public int getType(int col) {
		return types[col];
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("FieldsInfo: \n");
		for (int i = 0; i < count; i++) {
			sb.append(names[i] + " : " + ExternalFormat.getTypeName(types[i]) + "\n");
		}
		return sb.toString();
	}
}
