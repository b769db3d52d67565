/*
 * Builds one string from the last count values on the evaluation stack, or writes the call back as
 * text in internal or display form. Values are popped into an array before use, so arguments are
 * read in the order they were written.
 */
package dorvaza.expr.string;

import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.TermAdapter;

/**
 * Joins the text of count values, pushed in reading order.
 */
public class ConcatOperator extends TermAdapter {

	static final long serialVersionUID = 1L;

	private int count;

	public ConcatOperator(int count) {
		this.count = count;
	}

	public void eval(EvalContext ctx) throws EvalException {
		Object[] v = new Object[count];
		// Pops from the last slot down, because the last value pushed is the last argument. With
		// count 3 and "a", "b", "c" pushed, v ends as {a, b, c} and eval pushes "abc"; a null
		// value appends as "null".
		for (int i = count - 1; i >= 0; i--)
			v[i] = ctx.pop();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < count; i++)
			sb.append(v[i]);
		ctx.push(sb.toString());
	}

	public void evalToString(EvalContext ctx, boolean internal) throws EvalException {
		Object[] v = new Object[count];
		for (int i = count - 1; i >= 0; i--)
			v[i] = ctx.pop();
		// Uses the internal name for the independent form and getName() otherwise, giving text
		// such as concat(a, b).
		StringBuffer sb = new StringBuffer(internal ? getOpInternalName() : getName());
		sb.append('(');
		for (int i = 0; i < count; i++) {
			if (i > 0)
				sb.append(", ");
			sb.append(v[i]);
		}
		sb.append(')');
		ctx.push(sb.toString());
	}

	public String getOpInternalName() {
		return "concat";
	}

	public int getArity() {
		return count;
	}

	public String getTypeReturned() {
		return STRING;
	}
}
