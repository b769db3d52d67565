/*
 * Holds local tables by name for GetFieldOperator to look up.
 */
package dorvaza.expr.table;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Local tables by name.
 */
public class LocalTableContainer implements Serializable {

	static final long serialVersionUID = 1L;

	private Hashtable tables = new Hashtable();

	public void add(LocalTable table) {
		// Adding a table whose name is already present replaces the earlier one.
		tables.put(table.getName(), table);
	}

	public LocalTable get(String name) {
		return (LocalTable) tables.get(name);
	}
}
