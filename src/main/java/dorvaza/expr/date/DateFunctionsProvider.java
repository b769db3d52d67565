package dorvaza.expr.date;

import java.util.Vector;

import dorvaza.expr.BasicFunctionsProvider;
import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.ExprContext;
import dorvaza.expr.TermAdapter;
import dorvaza.expr.TypeErrorException;
import dorvaza.util.date.LightDate;

/**
 * today(), date(day, month, year), and day, month, year and quarter of a date.
 */
public class DateFunctionsProvider extends BasicFunctionsProvider {

	private static DateFunctionsProvider instance = new DateFunctionsProvider();

	public DateFunctionsProvider() {
		hash.clear();
		internalHash.clear();
		for (int i = 0; i < DateFunction.NAMES.length; i++)
			add(new DateFunction(i));
	}

	public String getCategory() {
		return getResource("category.date");
	}

	public static void registerInto(ExprContext ctx) {
		ctx.addFunctionsProvider(instance);
	}

	static class DateFunction extends TermAdapter {

		static final long serialVersionUID = 1L;

		static final String[] NAMES = { "today", "date", "day", "month", "year", "quarter" };
		private static final int TODAY = 0, DATE = 1, DAY = 2, MONTH = 3, YEAR = 4;

		private int code;

		DateFunction(int code) {
			this.code = code;
		}

		public void eval(EvalContext ctx) throws EvalException {
			if (code == TODAY) {
				ctx.push(new LightDate(new java.util.Date()));
			} else if (code == DATE) {
				int d = ctx.popAsInt(), m = ctx.popAsInt(), y = ctx.popAsInt();
				ctx.push(new LightDate(d, m, y));
			} else {
				if (ctx.getType(0) != EvalContext.DATE)
					throw new TypeErrorException("Type error in " + getName() + ": Date expected, found "
							+ EvalContext.getTypeName(ctx.getType(0)));
				LightDate d = (LightDate) ctx.pop();
				ctx.push(code == DAY ? d.getDay() : code == MONTH ? d.getMonth()
						: code == YEAR ? d.getYear() : d.getQuarter());
			}
		}

		public String getName() {
			return instance == null ? NAMES[code] : instance.getResource(NAMES[code]);
		}

		public String getOpInternalName() {
			return NAMES[code];
		}

		public int getArity() {
			return code == TODAY ? 0 : code == DATE ? 3 : 1;
		}

		public Vector getParameters() {
			Vector v = new Vector();
			for (int i = getArity(); i > 0; i--)
				v.addElement(code == DATE ? INTEGER : TermAdapter.DATE);
			return v;
		}

		public String getTypeReturned() {
			return (code == TODAY || code == DATE) ? TermAdapter.DATE : INTEGER;
		}
	}
}
