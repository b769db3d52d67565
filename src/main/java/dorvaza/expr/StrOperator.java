package dorvaza.expr;

/**
 * str(x): the text of any value.
 */
public class StrOperator extends TermAdapter {

	static final long serialVersionUID = 1L;

	private static final String internalName = "str";
	private static final String localizedName = BasicFunctionsProvider.resource(internalName);

	public void eval(EvalContext ctx) throws EvalException {
		ctx.push(String.valueOf(ctx.pop()));
	}

	public String getName() {
		return localizedName;
	}

	public String getOpInternalName() {
		return internalName;
	}

	public int getArity() {
		return 1;
	}

	public String getTypeReturned() {
		return STRING;
	}
}
