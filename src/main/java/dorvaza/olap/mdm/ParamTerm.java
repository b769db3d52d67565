/*
 * Evaluates the parameter function: it pops a parameter name and pushes that parameter's value
 * from the bound ParamSet, using the field type from the set's schema to choose the push form.
 * evalToString rebuilds the call text instead of evaluating.
 */
package dorvaza.olap.mdm;

import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.TermAdapter;
import dorvaza.olap.config.ParamSet;

/**
 * MDM; function getParameter(String).
 */
public class ParamTerm extends TermAdapter {

	private static String operatorName = "getParameter";
	private static String localizedName = QueryEngines.messages
			.getString(operatorName);
	private ParamSet paramSet;

	public ParamTerm(ParamSet paramSet) {
		this.paramSet = paramSet;
	}

	public void eval(EvalContext ctx) throws EvalException {
		String paramName = (String) ctx.pop();
		Object paramValue = paramSet.getValue(paramName);
		// push primitives for integer, boolean and double parameters
		switch(paramSet.getSchema().getFieldSchema(paramName).getType()) {
		// The value object is cast to match its type code: Integer for 2, Boolean for 3, Double
		// for 4; any other code pushes it unchanged.
		case 2:
			ctx.push(((Integer) paramValue).intValue());
			break;
		case 3:
			ctx.push(((Boolean) paramValue).booleanValue());
			break;
		case 4:
			ctx.push(((Double) paramValue).doubleValue());
			break;
		default:
			ctx.push(paramValue);
		}
	}

	/**
	 * Replaces the parameter name on top of the stack with the call text.
	 */
	public void evalToString(EvalContext ctx, boolean isInternal)
			throws EvalException {
		// For example, with rate on the stack and isInternal true, getParameter(rate) is pushed.
		String symbolicName = isInternal ? operatorName : localizedName;
		String paramName = (String) ctx.pop();
		StringBuffer sb = new StringBuffer();
		sb.append(symbolicName);
		sb.append("(");
		sb.append(paramName);
		sb.append(")");
		ctx.push(sb.toString());
	}

	public String getOpInternalName() {
		return operatorName;
	}

	public static String getOperatorName() {
		return operatorName;
	}

    public static String getLocalizedName() {
        return localizedName;
    }
}
