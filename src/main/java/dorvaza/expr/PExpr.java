package dorvaza.expr;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Parsed expression in postfix form, kept from its last term to its first: element 0 is the
 * term evaluated last (the root), so a term comes before its operands. Elements that are not
 * terms (numbers, strings, other objects) are pushed as they are.
 */
public class PExpr implements Serializable {

	static final long serialVersionUID = 1L;

	protected Vector terms;

	public PExpr() {
		terms = new Vector();
	}

	public PExpr(Object term) {
		this();
		terms.addElement(term);
	}

	/**
	 * @param reversed terms from the last evaluated to the first
	 */
	PExpr(Object[] reversed, int from, int count) {
		terms = new Vector(count);
		for (int i = from; i < from + count; i++)
			terms.addElement(reversed[i]);
	}

	/** Adds a term evaluated after the ones already here */
	public void addTerm(Object term) {
		terms.insertElementAt(term, 0);
	}

	/** Adds the terms of expr, evaluated after the ones already here */
	public void addExpr(PExpr expr) {
		int n = expr.terms.size();
		for (int i = n - 1; i >= 0; i--)
			terms.insertElementAt(expr.terms.elementAt(i), 0);
	}

	public int size() {
		return terms.size();
	}

	/** Terms from the root (evaluated last) to the first evaluated */
	public Object[] getTermsArray() {
		Object[] a = new Object[terms.size()];
		terms.copyInto(a);
		return a;
	}

	/** Terms from the root to the first evaluated: a function comes before its arguments */
	public Enumeration getTermsEnumeration() {
		return terms.elements();
	}

	Object termAt(int i) {
		return terms.elementAt(i);
	}

	/**
	 * Binds every linkeable term, nested expressions included, to obj.
	 */
	public void linkTo(Object obj) {
		for (int i = terms.size() - 1; i >= 0; i--) {
			Object t = terms.elementAt(i);
			if (t instanceof LinkeableTerm)
				((LinkeableTerm) t).linkTo(obj);
			if (t instanceof CtrlTermNested) {
				CtrlTermNested c = (CtrlTermNested) t;
				for (int j = 0; j < c.last; j++)
					if (c.nestedExpr[j] != null)
						c.nestedExpr[j].linkTo(obj);
			}
		}
	}

	/** Prints the terms as they are pushed, the first evaluated on top */
	public void showAsStack() {
		for (int i = terms.size() - 1; i >= 0; i--)
			System.out.println(terms.elementAt(i));
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = terms.size() - 1; i >= 0; i--) {
			sb.append(terms.elementAt(i));
			if (i > 0)
				sb.append(' ');
		}
		return sb.toString();
	}
}
