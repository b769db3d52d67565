package dorvaza.expr;

/**
 * CASE: the nested expressions are (condition, result) pairs from the last WHEN clause to the
 * first, then the ELSE result when there is one. The clauses are tried from the first. A simple
 * case compares each condition value with its operand, evaluated ahead of the operator; a
 * searched case takes each condition as a boolean. With no clause matching and no ELSE the
 * result is null.
 */
public class CaseOperator extends CtrlTermNested {

	static final long serialVersionUID = 1L;

	private boolean simple;

	public CaseOperator(boolean simple) {
		super(0);
		this.simple = simple;
	}

	public void eval(PEval eval, PExpr expr, EvalContext ctx) throws EvalException {
		// The operand was pushed ahead of the operator, so it is on top before any clause runs.
		Object operand = simple ? ctx.pop() : null;
		// For two WHEN clauses and an ELSE, last is 5 and pairs is 2. Pair 2,3 (the first WHEN) is
		// tried first, then 0,1, then the ELSE at 4.
		int pairs = last / 2;
		for (int i = pairs - 1; i >= 0; i--) {
			eval.runEval(nestedExpr[2 * i]);
			boolean match;
			if (simple) {
				Object v = ctx.pop();
				// A null operand matches only a null value; a null value never matches a non-null
				// operand.
				match = (operand == null) ? v == null : sameValue(operand, v);
			} else {
				// A condition that is not a Boolean raises TypeErrorException.
				match = ctx.popBoolean();
			}
			if (match) {
				eval.runEval(nestedExpr[2 * i + 1]);
				return;
			}
		}
		// An odd count means an ELSE result follows the pairs.
		if (last % 2 == 1)
			eval.runEval(nestedExpr[last - 1]);
		else
			ctx.push((Object) null);
	}

	private static boolean sameValue(Object a, Object b) {
		if (a instanceof Number && b instanceof Number)
			return ((Number) a).doubleValue() == ((Number) b).doubleValue();
		return a.equals(b);
	}

	public void evalToString(PEval eval, PExpr expr, EvalContext ctx, boolean internal)
			throws EvalException {
		StringBuffer sb = new StringBuffer("CASE");
		// Pops the operand text, pushed ahead like the operand value in eval.
		if (simple)
			sb.append(' ').append(ctx.pop());
		// Same order as eval, so the text lists the clauses from the first.
		for (int i = last / 2 - 1; i >= 0; i--) {
			eval.runEvalToString(nestedExpr[2 * i], internal);
			sb.append(" WHEN ").append(ctx.pop());
			eval.runEvalToString(nestedExpr[2 * i + 1], internal);
			sb.append(" THEN ").append(ctx.pop());
		}
		if (last % 2 == 1) {
			eval.runEvalToString(nestedExpr[last - 1], internal);
			sb.append(" ELSE ").append(ctx.pop());
		}
		ctx.push(sb.append(" END").toString());
	}

	public String getOpInternalName() {
		return "case";
	}
}
