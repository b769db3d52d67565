package dorvaza.expr;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Functions provider over two tables of terms, by lowercased localized name (hash) and by
 * lowercased internal name (internalHash); getTerm gives a new term of the class found. It
 * holds if and abort; subclasses add theirs.
 */
public class BasicFunctionsProvider implements FunctionsProvider {

	private static BasicFunctionsProvider instance;

	/**
	 * Keys are lowercased, so lookups ignore case; a later term with the same name replaces the
	 * earlier one.
	 */
	protected Hashtable hash = new Hashtable();
	protected Hashtable internalHash = new Hashtable();
	protected boolean internalFormat;

	public BasicFunctionsProvider() {
		add(new IfOperator());
		add(new AbortOperator());
	}

	/** Puts term in both tables */
	protected void add(Term term) {
		hash.put(term.getName().toLowerCase(), term);
		internalHash.put(term.getOpInternalName().toLowerCase(), term);
	}

	/**
	 * Localized text of key from the expression bundle; the key itself when it has none.
	 */
	public static String resource(String key) {
		return TermAdapter.resources.getString(key);
	}

	protected String getResource(String key) {
		return resource(key);
	}

	public Term getTerm(String name, int arity) {
		// The table used follows the last setInternalFormat call.
		Term t = (Term) (internalFormat ? internalHash : hash).get(name.toLowerCase());
		// Arity is checked only for TermAdapter terms; others match any arity.
		if (t == null || t instanceof TermAdapter && ((TermAdapter) t).getArity() != arity)
			return null;
		try {
			// A fresh instance per call keeps nested expressions, such as the branches of an if,
			// apart between uses.
			return (Term) t.getClass().newInstance();
		} catch (Exception e) {
			// With no public no-argument constructor the registered term itself is returned.
			return t;
		}
	}

	public void setInternalFormat(boolean internal) {
		internalFormat = internal;
	}

	public Vector getFunctions() {
		Vector v = new Vector();
		// Walks internalHash, so each term is listed once under its localized name.
		for (Enumeration e = internalHash.elements(); e.hasMoreElements();) {
			Term t = (Term) e.nextElement();
			int arity = (t instanceof TermAdapter) ? ((TermAdapter) t).getArity() : 0;
			Vector params = (t instanceof TermAdapter) ? ((TermAdapter) t).getParameters()
					: new Vector();
			v.addElement(new InfoFunction(t.getName(), getCategory(), arity, params,
					t.getTypeReturned(), null, null));
		}
		return v;
	}

	public String getCategory() {
		return getResource("category.basic");
	}

	/**
	 * All contexts share one instance, so the internal format set by any of them applies to all.
	 */
	public static void registerInto(ExprContext ctx) {
		if (instance == null)
			instance = new BasicFunctionsProvider();
		ctx.addFunctionsProvider(instance);
	}
}
