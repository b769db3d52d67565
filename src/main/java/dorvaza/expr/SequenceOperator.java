package dorvaza.expr;

/**
 * Runs its nested expressions in order; only the value of the last one stays on the stack.
 */
public class SequenceOperator extends CtrlTermNested {

	static final long serialVersionUID = 1L;

	public SequenceOperator() {
		super(0);
	}

	public void eval(PEval eval, PExpr expr, EvalContext ctx) throws EvalException {
		int base = ctx.size();
		for (int i = 0; i < last; i++) {
			if (i > 0)
				ctx.setSize(base);
			eval.runEval(nestedExpr[i]);
			if (ctx.isAborted())
				return;
		}
	}

	public void evalToString(PEval eval, PExpr expr, EvalContext ctx, boolean internal)
			throws EvalException {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < last; i++) {
			int base = ctx.size();
			eval.runEvalToString(nestedExpr[i], internal);
			while (ctx.size() > base) {
				Object text = ctx.pop();
				if (sb.length() > 0)
					sb.append(' ');
				sb.append(text);
			}
		}
		ctx.push(sb.toString());
	}

	public String getOpInternalName() {
		return "sequence";
	}
}
