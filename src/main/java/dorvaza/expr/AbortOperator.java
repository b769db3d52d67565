/*
 * Expression term whose evaluation only sets the context's abort flag and leaves nothing on the
 * stack; its name comes localized from the basic functions bundle.
 */
package dorvaza.expr;

/**
 * abort(): stops the evaluation; PEval.wasAborted tells it happened.
 */
public class AbortOperator extends TermAdapter {

	static final long serialVersionUID = 1L;

	private static final String internalName = "abort";

	public void eval(EvalContext ctx) throws EvalException {
		ctx.abort();
	}

	public String getName() {
		return BasicFunctionsProvider.resource(internalName);
	}

	public String getOpInternalName() {
		return internalName;
	}

	public String getTypeReturned() {
		return "";
	}
}
