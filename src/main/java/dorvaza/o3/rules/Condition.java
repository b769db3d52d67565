/*
 * A named rule condition: an ordered array of sub-conditions joined into one boolean expression
 * text, plus an optional action. The text is built lazily by getExpr and cached in a transient
 * field, and the constructor builds it eagerly. clone copies the action and every sub-condition
 * deeply.
 */
package dorvaza.o3.rules;

import java.io.Serializable;

public class Condition
implements Serializable, Cloneable {

	private String name;
	protected SubCondition[] subConditions;
	/**
	 * Transient cache of the joined expression; null means it will be rebuilt on the next getExpr
	 * call.
	 */
	private transient String expr;
	private RuleAction action;

	public Condition() {

	}

	public Condition(String name, SubCondition[] subConditions) {
		this.name = name;
		this.subConditions = subConditions;
		this.computeExpr();
	}

	public String getName() {
		return name;
	}

	public void setName(String string) {
		name = string;
	}

	/**
	 * Example: sub-conditions A, B marked OR and C marked AND give "A||B&&C", with no parentheses
	 * added. The first sub-condition's own logic operator is never read. The array must hold at
	 * least one element, otherwise indexing element 0 fails.
	 */
	public String getExpr() {

		int length;

		if(expr == null) {

			length = subConditions.length;

			expr =  subConditions[0].getExpression();

			for(int i = 1; i < length; i++) {

				switch(subConditions[i].getLogicOperator()) {
					case SubCondition.OR_LOGIC_OPER:

							expr += "||" + subConditions[i].getExpression();
						break;
					default:    //default is logical AND
						expr += "&&" + subConditions[i].getExpression();
				}
			}

		}

		return expr;

	}

	/**
	 * Setting null makes the next getExpr rebuild the text; setSubConditions does not clear the
	 * cache on its own.
	 */
	public void setExpr(String expr) {
		this.expr = expr;
	}

	public SubCondition[] getSubConditions() {
		return subConditions;
	}

	public SubCondition getSubConditions(int index) {
		return subConditions[index];
	}

	public void setSubConditions(SubCondition[] subConditions) {
		this.subConditions = subConditions;
	}

	public RuleAction getAction() {
		return action;
	}

	/**
	 * @param requestAction
	 */
	public void setAction(RuleAction requestAction) {
		action = requestAction;
	}

	public String toString() {
		return name;
	}

	private void computeExpr() {
		getExpr();

	}
	
	/**
	 * super.clone copies name and the cached expr; the action and each sub-condition are then
	 * cloned so the copy shares no mutable parts.
	 */
	public Object clone() throws CloneNotSupportedException {
		Condition condition;
		condition = (Condition) super.clone();

		//clones action
		if(action != null)
			condition.action = (RuleAction) action.clone();

		//clones subConditions
		if(subConditions != null) {
			int ni, nii;
			nii = subConditions.length;
			condition.subConditions = new SubCondition[nii];
			for(ni = 0; ni < nii; ni++) {
				condition.subConditions[ni] = (SubCondition) subConditions[ni].clone();
			}
		}
		return condition;
	}

}
