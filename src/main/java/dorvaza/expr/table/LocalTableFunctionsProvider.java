/*
 * Offers getField through a shared instance. GetFieldOperator also uses that instance to look up
 * its display name.
 */
package dorvaza.expr.table;

import java.util.Vector;

import dorvaza.expr.BasicFunctionsProvider;
import dorvaza.expr.ExprContext;
import dorvaza.expr.InfoFunction;
import dorvaza.expr.Term;

/**
 * Offers getField, with any number of key values from one on.
 */
public class LocalTableFunctionsProvider extends BasicFunctionsProvider {

	private static LocalTableFunctionsProvider instance = new LocalTableFunctionsProvider();

	public LocalTableFunctionsProvider() {
		// Empties the inherited tables, so no terms come from them; getTerm builds each term on
		// demand.
		hash.clear();
		internalHash.clear();
	}

	static LocalTableFunctionsProvider getInstance() {
		return instance;
	}

	/**
	 * Makes the resource lookup reachable to GetFieldOperator through getInstance().
	 */
	public String getResource(String key) {
		return super.getResource(key);
	}

	public Term getTerm(String name, int arity) {
		// Matches the internal name when internalFormat is set and the localized name otherwise,
		// ignoring case. Fewer than 3 arguments, meaning no key, gives null. For example, four
		// arguments give GetFieldOperator(4) with two keys.
		String expected = internalFormat ? GetFieldOperator.internalName
				: getResource(GetFieldOperator.internalName);
		return (arity >= 3 && expected.equalsIgnoreCase(name)) ? new GetFieldOperator(arity) : null;
	}

	public Vector getFunctions() {
		Vector v = new Vector();
		// The listed entry shows the smallest form, with one key.
		GetFieldOperator t = new GetFieldOperator(3);
		v.addElement(new InfoFunction(t.getName(), getCategory(), 3, t.getParameters(),
				t.getTypeReturned(), null, null));
		return v;
	}

	public String getCategory() {
		return getResource("category.table");
	}

	public static void registerInto(ExprContext ctx) {
		ctx.addFunctionsProvider(instance);
	}
}
