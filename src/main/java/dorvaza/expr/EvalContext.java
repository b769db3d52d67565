package dorvaza.expr;

import dorvaza.util.date.LightDate;
import dorvaza.util.date.LightTime;

/**
 * Evaluation stack. Every value keeps a type code: 1 int, 2 double, 3 boolean, 4 date
 * (LightDate), 5 time (LightTime), 6 string, 0 any other object.
 */
public class EvalContext {

	public static final int OBJECT = 0;
	public static final int INT = 1;
	public static final int DOUBLE = 2;
	public static final int BOOLEAN = 3;
	public static final int DATE = 4;
	public static final int TIME = 5;
	public static final int STRING = 6;

	private static final String[] TYPE_NAMES = { "Object", "Int", "Double", "Boolean", "Date",
			"Time", "String" };

	protected Object[] values;
	protected int[] types;
	protected int top;
	protected boolean aborted;

	public EvalContext() {
		this(32);
	}

	public EvalContext(int stackSize) {
		// At least 4 slots, so doubling in push never starts from zero.
		values = new Object[Math.max(stackSize, 4)];
		types = new int[values.length];
	}

	public static String getTypeName(int type) {
		return (type >= 0 && type < TYPE_NAMES.length) ? TYPE_NAMES[type] : "Unknown";
	}

	public void push(int value) {
		push(new Integer(value), INT);
	}

	public void push(double value) {
		push(new Double(value), DOUBLE);
	}

	public void push(boolean value) {
		push(value ? Boolean.TRUE : Boolean.FALSE, BOOLEAN);
	}

	public void push(Object value) {
		// null and any class not listed is typed OBJECT; Long or Float is not INT or DOUBLE.
		push(value, typeOf(value));
	}

	protected void push(Object value, int type) {
		if (top == values.length) {
			// Doubles capacity: 4, 8, 16...
			Object[] v = new Object[top * 2];
			int[] t = new int[top * 2];
			System.arraycopy(values, 0, v, 0, top);
			System.arraycopy(types, 0, t, 0, top);
			values = v;
			types = t;
		}
		values[top] = value;
		types[top++] = type;
	}

	public static int typeOf(Object value) {
		if (value instanceof Integer)
			return INT;
		if (value instanceof Double)
			return DOUBLE;
		if (value instanceof Boolean)
			return BOOLEAN;
		if (value instanceof LightDate)
			return DATE;
		if (value instanceof LightTime)
			return TIME;
		if (value instanceof String)
			return STRING;
		return OBJECT;
	}

	public Object pop() throws EvalException {
		if (top == 0)
			throw new EvalException("Evaluation stack is empty");
		Object v = values[--top];
		// Clears the slot so the stack holds no reference to popped values.
		values[top] = null;
		return v;
	}

	/** The top value, left on the stack */
	public Object peek() throws EvalException {
		if (top == 0)
			throw new EvalException("Evaluation stack is empty");
		return values[top - 1];
	}

	/**
	 * Type of the value at depth positions below the top (0 is the top).
	 */
	public int getType(int depth) throws EvalException {
		if (depth < 0 || depth >= top)
			throw new EvalException("Evaluation stack has no value at depth " + depth);
		return types[top - 1 - depth];
	}

	/** An int or a double, as an int (a double is truncated) */
	public int popAsInt() throws EvalException {
		// The type is checked before popping, so a mismatch leaves the value on the stack; an
		// empty stack throws here.
		int type = getType(0);
		if (type != INT && type != DOUBLE)
			throw new TypeErrorException("Int expected, found " + getTypeName(type));
		// Truncates toward zero: 2.9 gives 2, -2.9 gives -2.
		return ((Number) pop()).intValue();
	}

	/** An int or a double, as a double */
	public double popAsDouble() throws EvalException {
		int type = getType(0);
		if (type != INT && type != DOUBLE)
			throw new TypeErrorException("Double expected, found " + getTypeName(type));
		return ((Number) pop()).doubleValue();
	}

	public boolean popBoolean() throws EvalException {
		int type = getType(0);
		if (type != BOOLEAN)
			throw new TypeErrorException("Boolean expected, found " + getTypeName(type));
		return ((Boolean) pop()).booleanValue();
	}

	public int size() {
		return top;
	}

	/** Drops the values above size */
	public void setSize(int size) {
		// A size at or above the current one changes nothing.
		while (top > size)
			values[--top] = null;
	}

	public void reset() {
		setSize(0);
		// Also clears an abort, so the stack can run a new evaluation.
		aborted = false;
	}

	/** Stops the evaluation that runs on this stack */
	public void abort() {
		aborted = true;
	}

	public boolean isAborted() {
		return aborted;
	}
}
