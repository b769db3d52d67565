package dorvaza.expr;

/**
 * Raised by the expression scanner on a character that starts no token.
 */
public class TokenMgrError extends Error {

	public TokenMgrError(String message) {
		super(message);
	}
}
