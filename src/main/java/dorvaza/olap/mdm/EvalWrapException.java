package dorvaza.olap.mdm;

/**
 * Unchecked failure of the model engine, for errors found where no checked exception can be
 * declared.
 */
public class EvalWrapException extends RuntimeException {
	/**
	 * The message is the only detail carried.
	 */
	public EvalWrapException(String message) {
		super(message);
	}
}
