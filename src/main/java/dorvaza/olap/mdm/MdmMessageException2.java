/*
 * A ModelException whose getMessage returns the inherited msg field as is.
 */
package dorvaza.olap.mdm;

public class MdmMessageException2 extends ModelException {
	
	public MdmMessageException2(String message) {
		super(message);
	}
	
	public String getMessage() {
		return msg;
	}
}
