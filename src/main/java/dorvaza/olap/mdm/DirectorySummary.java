package dorvaza.olap.mdm;

/**
 * Statistics of one index directory tree of a grid file.
 */
public abstract class DirectorySummary {
	/**
	 * Records one directory of the tree with its measurements.
	 */
	public abstract void recordDirectory(int depth, int size, int splits, int childs, int blocks);

	public abstract void recordBucketUse(int useCount);

	public abstract String describe(String indentation);
}
