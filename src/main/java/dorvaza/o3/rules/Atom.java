/*
 * Abstract rule operand that renders itself as expression text; clone is a field-by-field copy.
 */
package dorvaza.o3.rules;

import java.io.Serializable;

public abstract class Atom
implements Serializable, Cloneable {

	public abstract String getExpression();
	
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
