package dorvaza.olap.mdm;

/**
 * Counter of a histogram class in the grid file statistics; it is created on the first
 * occurrence, so it starts at one.
 */
public class CountBucket {
	/**
	 * Starts at one because the bucket is made by the occurrence it counts.
	 */
	public int count = 1;
}
