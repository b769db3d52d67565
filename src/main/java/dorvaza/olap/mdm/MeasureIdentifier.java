/*
 * Expression term naming a measure; evaluation pushes the first value from the owner's
 * getMeasureValues at the stored index. The index is either given to a constructor or resolved by
 * name in linkTo once a Calculable owner is attached, and indexSet keeps an explicit index from
 * being replaced. The owner must be set before eval.
 */
package dorvaza.olap.mdm;

import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.Identifier;
import dorvaza.expr.LinkeableTerm;

import java.io.Serializable;

public class MeasureIdentifier extends Identifier implements Serializable,
		LinkeableTerm {
	protected int index;
	protected boolean indexSet;
	protected Calculable owner;
	static final long serialVersionUID = 1;

	public MeasureIdentifier(String literal) {
		super(literal);
		this.indexSet = false;
	}

	public MeasureIdentifier(String literal, int index) {
		super(literal);
		setIndex(index);
	}

	public MeasureIdentifier(String literal, int index, Calculable owner) {
		super(literal);
		setIndex(index);
		this.owner = owner;
	}

	public String getMeasureName() {
		return super.literal;
	}

	public void setIndex(int index) {
		this.index = index;
		this.indexSet = true;
	}

	public String getName() {
		return super.literal;
	}

	public void eval(EvalContext evalContext) throws EvalException {
		evalContext
				.push(owner.getMeasureValues(index)[0]);
	}

	public void linkTo(Object obj) {
		if (obj instanceof Calculable) {
			owner = (Calculable) obj;
			if (!indexSet) {
				index = owner.getMeasureNumber(getMeasureName());
			}
		}
	}
}
