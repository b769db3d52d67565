/*
 * Implements the conditional term, whose value is whatever the chosen branch leaves on the stack;
 * the text form always renders both branches.
 */
package dorvaza.expr;

/**
 * if(condition, a, b): the condition is evaluated ahead of the operator; the two branches are
 * nested expressions, and only the one chosen runs.
 */
public class IfOperator extends CtrlTermNested {

	static final long serialVersionUID = 1L;

	private static final String internalName = "if";
	private static final String localizedName = BasicFunctionsProvider.resource(internalName);

	public IfOperator() {
		super(2);
	}

	public void eval(PEval eval, PExpr expr, EvalContext ctx) throws EvalException {
		// Checked here, rather than left to popBoolean, so the error names the operator.
		if (ctx.getType(0) != EvalContext.BOOLEAN)
			throw new TypeErrorException("Type error in " + localizedName + ": Boolean expected, found "
					+ EvalContext.getTypeName(ctx.getType(0)));
		eval.runEval(nestedExpr[ctx.popBoolean() ? 0 : 1]);
	}

	public void evalToString(PEval eval, PExpr expr, EvalContext ctx, boolean internal)
			throws EvalException {
		// The condition's text is already on the stack; each branch is rendered and popped in
		// turn, and every part passes through PEval.unparenthesized before taking its argument
		// slot.
		String cond = PEval.unparenthesized(ctx.pop());
		eval.runEvalToString(nestedExpr[0], internal);
		String a = PEval.unparenthesized(ctx.pop());
		eval.runEvalToString(nestedExpr[1], internal);
		String b = PEval.unparenthesized(ctx.pop());
		// internal selects the fixed name "if" over the localized one.
		ctx.push((internal ? internalName : localizedName) + "(" + cond + ", " + a + ", " + b + ")");
	}

	public String getName() {
		return localizedName;
	}

	public String getOpInternalName() {
		return internalName;
	}

	public int getArity() {
		return 3;
	}
}
