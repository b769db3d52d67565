package dorvaza.olap.mdm;

/**
 * Gives the expression terms of a calculated measure access to the values of the measures it
 * depends on.
 */
public interface Calculable {
	/** @return the slot of the named measure, or -1 when it is not a dependency. */
	int getMeasureNumber(String name);

	/** @return the current values of the measure in the given slot. */
	double[] getMeasureValues(int slot);
}
