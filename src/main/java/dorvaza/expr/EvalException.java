package dorvaza.expr;

/**
 * Error raised while an expression is evaluated.
 */
public class EvalException extends Exception {

	/**
	 * No message; getMessage returns null.
	 */
	public EvalException() {
		super();
	}

	public EvalException(String message) {
		super(message);
	}
}
