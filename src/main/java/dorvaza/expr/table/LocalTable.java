package dorvaza.expr.table;

import java.io.Serializable;
import java.util.Hashtable;

import dorvaza.util.log.Log;

/**
 * Records of a local table by key. A record with a key already there takes its place, with a
 * warning when showWarning is set.
 */
public class LocalTable implements Serializable {

	static final long serialVersionUID = 1L;

	private LocalTableDef def;
	private boolean showWarning;
	/**
	 * Keyed by LocalTableItem.getKey, the string makeKey builds from the key values.
	 */
	private Hashtable items = new Hashtable();

	public LocalTable(LocalTableDef def, boolean showWarning) {
		this.def = def;
		this.showWarning = showWarning;
	}

	public LocalTableDef getLocalTableDef() {
		return def;
	}

	public String getName() {
		return def.getName();
	}

	public void add(LocalTableItem item) {
		// Hashtable.put returns the record it replaced, so a non-null result means the key was
		// already there.
		if (items.put(item.getKey(), item) != null && showWarning)
			Log.warning("Table \"" + def.getName() + "\": repeated key, the last record is kept.");
	}

	public int getItemsCount() {
		return items.size();
	}

	/** The record with the key values given in key order, or null */
	public LocalTableItem find(Object[] keyValues) {
		// The lookup key is built the same way as the records' keys, so numbers match by value:
		// key 3 finds a record stored with 3.0.
		return (LocalTableItem) items.get(LocalTableItem.makeKey(keyValues));
	}
}
