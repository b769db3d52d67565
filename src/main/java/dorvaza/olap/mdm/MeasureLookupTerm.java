/*
 * Term for the measure lookup function, whose measure name arrives as a String operand.
 * ExpressionMeasureDef.parseWith calls init with that name, so linkTo resolves the index from it
 * rather than from the fixed literal getMeasure. Evaluation can instead be delegated to a
 * SimpleTerm passed to init.
 */
package dorvaza.olap.mdm;

import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.LinkeableTerm;
import dorvaza.expr.SimpleTerm;
import dorvaza.expr.TermAdapter;

public class MeasureLookupTerm extends MeasureIdentifier implements
		LinkeableTerm {

	private static String internalName = "lookupMeasure";

	private static String displayName = QueryEngines.messages
			.getString(internalName);
	private SimpleTerm simpleTerm;
	private String measureName;

	public MeasureLookupTerm() {
		super("getMeasure");
	}

	public void eval(EvalContext evalContext) throws EvalException {
		evalContext.pop(); // discard the top of the stack
		// With no SimpleTerm, the inherited read pushes the linked measure's first value.
		if (simpleTerm == null) {
			super.eval(evalContext);
		} else {
			simpleTerm.eval(evalContext);
		}
	}

	/**
	 * Replaces the measure name on top of the stack with the call text.
	 */
	public void evalToString(EvalContext ctx, boolean isInternal)
			throws EvalException {
		// For example, with measure name sales on the stack and isInternal true, the result pushed
		// is lookupMeasure(sales).
		String symbolicName = isInternal ? internalName : displayName;
		String measureName = (String) ctx.pop();
		StringBuffer sb = new StringBuffer();
		sb.append(symbolicName);
		sb.append("(");
		sb.append(measureName);
		sb.append(")");
		ctx.push(sb.toString());
	}

	public void linkTo(Object obj) {
		if (obj instanceof Calculable) {
			owner = (Calculable) obj;
			if (!super.indexSet) {
				super.index = owner.getMeasureNumber(measureName);
			}
		}
	}

	public void init(String name, SimpleTerm simpleTerm) {
		this.measureName = name;
		this.simpleTerm = simpleTerm;
	}

	public void init(String name) {
		init(name, null);
	}

	public static String getLocalizedName() {
		return displayName;
	}

	public String getMeasureName() {
		return measureName;
	}

	/**
	 * Returns the localized function name; the looked-up measure's name comes from getMeasureName.
	 */
	public String getName() {
		return displayName;
	}

	public String getTypeReturned() {
		return TermAdapter.MEASURE_NAME;
	}

	public String getOpInternalName() {
		return internalName;
	}

	public static String getInternalName() {
		return internalName;
	}

}
