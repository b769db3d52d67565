package dorvaza.expr;

import java.util.Vector;

/**
 * Source of the identifiers of an expression context.
 */
public interface IdentifiersProvider {

	/**
	 * @return the term for the identifier, or null when this provider does not know it
	 */
	Term getTerm(String name);

	/** InfoFunction descriptions of the identifiers */
	Vector getIdentifiers();

	/**
	 * Group name the provider's identifiers are listed under.
	 */
	String getCategory();
}
