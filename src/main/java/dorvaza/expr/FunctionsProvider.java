package dorvaza.expr;

import java.util.Vector;

/**
 * Source of the functions of an expression context.
 */
public interface FunctionsProvider {

	/**
	 * @return a new term for the function called name with arity arguments, or null
	 */
	Term getTerm(String name, int arity);

	/** When set, names are matched in the internal format instead of the localized one */
	void setInternalFormat(boolean internal);

	/** InfoFunction descriptions of the functions */
	Vector getFunctions();

	/**
	 * Group name the provider's functions are listed under.
	 */
	String getCategory();
}
