package dorvaza.expr;

/**
 * Builds a PExpr from terms given in evaluation order; the size given is the number of terms
 * to be added.
 */
public class ExprWriter {

	private Object[] terms;
	private int pos;

	public ExprWriter(int size) {
		// Terms are stored from the end backwards, so the last added is first in the expression.
		terms = new Object[size];
		pos = size;
	}

	public void add(Object term) {
		if (pos == 0) {
			// more terms than announced: make room below
			Object[] t = new Object[terms.length + 8];
			System.arraycopy(terms, 0, t, 8, terms.length);
			terms = t;
			pos = 8;
		}
		terms[--pos] = term;
	}

	public PExpr getExpr() {
		// Covers only the filled slots; with fewer terms than announced the leading slots are
		// skipped.
		return new PExpr(terms, pos, terms.length - pos);
	}
}
