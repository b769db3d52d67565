/*
 * Parses a calculated-measure expression with the measure names and the if and skip functions
 * registered, links it to an anonymous Calculable, and evaluates it as that cell's values change.
 */
package dorvaza.expr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

import dorvaza.expr.parser.ExprParser;
import dorvaza.olap.mdm.Calculable;
import dorvaza.olap.mdm.MdmFunctionsProvider;
import dorvaza.olap.mdm.MeasureDef;
import dorvaza.olap.mdm.MeasureTermsProvider;

/**
 * A calculated measure's expression: measure identifiers from MeasureTermsProvider and if and
 * skip from MdmFunctionsProvider, linked to the measure values.
 */
public class MeasureExpressionTest {

	@Test
	public void measureIdentifiersThroughTheProviders() throws Exception {
		Vector measures = new Vector();
		measures.addElement(new MeasureDef("Amount", "amount", 2));
		measures.addElement(new MeasureDef("Unit Cost", "cost", 2));
		ExprContext ctx = new ExprContext();
		new MeasureTermsProvider(measures).register(ctx);
		MdmFunctionsProvider.register(ctx);
		final double[][] values = { { 4 }, { 1.5 } };
		// Maps each measure name to a slot of values, and any other name to -1.
		Calculable cell = new Calculable() {
			public int getMeasureNumber(String name) {
				return name.equals("Amount") ? 0 : name.equals("Unit Cost") ? 1 : -1;
			}

			public double[] getMeasureValues(int slot) {
				return values[slot];
			}
		};
		// Brackets let a name with a space stand as one identifier. With Amount at 4 the result is
		// 4 * 1.5 = 6.
		PExpr expr = ExprParser.parse("if(Amount > 2, Amount * [Unit Cost], 0)", ctx);
		expr.linkTo(cell);
		PEval eval = new PEval();
		eval.eval(expr);
		assertEquals(6.0, eval.getResultAsDouble(), 0);
		// The expression reads the array on each evaluation, so setting Amount to 1 needs no
		// relinking and takes the else branch, 0.
		values[0][0] = 1;
		eval.eval(expr);
		assertEquals(0, eval.getResultAsInt());

		PExpr skipping = ExprParser.parse("if(Amount < 2, skip(), Amount)", ctx);
		skipping.linkTo(cell);
		eval.eval(skipping);
		// Amount 1 is under 2, so skip() runs and the evaluation is aborted instead of giving a
		// value.
		assertTrue(eval.wasAborted());
	}
}
