package dorvaza.expr.table;

/**
 * Owner of the local tables that getField reads; expressions are linked to it.
 */
public interface LocalTableContainerProvider {

	/**
	 * May return null; getField then has no tables and reports every name as unknown.
	 */
	LocalTableContainer getLocalTableContainer();
}
