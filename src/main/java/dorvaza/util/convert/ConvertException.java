/*
 * Checked exception for text a converter cannot parse, carrying a message.
 */
package dorvaza.util.convert;

public class ConvertException extends Exception {

	public ConvertException(String msg) {
		super(msg);
	}
}
