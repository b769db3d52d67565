package dorvaza.olap.mdm;

/**
 * An error in the model definition found while using it, for example a wrong data source.
 */
public class ModelException extends MdmException {
	/**
	 * Carries only the message; no cause is chained.
	 */
	public ModelException(String message) {
		super(message);
	}
}
