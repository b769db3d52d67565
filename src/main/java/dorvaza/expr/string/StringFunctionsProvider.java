/*
 * Registers four string functions and StrOperator in one shared provider. Each StringFunction
 * picks its behaviour, name, arity and parameter types by its index in NAMES. eval checks that the
 * top value is a String before popping it, then pops the other arguments.
 */
package dorvaza.expr.string;

import java.util.Vector;

import dorvaza.expr.BasicFunctionsProvider;
import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.ExprContext;
import dorvaza.expr.StrOperator;
import dorvaza.expr.TermAdapter;
import dorvaza.expr.TypeErrorException;

/**
 * length(s), substring(s, begin, end) (from 0, end excluded), upper(s), lower(s) and str(x).
 */
public class StringFunctionsProvider extends BasicFunctionsProvider {

	private static StringFunctionsProvider instance = new StringFunctionsProvider();

	public StringFunctionsProvider() {
		// Empties the inherited tables before add fills them, so this provider offers only the
		// terms added below.
		hash.clear();
		internalHash.clear();
		// Makes one term per entry of NAMES, and its code is that index.
		for (int i = 0; i < StringFunction.NAMES.length; i++)
			add(new StringFunction(i));
		add(new StrOperator());
	}

	public String getCategory() {
		return getResource("category.string");
	}

	public static void registerInto(ExprContext ctx) {
		ctx.addFunctionsProvider(instance);
	}

	static class StringFunction extends TermAdapter {

		static final long serialVersionUID = 1L;

		static final String[] NAMES = { "length", "substring", "upper", "lower" };
		/**
		 * The codes are indexes in NAMES. lower, index 3, has no constant and is handled by the
		 * default branch.
		 */
		private static final int LENGTH = 0, SUBSTRING = 1, UPPER = 2;

		private int code;

		StringFunction(int code) {
			this.code = code;
		}

		public void eval(EvalContext ctx) throws EvalException {
			// Checks the value about to be popped without taking it off the stack. A non-string
			// fails before anything is consumed.
			if (ctx.getType(0) != EvalContext.STRING)
				throw new TypeErrorException("Type error in " + getName() + ": String expected, found "
						+ EvalContext.getTypeName(ctx.getType(0)));
			String s = (String) ctx.pop();
			switch (code) {
			case LENGTH:
				ctx.push(s.length());
				return;
			case SUBSTRING: {
				// begin is popped right after the string, then end. For "hello", begin 1 and end 3
				// give "el". begin 3 with end 1, a negative begin, or end 6 all raise an
				// EvalException before substring runs.
				int begin = ctx.popAsInt(), end = ctx.popAsInt();
				if (begin < 0 || end > s.length() || begin > end)
					throw new EvalException(getName() + ": range " + begin + ", " + end
							+ " out of \"" + s + "\"");
				ctx.push(s.substring(begin, end));
				return;
			}
			case UPPER:
				ctx.push(s.toUpperCase());
				return;
			default:
				ctx.push(s.toLowerCase());
			}
		}

		public String getName() {
			// instance is still null while its own constructor runs during static initialization,
			// so the internal name is used then.
			return instance == null ? NAMES[code] : instance.getResource(NAMES[code]);
		}

		public String getOpInternalName() {
			return NAMES[code];
		}

		public int getArity() {
			// substring takes the string and two indexes; every other function takes only the
			// string.
			return code == SUBSTRING ? 3 : 1;
		}

		public Vector getParameters() {
			Vector v = new Vector();
			v.addElement(STRING);
			if (code == SUBSTRING) {
				v.addElement(INTEGER);
				v.addElement(INTEGER);
			}
			return v;
		}

		public String getTypeReturned() {
			return code == LENGTH ? INTEGER : STRING;
		}
	}
}
