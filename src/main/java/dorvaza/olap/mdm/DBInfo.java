/*
 * Keeps an ordered list of named FieldsInfo entries in two parallel arrays that share index
 * positions, with count marking how many slots are in use.
 */
package dorvaza.olap.mdm;

public class DBInfo {
	protected String names[];
	protected FieldsInfo infos[];
	protected int count;
	protected static final int INITIAL_CAPACITY = 5;

	public DBInfo() {
		count = 0;
		names = new String[INITIAL_CAPACITY];
		infos = new FieldsInfo[INITIAL_CAPACITY];
	}

	/**
	 * Presizes to exactly size slots and counts them all as used, so entries start null and are
	 * filled with set; a later add grows the arrays past them.
	 */
	public DBInfo(int size) {
		names = new String[size];
		infos = new FieldsInfo[size];
		count = size;
	}

	public void add(String nam, FieldsInfo info) {
		// Capacity grows by five each time the arrays are full; existing entries are copied over.
		if(count == names.length) {
			String anames[] = names;
			FieldsInfo atypes[] = infos;
			names = new String[count + INITIAL_CAPACITY];
			infos = new FieldsInfo[count + INITIAL_CAPACITY];
			System.arraycopy(anames, 0, names, 0, count);
			System.arraycopy(atypes, 0, infos, 0, count);
		}
		names[count] = nam;
		infos[count++] = info;
	}

	public int size() {
		return count;
	}

	public String getName(int col) {
		return names[col];
	}
	public void setName(int col, String name) {
		names[col] = name;
	}

	public FieldsInfo getInfo(int col) {
		return infos[col];
	}
	public void setInfo(int col, FieldsInfo finfo) {
		infos[col] = finfo;
	}

	public void set(int col, String nam, FieldsInfo info) {
		names[col] = nam;
		infos[col] = info;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("DBInfo:\n");
		for (int i = 0; i < count; i++) {
			sb.append(names[i] + ":\n");
			// Null entries print as the word null.
			sb.append(infos[i] != null? infos[i].toString(): "null");
		}
		return sb.toString();
	}
}
