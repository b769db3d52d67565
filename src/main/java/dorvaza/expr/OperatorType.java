package dorvaza.expr;

import dorvaza.util.date.LightDate;
import dorvaza.util.date.LightTime;

/**
 * The operators of the language. Binary ones pop the right operand first. Arithmetic keeps int
 * for two ints (but for the division, always double) and gives double for any other pair of
 * numbers; comparisons take two numbers, two strings, two dates, two times or (only == and !=)
 * two booleans; logic takes booleans. Any other type is a TypeErrorException.
 */
public class OperatorType extends TermAdapter {

	static final long serialVersionUID = 1L;

	static final int SUM = 0, MINUS = 1, MULT = 2, DIV = 3, AND = 4, OR = 5, XOR = 6, NOT = 7,
			EQUAL = 8, NOT_EQUAL = 9, LESS = 10, GREATER = 11, LESS_EQUAL = 12,
			GREATER_EQUAL = 13, NEG = 14;

	private static final String[] SYMBOLS = { "+", "-", "*", "/", "&&", "||", "^", "!", "==",
			"!=", "<", ">", "<=", ">=", "-" };

	private final int code;

	private OperatorType(int code) {
		this.code = code;
	}

	public static OperatorType sumOperator() { return new OperatorType(SUM); }
	public static OperatorType minusOperator() { return new OperatorType(MINUS); }
	public static OperatorType multOperator() { return new OperatorType(MULT); }
	public static OperatorType divOperator() { return new OperatorType(DIV); }
	public static OperatorType andOperator() { return new OperatorType(AND); }
	public static OperatorType orOperator() { return new OperatorType(OR); }
	public static OperatorType xorOperator() { return new OperatorType(XOR); }
	public static OperatorType notOperator() { return new OperatorType(NOT); }
	public static OperatorType equalOperator() { return new OperatorType(EQUAL); }
	public static OperatorType notEqualOperator() { return new OperatorType(NOT_EQUAL); }
	public static OperatorType lessThanOperator() { return new OperatorType(LESS); }
	public static OperatorType greaterThanOperator() { return new OperatorType(GREATER); }
	public static OperatorType lessThanOrEqualOperator() { return new OperatorType(LESS_EQUAL); }
	public static OperatorType greaterThanOrEqualOperator() { return new OperatorType(GREATER_EQUAL); }
	public static OperatorType unaryMinusOperator() { return new OperatorType(NEG); }

	public String getName() {
		return SYMBOLS[code];
	}

	public String getOpInternalName() {
		return SYMBOLS[code];
	}

	public int getArity() {
		return (code == NOT || code == NEG) ? 1 : 2;
	}

	public String getTypeReturned() {
		return (code >= AND && code <= GREATER_EQUAL) ? BOOLEAN : DOUBLE;
	}

	public void eval(EvalContext ctx) throws EvalException {
		switch (code) {
		case NEG:
			if (ctx.getType(0) == EvalContext.INT)
				ctx.push(-ctx.popAsInt());
			else
				ctx.push(-ctx.popAsDouble());
			return;
		case NOT:
			ctx.push(!popBoolean(ctx));
			return;
		case AND:
		case OR:
		case XOR: {
			boolean r = popBoolean(ctx), l = popBoolean(ctx);
			ctx.push(code == AND ? l && r : code == OR ? l || r : l ^ r);
			return;
		}
		case SUM:
		case MINUS:
		case MULT:
		case DIV:
			arithmetic(ctx);
			return;
		default:
			ctx.push(compare(ctx));
		}
	}

	private boolean popBoolean(EvalContext ctx) throws EvalException {
		if (ctx.getType(0) != EvalContext.BOOLEAN)
			throw typeError(ctx.getType(0), -1);
		return ctx.popBoolean();
	}

	private void arithmetic(EvalContext ctx) throws EvalException {
		int rt = ctx.getType(0), lt = ctx.getType(1);
		if (!isNumber(rt) || !isNumber(lt))
			throw typeError(lt, rt);
		if (rt == EvalContext.INT && lt == EvalContext.INT && code != DIV) {
			int r = ctx.popAsInt(), l = ctx.popAsInt();
			ctx.push(code == SUM ? l + r : code == MINUS ? l - r : l * r);
		} else {
			double r = ctx.popAsDouble(), l = ctx.popAsDouble();
			ctx.push(code == SUM ? l + r : code == MINUS ? l - r : code == MULT ? l * r : l / r);
		}
	}

	private boolean compare(EvalContext ctx) throws EvalException {
		int rt = ctx.getType(0), lt = ctx.getType(1);
		int c;
		if (isNumber(rt) && isNumber(lt)) {
			double r = ctx.popAsDouble(), l = ctx.popAsDouble();
			c = (l < r) ? -1 : (l > r) ? 1 : 0;
		} else if (rt != lt) {
			throw typeError(lt, rt);
		} else if (rt == EvalContext.STRING) {
			String r = (String) ctx.pop(), l = (String) ctx.pop();
			c = l.compareTo(r);
		} else if (rt == EvalContext.DATE) {
			int r = ((LightDate) ctx.pop()).getInternalDate();
			int l = ((LightDate) ctx.pop()).getInternalDate();
			c = (l < r) ? -1 : (l > r) ? 1 : 0;
		} else if (rt == EvalContext.TIME) {
			LightTime r = (LightTime) ctx.pop(), l = (LightTime) ctx.pop();
			c = l.equals(r) ? 0 : l.lessThan(r) ? -1 : 1;
		} else if (rt == EvalContext.BOOLEAN && (code == EQUAL || code == NOT_EQUAL)) {
			boolean r = ctx.popBoolean(), l = ctx.popBoolean();
			c = (l == r) ? 0 : 1;
		} else {
			throw typeError(lt, rt);
		}
		switch (code) {
		case EQUAL: return c == 0;
		case NOT_EQUAL: return c != 0;
		case LESS: return c < 0;
		case GREATER: return c > 0;
		case LESS_EQUAL: return c <= 0;
		default: return c >= 0;
		}
	}

	private static boolean isNumber(int type) {
		return type == EvalContext.INT || type == EvalContext.DOUBLE;
	}

	private TypeErrorException typeError(int left, int right) {
		return new TypeErrorException("Type error in '" + SYMBOLS[code] + "': "
				+ EvalContext.getTypeName(left)
				+ (right >= 0 ? " and " + EvalContext.getTypeName(right) : ""));
	}

	/**
	 * Binary operators give their text between parentheses, so it reads back the same whatever
	 * the operator around it.
	 */
	public void evalToString(EvalContext ctx, boolean internal) throws EvalException {
		if (getArity() == 1) {
			ctx.push(SYMBOLS[code] + ctx.pop());
		} else {
			Object r = ctx.pop(), l = ctx.pop();
			ctx.push("(" + l + " " + SYMBOLS[code] + " " + r + ")");
		}
	}
}
