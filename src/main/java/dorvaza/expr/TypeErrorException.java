package dorvaza.expr;

/**
 * Raised when a term finds an operand of a type it can not take.
 */
public class TypeErrorException extends EvalException {

	public TypeErrorException(String message) {
		super(message);
	}
}
