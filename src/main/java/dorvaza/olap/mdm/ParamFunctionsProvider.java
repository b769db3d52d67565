/*
 * Offers the parameter function to an expression context: getTerm builds a ParamTerm bound to the
 * current parameter set, and getFunctions describes it for a catalog. The localized function name
 * is held in a static field that every constructor overwrites, so all instances share it.
 */
package dorvaza.olap.mdm;

import dorvaza.expr.ExprContext;
import dorvaza.expr.FunctionsProvider;
import dorvaza.expr.InfoFunction;
import dorvaza.expr.Term;
import dorvaza.expr.TermAdapter;
import dorvaza.olap.config.ParamSet;
import dorvaza.util.I18N;

import java.util.Vector;

/**
 * Provides the MDM parameter function to an
 * {@link dorvaza.expr.ExprContext ExprContext}.
 */
public class ParamFunctionsProvider implements FunctionsProvider {
	public static I18N i18n = new I18N("dorvaza.olap.mdm.msg.MDMContext");
	/**
	 * Category label under which this MDM function are classified.
	 */
	public static final String categoryName = i18n.getString("const.parameters");

	public static final String returnedTypeLabel = i18n
			.getString("const.paramReturnedType");

	private boolean internalFormat = false;

	/**
	 * Parameters handed to the created terms.
	 */
	private ParamSet paramSet;

	private static String paramFunctionName;

	/**
	 * Creates a new instance of this class.
	 */
	public ParamFunctionsProvider() {
		super();
		paramFunctionName = ParamTerm.getLocalizedName();
	}

	/**
	 * Creates a new instance of this class.
	 */
	public ParamFunctionsProvider(ParamSet paramSet) {
		super();
		this.paramSet = paramSet;
		paramFunctionName = ParamTerm.getLocalizedName();
	}

	public Term getTerm(String name, int paramCount) {
		// The internal name is always accepted, the localized name only outside internal format,
		// and paramCount is not checked. Each term keeps the parameter set that is current when it
		// is created, so setParamSet affects only terms created later.
		if (name.equals(ParamTerm.getOperatorName()) || (!internalFormat && name.equals(paramFunctionName))) {
			return new ParamTerm(paramSet);
		}
		return null;
	}

	public Vector getFunctions() {
		Vector functions = new Vector();
		Vector params = new Vector();

		// getParameter
		params.addElement(TermAdapter.STRING);
		// One entry: a single String argument, an Integer result, and signature and description
		// texts read from the keys getParameter.sig and getParameter.dsc.
		functions.addElement(new InfoFunction(ParamTerm.getLocalizedName(),
				categoryName, 1, params, TermAdapter.INTEGER, i18n
						.getString(ParamTerm.getOperatorName() + "." + "sig"),
				i18n.getString(ParamTerm.getOperatorName() + "." + "dsc")));

		return functions;
	}

	public String getCategory() {
		return categoryName;
	}

	public void setInternalFormat(boolean value) {
		internalFormat = value;
	}

	public void setParamSet(ParamSet param) {
		paramSet = param;
	}

	public ParamSet getParamSet() {
		return paramSet;
	}

	public void register(ExprContext exprCtx) {
		exprCtx.addFunctionsProvider(this);
	}
}
