package dorvaza.expr.math;

import java.util.Vector;

import dorvaza.expr.BasicFunctionsProvider;
import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.ExprContext;
import dorvaza.expr.Identifier;
import dorvaza.expr.IdentifiersProvider;
import dorvaza.expr.InfoFunction;
import dorvaza.expr.Term;

/**
 * The constants pi and e.
 */
public class MathIdentifiersProvider implements IdentifiersProvider {

	private static MathIdentifiersProvider instance = new MathIdentifiersProvider();

	private static final String[] NAMES = { "pi", "e" };
	private static final double[] VALUES = { Math.PI, Math.E };

	public Term getTerm(String name) {
		for (int i = 0; i < NAMES.length; i++)
			if (NAMES[i].equals(name))
				return new MathConstant(NAMES[i], VALUES[i]);
		return null;
	}

	public Vector getIdentifiers() {
		Vector v = new Vector();
		for (int i = 0; i < NAMES.length; i++)
			v.addElement(new InfoFunction(NAMES[i], getCategory(), 0, new Vector(),
					MathConstant.DOUBLE, null, null));
		return v;
	}

	public String getCategory() {
		return BasicFunctionsProvider.resource("category.math");
	}

	public static void registerInto(ExprContext ctx) {
		ctx.addIdentifiersProvider(instance);
	}

	static class MathConstant extends Identifier {

		static final long serialVersionUID = 1L;

		private double value;

		MathConstant(String name, double value) {
			super(name);
			this.value = value;
		}

		public void eval(EvalContext ctx) throws EvalException {
			ctx.push(value);
		}
	}
}
