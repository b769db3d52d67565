/*
 * Holds the description of a function or identifier, with every field set only in the constructor;
 * toString returns the signature, so lists that show these objects display it.
 */
package dorvaza.expr;

import java.io.Serializable;
import java.util.Vector;

/**
 * Description of a function or identifier offered by a provider, as the expression editor lists
 * it.
 */
public class InfoFunction implements Serializable {

	static final long serialVersionUID = 1L;

	private String name;
	private String category;
	private int arity;
	private Vector parameters;
	private String typeReturned;
	private String signature;
	private String description;

	public InfoFunction(String name, String category, int arity, Vector parameters,
			String typeReturned, String signature, String description) {
		this.name = name;
		this.category = category;
		this.arity = arity;
		this.parameters = parameters;
		this.typeReturned = typeReturned;
		this.signature = signature;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getCategory() {
		return category;
	}

	public int getArity() {
		return arity;
	}

	public Vector getParameters() {
		return parameters;
	}

	public String getTypeReturned() {
		return typeReturned;
	}

	/**
	 * The given signature, or name(type, type...) built from the parameters.
	 */
	public String getSignature() {
		if (signature != null)
			return signature;
		StringBuffer sb = new StringBuffer(name);
		// Parentheses appear when arity is positive or parameters exist: name max with parameters
		// Double and Double gives "max(Double, Double)", arity 2 with no parameters gives "max()",
		// and arity 0 with none gives "max".
		if (arity > 0 || parameters != null && parameters.size() > 0) {
			sb.append('(');
			int n = parameters == null ? 0 : parameters.size();
			for (int i = 0; i < n; i++) {
				if (i > 0)
					sb.append(", ");
				// Each parameter is written through its toString.
				sb.append(parameters.elementAt(i));
			}
			sb.append(')');
		}
		return sb.toString();
	}

	public String getDescription() {
		return description;
	}

	public String toString() {
		return getSignature();
	}
}
