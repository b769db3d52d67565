package dorvaza.expr;

/**
 * Element of an expression that works on the evaluation stack: eval pops its operands and pushes
 * its value; evalToString pops the text of its operands and pushes its own text.
 */
public interface SimpleTerm {

	void eval(EvalContext ctx) throws EvalException;

	void evalToString(EvalContext ctx, boolean internal) throws EvalException;
}
