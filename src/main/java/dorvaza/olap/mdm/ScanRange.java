package dorvaza.olap.mdm;

/**
 * Defines ranges in a Cube to be scanned.
 * <p>
 * Holds the lowest and highest index of each dimension and a flag for
 * each dimension telling whether it is taken into consideration.
 */
public final class ScanRange
{
	/** Min index inclusive. */
	protected int[] lows;
	/** Max index inclusive. */
	protected int[] highs;
	/** Per-dimension inclusion flags. */
	protected boolean[] included;

	/**
	 * Creates a ScanRange from the column ranges and an inclusion vector.
	 *
	 * @param minValues Min indexes inclusive for each dimension.
	 * @param maxValues Max indexes inclusive for each dimension.
	 * @param onDimension Whether dimension is taken into consideration.
	 */
	public ScanRange(int[] minValues, int[] maxValues, boolean[] onDimension)
	{
		// The arrays are kept, not copied, so later changes by the caller change the range.
		lows = minValues;
		highs = maxValues;
		included = onDimension;
	}
}
