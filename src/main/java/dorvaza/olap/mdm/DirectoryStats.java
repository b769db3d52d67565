package dorvaza.olap.mdm;

import java.util.Hashtable;

/**
 * Histogram of one measure of the directories of a grid file: each recorded value maps to its
 * {@link CountBucket}.
 */
public abstract class DirectoryStats extends Hashtable {
	/**
	 * Adds one observation of value to the histogram.
	 */
	public abstract void record(int value);

	public abstract String describe(String indentation);

	public abstract String describeDistribution(String indentation);
}
