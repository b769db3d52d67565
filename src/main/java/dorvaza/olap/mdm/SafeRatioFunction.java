/*
 * Pushes the first of the owner's measure values at its index divided by the second, or 0.0 when
 * the second value is zero. For example, 9 and 4 push 2.25, while 9 and 0 push 0.0.
 */
package dorvaza.olap.mdm;

import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;

public class SafeRatioFunction extends MeasureIdentifier {

    public SafeRatioFunction(String expressionText, int measureNumber) {
        super(expressionText, measureNumber);
    }

    public SafeRatioFunction(String expressionText, int measureNumber, Calculable member) {
        super(expressionText, measureNumber, member);
    }

    public void eval(EvalContext context) throws EvalException {
        double[] data = (super.owner.getMeasureValues(super.index));
        double data1 = data[1];

        context.push(data1 != 0.0 ? data[0] / data1 : 0.0);
    }
}
