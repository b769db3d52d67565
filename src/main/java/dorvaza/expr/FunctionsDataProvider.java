package dorvaza.expr;

import java.util.Vector;

/**
 * Functions provider that also offers operators and constants to the expression editor.
 */
public interface FunctionsDataProvider extends FunctionsProvider {

	/**
	 * Vectors listed by the editor besides getFunctions.
	 */
	Vector getOperators();

	Vector getConstants();
}
