/*
 * Resolves identifiers in expressions to measures held in a name-keyed table, and lists them for a
 * function catalog. setMeasures, called directly or through the constructor, must run before
 * getTerm or getIdentifiers, since both read the table.
 */
package dorvaza.olap.mdm;

import dorvaza.expr.ExprContext;
import dorvaza.expr.IdentifiersProvider;
import dorvaza.expr.InfoFunction;
import dorvaza.expr.Term;
import dorvaza.util.I18N;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Provides measure names as identifiers to an
 * {@link dorvaza.expr.ExprContext ExprContext}, so that an expression like
 * <p>
 * <b><code>[profit] - [outcome]</code></b>
 * <p>
 * can refer to measures.
 */
public class MeasureIdentifiersProvider implements IdentifiersProvider {

	public static I18N i18n = new I18N("dorvaza.olap.mdm.msg.MDMContext");

	/**
	 * Category label under which this MDM function are classified.
	 */
	public static final String measuresCategory = i18n
			.getString("const.measures");
	private Hashtable measures;

	public MeasureIdentifiersProvider() {
		super();
	}

	public MeasureIdentifiersProvider(Hashtable measuresHash) {
		super();
		setMeasures(measuresHash);
	}

	public Term getTerm(String name) {
		Term t = null;
		// The name function is checked first, so it wins even if a measure has the same name;
		// unknown names yield null.
		if (NameFunction.matchesName(name)) {
			t = NameFunction.getInstance();
		} else {
			boolean foundMeasure = measures.get(name) != null;
			if (foundMeasure) {
				t = new FieldTerm(name);
			}
		}
		return t;
	}

	public void setMeasures(Hashtable measures) {
		this.measures = measures;
	}

	public Vector getIdentifiers() {
		Vector identifiers = new Vector();
		String category = measuresCategory;
		int paramCount = 0;
		Vector params = new Vector();
		String returnedType = "";
		for (Enumeration en = measures.elements(); en.hasMoreElements();) {
			// Table values must be ExternalFieldFormat; each is listed with no parameters and an
			// empty return type, all sharing one empty parameter list.
			ExternalFieldFormat ef = (ExternalFieldFormat) en.nextElement();
			String measureName = ef.getName();
			identifiers.addElement(new InfoFunction(measureName, category,
					paramCount, params, returnedType, null, null));
		}
		// The extra TN entry is appended after the measures and declared as returning Int.
		identifiers.addElement(new InfoFunction("TN", category, 0, params, "Int", null,
				null));
		return identifiers;
	}

	public String getCategory() {
		return measuresCategory;
	}

	public void register(ExprContext exprCtx) {
		exprCtx.addIdentifiersProvider(this);
	}
}
