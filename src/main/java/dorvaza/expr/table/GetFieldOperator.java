/*
 * Reads one field from a local table record. The tables come from whatever object linkTo receives.
 * eval pops the table name, then the field name, then arity - 2 key values. It checks the table,
 * the field and the record in that order, and fails with an EvalException at the first one
 * missing.
 */
package dorvaza.expr.table;

import java.util.Vector;

import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.LinkeableTerm;
import dorvaza.expr.TermAdapter;

/**
 * getField(table, field, key1 [, key2...]): the value of a field in the record of a local
 * table found by its key values. Unknown table, field or key is an EvalException. Tables come
 * from the LocalTableContainerProvider the expression is linked to.
 */
public class GetFieldOperator extends TermAdapter implements LinkeableTerm {

	static final long serialVersionUID = 1L;

	static final String internalName = "getField";

	private int arity;
	/**
	 * Not serialized, so it is null after deserialization until linkTo runs again.
	 */
	private transient LocalTableContainer tables;

	public GetFieldOperator(int arity) {
		this.arity = arity;
	}

	/**
	 * Objects that are not providers are ignored, and any tables set earlier are kept.
	 */
	public void linkTo(Object obj) {
		if (obj instanceof LocalTableContainerProvider)
			tables = ((LocalTableContainerProvider) obj).getLocalTableContainer();
	}

	public void eval(EvalContext ctx) throws EvalException {
		String tableName = String.valueOf(ctx.pop());
		String fieldName = String.valueOf(ctx.pop());
		// arity 3 gives one key; arity 4 gives two keys, and their pop order is the key order find
		// uses.
		Object[] keys = new Object[arity - 2];
		for (int i = 0; i < keys.length; i++)
			keys[i] = ctx.pop();
		// An operator that was never linked reports every table as unknown.
		LocalTable table = (tables == null) ? null : tables.get(tableName);
		if (table == null)
			throw new EvalException(internalName + ": unknown table \"" + tableName + "\"");
		int field = table.getLocalTableDef().getFieldIndex(fieldName);
		if (field < 0)
			throw new EvalException(internalName + ": unknown field \"" + fieldName
					+ "\" in table \"" + tableName + "\"");
		LocalTableItem item = table.find(keys);
		if (item == null)
			throw new EvalException(internalName + ": no record in table \"" + tableName
					+ "\" for the key given");
		ctx.push(item.getValue(field));
	}

	public String getName() {
		return LocalTableFunctionsProvider.getInstance().getResource(internalName);
	}

	public String getOpInternalName() {
		return internalName;
	}

	public int getArity() {
		return arity;
	}

	public Vector getParameters() {
		Vector v = new Vector();
		v.addElement(STRING);
		v.addElement(STRING);
		// Key parameters and the result get an empty type name, unlike the two STRING name
		// parameters.
		for (int i = 2; i < arity; i++)
			v.addElement("");
		return v;
	}

	public String getTypeReturned() {
		return "";
	}
}
