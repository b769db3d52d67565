package dorvaza.expr;

import java.io.Serializable;
import java.util.Vector;

import dorvaza.util.I18N;

/**
 * Base of the terms: defaults for the names, arity and types, and the text of a call whose
 * arguments are on the stack (the first argument on top).
 */
public abstract class TermAdapter implements Term, Serializable {

	static final long serialVersionUID = 1L;

	/** Type names used in the function descriptions */
	public static final String INTEGER = "Int";
	public static final String DOUBLE = "Double";
	public static final String BOOLEAN = "Boolean";
	public static final String STRING = "String";
	public static final String DATE = "Date";
	public static final String MEASURE_NAME = "MeasureName";

	/** Localized names of the terms, by internal name */
	protected static I18N resources = new I18N("dorvaza.expr.msg.expr");

	public abstract void eval(EvalContext ctx) throws EvalException;

	/**
	 * Pops the text of getArity() arguments, first argument first, and pushes name(a, b...).
	 */
	public void evalToString(EvalContext ctx, boolean internal) throws EvalException {
		int n = getArity();
		StringBuffer sb = new StringBuffer(internal ? getOpInternalName() : getName());
		sb.append('(');
		for (int i = 0; i < n; i++) {
			if (i > 0)
				sb.append(", ");
			sb.append(PEval.unparenthesized(ctx.pop()));
		}
		sb.append(')');
		ctx.push(sb.toString());
	}

	public String getName() {
		return getOpInternalName();
	}

	public String getOpInternalName() {
		String name = getClass().getName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	public int getArity() {
		return 0;
	}

	/** Type names of the arguments, in call order */
	public Vector getParameters() {
		return new Vector();
	}

	public String getTypeReturned() {
		return DOUBLE;
	}

	public String toString() {
		return getOpInternalName();
	}
}
