package dorvaza.expr;

/**
 * Term that holds expressions of its own and runs them through the evaluator, like the
 * branches of an if.
 */
public abstract class CtrlTermNested extends TermAdapter {

	static final long serialVersionUID = 1L;

	protected PExpr[] nestedExpr;
	/** Number of nested expressions given */
	protected int last;

	public CtrlTermNested() {
		this(0);
	}

	/**
	 * count only presizes the array; last stays 0 until expressions are added.
	 */
	public CtrlTermNested(int count) {
		nestedExpr = new PExpr[count];
		last = 0;
	}

	public CtrlTermNested(PExpr[] nested) {
		init(nested);
	}

	protected void init(PExpr[] nested) {
		nestedExpr = nested;
		// Uses the given array itself, and every slot counts as filled.
		last = nested.length;
	}

	public void addNestedExpr(PExpr expr) {
		// Grows by one slot when full, so a presized count avoids copies.
		if (last == nestedExpr.length) {
			PExpr[] n = new PExpr[last + 1];
			System.arraycopy(nestedExpr, 0, n, 0, last);
			nestedExpr = n;
		}
		nestedExpr[last++] = expr;
	}

	public abstract void eval(PEval eval, PExpr expr, EvalContext ctx) throws EvalException;

	public abstract void evalToString(PEval eval, PExpr expr, EvalContext ctx, boolean internal)
			throws EvalException;

	/**
	 * The branches need the evaluator to run, so this form always fails.
	 */
	public void eval(EvalContext ctx) throws EvalException {
		throw new EvalException(getName() + " must run through PEval");
	}

	public void evalToString(EvalContext ctx, boolean internal) throws EvalException {
		throw new EvalException(getName() + " must run through PEval");
	}
}
