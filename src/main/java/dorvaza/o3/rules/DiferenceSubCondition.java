package dorvaza.o3.rules;

import dorvaza.o3.rules.expression.CurrentMatrixTerm;

/**
 * Sub-condition true when the current value lies within porcent percent of the atom.
 */
public class DiferenceSubCondition extends UnarySubCondition {
	private double porcent;

	public DiferenceSubCondition() {
	}

	/**
	 * @param oper
	 * @param logicOper
	 * @param atom
	 * @param porcent
	 */
	public DiferenceSubCondition(int oper, int logicOper, Atom atom, double porcent) {
		super(oper, logicOper, atom);
		this.porcent = porcent;
	}

	public double getPorcent() {
		return porcent;
	}

	public void setPorcent(double d) {
		porcent = d;
	}
	
 	/**
 	 * Example: atom 200, porcent 10 gives a range of 180 to 220. Any operator other than
 	 * DIFFERS_IN yields null.
 	 */
 	public String getExpression() {
		String diference, expr;
		
		// DIFFERS_IN: current value within +/- porcent percent of the atom
		if(oper == DIFFERS_IN) {

			diference = "(" + atom.getExpression() + "*" + "(" + String.valueOf(porcent) + "/" + 100.0 + ")" + ")";

			expr = "((" + CurrentMatrixTerm.getExternalString() + ">=" + "("
				+ atom.getExpression() + "-" + diference + ")" + ")&&(" + CurrentMatrixTerm.getExternalString() + "<=" + "("
				+ atom.getExpression() + "+" + diference + ")" + "))";
		} else {

			expr = null;

		}

		return expr;
	}

	/**
	 * porcent is a primitive, so the shallow clone already copies it.
	 */
	public Object clone() throws CloneNotSupportedException {
		DiferenceSubCondition subCondition = (DiferenceSubCondition) super.clone();

		return subCondition;
	}

}
