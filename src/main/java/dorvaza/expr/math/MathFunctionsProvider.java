package dorvaza.expr.math;

import java.util.Vector;

import dorvaza.expr.BasicFunctionsProvider;
import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.ExprContext;
import dorvaza.expr.TermAdapter;
import dorvaza.expr.TypeErrorException;

/**
 * abs, round, sqrt, pow, log, exp, min, max, mod. abs, min, max and mod keep int for ints;
 * round gives an int; the rest give doubles.
 */
public class MathFunctionsProvider extends BasicFunctionsProvider {

	private static MathFunctionsProvider instance = new MathFunctionsProvider();

	public MathFunctionsProvider() {
		hash.clear();
		internalHash.clear();
		String[] names = MathFunction.NAMES;
		for (int i = 0; i < names.length; i++)
			add(new MathFunction(i));
	}

	public String getCategory() {
		return getResource("category.math");
	}

	public static void registerInto(ExprContext ctx) {
		ctx.addFunctionsProvider(instance);
	}

	static class MathFunction extends TermAdapter {

		static final long serialVersionUID = 1L;

		static final String[] NAMES = { "abs", "round", "sqrt", "pow", "log", "exp", "min",
				"max", "mod" };
		private static final int ABS = 0, ROUND = 1, SQRT = 2, POW = 3, LOG = 4, EXP = 5,
				MIN = 6, MAX = 7, MOD = 8;

		private int code;

		MathFunction(int code) {
			this.code = code;
		}

		public void eval(EvalContext ctx) throws EvalException {
			int n = getArity();
			boolean ints = true;
			for (int i = 0; i < n; i++) {
				int t = ctx.getType(i);
				if (t != EvalContext.INT && t != EvalContext.DOUBLE)
					throw new TypeErrorException("Type error in " + getName() + ": "
							+ EvalContext.getTypeName(t));
				ints &= (t == EvalContext.INT);
			}
			if (ints && (code == ABS || code == MIN || code == MAX || code == MOD)) {
				int a = ctx.popAsInt();
				int b = (n == 2) ? ctx.popAsInt() : 0;
				if (code == MOD && b == 0) {
					ctx.push(Double.NaN);
					return;
				}
				ctx.push(code == ABS ? Math.abs(a) : code == MIN ? Math.min(a, b)
						: code == MAX ? Math.max(a, b) : a % b);
				return;
			}
			double a = ctx.popAsDouble();
			double b = (n == 2) ? ctx.popAsDouble() : 0;
			switch (code) {
			case ROUND: ctx.push((int) Math.round(a)); return;
			case ABS: ctx.push(Math.abs(a)); return;
			case SQRT: ctx.push(Math.sqrt(a)); return;
			case POW: ctx.push(Math.pow(a, b)); return;
			case LOG: ctx.push(Math.log(a)); return;
			case EXP: ctx.push(Math.exp(a)); return;
			case MIN: ctx.push(Math.min(a, b)); return;
			case MAX: ctx.push(Math.max(a, b)); return;
			default: ctx.push(a % b);
			}
		}

		public String getName() {
			return instance == null ? NAMES[code] : instance.getResource(NAMES[code]);
		}

		public String getOpInternalName() {
			return NAMES[code];
		}

		public int getArity() {
			return (code == POW || code == MIN || code == MAX || code == MOD) ? 2 : 1;
		}

		public Vector getParameters() {
			Vector v = new Vector();
			for (int i = getArity(); i > 0; i--)
				v.addElement(DOUBLE);
			return v;
		}

		public String getTypeReturned() {
			return code == ROUND ? INTEGER : DOUBLE;
		}
	}
}
