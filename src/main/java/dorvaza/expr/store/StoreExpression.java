package dorvaza.expr.store;

import java.io.Serializable;

import dorvaza.expr.EvalException;
import dorvaza.expr.ExprContext;
import dorvaza.expr.PEval;
import dorvaza.expr.PExpr;
import dorvaza.expr.ParseException;
import dorvaza.expr.TokenMgrError;
import dorvaza.expr.parser.ExprParser;

/**
 * An expression as it is kept: the independent form (internal names, the same in every
 * language), the visible form (the text as the user wrote it) and the local form (localized
 * names, the one parsed). Each conversion parses one form and writes the other.
 */
public class StoreExpression implements Serializable, Cloneable {

	static final long serialVersionUID = 1L;

	private String indepExpr;
	private String visibleExpr;
	private String localExpr;

	public StoreExpression(String indepExpr, String visibleExpr) {
		this.indepExpr = indepExpr;
		this.visibleExpr = visibleExpr;
		// Until a conversion writes it, the local form is the text as the user wrote it.
		this.localExpr = visibleExpr;
	}

	public String getIndepExpr() {
		return indepExpr;
	}

	public void setIndepExpr(String indepExpr) {
		this.indepExpr = indepExpr;
	}

	public String getVisibleExpr() {
		return visibleExpr;
	}

	public void setVisibleExpr(String visibleExpr) {
		this.visibleExpr = visibleExpr;
	}

	public String getLocalExpr() {
		return localExpr;
	}

	public void setLocalExpr(String localExpr) {
		this.localExpr = localExpr;
	}

	/**
	 * Parses the local form with localized names and writes the independent form.
	 */
	public void convertToInternalFormat(ExprContext ctx, PEval eval)
			throws ParseException, EvalException {
		// A null local form is a ParseException, and the independent form then keeps its old
		// value.
		indepExpr = convert(localExpr, false, ctx, eval);
	}

	/**
	 * Parses the independent form with internal names and writes the local form, which also
	 * becomes the visible one when there is none.
	 */
	public void convertToExternalFormat(ExprContext ctx, PEval eval)
			throws ParseException, EvalException {
		localExpr = convert(indepExpr, true, ctx, eval);
		// A visible form already set is kept, so the user's own text is not replaced by the
		// regenerated local one.
		if (visibleExpr == null)
			visibleExpr = localExpr;
	}

	private static String convert(String text, boolean fromInternal, ExprContext ctx, PEval eval)
			throws ParseException, EvalException {
		if (text == null)
			throw new ParseException("No expression to convert");
		// The context's format flag is saved here and restored in finally, so even a failed parse
		// leaves the context as it was.
		boolean format = ctx.isInternalFormat();
		try {
			ctx.setInternalFormat(fromInternal);
			PExpr expr = ExprParser.parse(text, ctx);
			if (fromInternal)
				eval.evalToString(expr);
			else
				eval.getInternalFormat(expr);
			return (String) eval.getResultAsObject();
		} catch (TokenMgrError e) {
			throw new ParseException(e.getMessage());
		} finally {
			ctx.setInternalFormat(format);
		}
	}

	/**
	 * All fields are strings, which cannot change, so the field-by-field copy shares nothing that
	 * can be altered.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String toString() {
		return visibleExpr != null ? visibleExpr : localExpr != null ? localExpr : indepExpr;
	}
}
