package dorvaza.expr.table;

import java.io.Serializable;

/**
 * One record of a local table.
 */
public class LocalTableItem implements Serializable {

	static final long serialVersionUID = 1L;

	private Object[] values;
	private String key;

	/**
	 * @throws IllegalArgumentException when the number of values does not fit the definition
	 * or a key value is null
	 */
	public LocalTableItem(LocalTableDef def, Object[] values) {
		if (values.length != def.getFieldCount())
			throw new IllegalArgumentException("Record of " + values.length + " fields for table "
					+ def.getName() + " of " + def.getFieldCount());
		int[] keys = def.getKeyIndexes();
		Object[] keyValues = new Object[keys.length];
		for (int i = 0; i < keys.length; i++) {
			keyValues[i] = values[keys[i]];
			if (keyValues[i] == null)
				throw new IllegalArgumentException("Null key in table " + def.getName());
		}
		this.values = values.clone();
		this.key = makeKey(keyValues);
	}

	/** Key of the values given, in key order, as items and lookups compare them */
	static String makeKey(Object[] keyValues) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < keyValues.length; i++) {
			Object v = keyValues[i];
			// numbers compare by value: 3 and 3.0 are the same key
			if (v instanceof Number && ((Number) v).doubleValue() == ((Number) v).longValue())
				v = new Long(((Number) v).longValue());
			sb.append(v).append('\u0000');
		}
		return sb.toString();
	}

	public String getKey() {
		return key;
	}

	public Object getValue(int index) {
		return values[index];
	}
}
