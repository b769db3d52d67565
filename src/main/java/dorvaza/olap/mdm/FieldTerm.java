/*
 * An expression term that, once linked to a table holder's DataReader, pushes the current value of
 * one named field onto the evaluation stack.
 */
package dorvaza.olap.mdm;

import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.Identifier;
import dorvaza.expr.LinkeableTerm;
import dorvaza.util.DPT;

import java.io.Serializable;

public class FieldTerm extends Identifier implements Serializable, LinkeableTerm {

    static final long serialVersionUID = 1L;
	private CellValue fieldRef;

	public FieldTerm(String theName) {
		super(theName);
	}

	public String getLiteral() {
		return super.literal;
	}

	public void eval(EvalContext baseContext) throws EvalException {
		// linkTo must run before eval, because fieldRef is null until then.
		switch (fieldRef.type) {
			case 1 : // int
				// Null numeric cells push NaN, while null cells of other types push null.
				if (fieldRef.isNull())
					baseContext.push(Double.NaN);
				else
					baseContext.push(fieldRef.intValue);
				break;
			case 2 : // double
				if (fieldRef.isNull())
					baseContext.push(Double.NaN);
				else
					baseContext.push(fieldRef.doubleValue);
				break;
			default :
				if (fieldRef.isNull())
					baseContext.push(null);
				else 
				baseContext.push(fieldRef.getValue());
				break;
		}
	}

	public void linkTo(Object theOwner) {
		DataReader dr = ((LocalTableHolder) theOwner).getOwner();
		// If the reader has no field with this literal name, the DPT assertion fails.
		int index = dr.findAddress(super.literal);

		DPT.assertion(
			index != -1,
			"The field "
				+ super.literal
				+ " was not found in: "
				+ dr.getFormat().getName());

		fieldRef = dr.getFieldRef(index);
	}
}
