package dorvaza.expr;

/**
 * Named term of an expression: operator, function or identifier.
 */
public interface Term extends SimpleTerm {

	/** Localized name */
	String getName();

	/** Name in the internal (language independent) format */
	String getOpInternalName();

	String getTypeReturned();
}
