package dorvaza.expr;

/**
 * Raised by the expression parser on a syntax error; the message tells the position.
 */
public class ParseException extends Exception {

	public ParseException() {
		super();
	}

	public ParseException(String message) {
		super(message);
	}
}
