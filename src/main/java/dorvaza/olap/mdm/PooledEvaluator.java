package dorvaza.olap.mdm;

/**
 * Checks, for the tuples of a bucket, whether a measure can be answered from what the bucket's
 * layout stores. Instances are reused through an {@link EvaluatorPool}.
 */
public class PooledEvaluator extends LinkNode {
	MeasureLayout layout;

	/** True when the bucket's layout stores the measure, so its tuples hold its values. */
	public boolean evaluateAll(int measure, Bucket3 bucket) {
		// A measure index past the layout's array means the layout does not store it, not an
		// error.
		return measure < layout.measureUsed.length && layout.measureUsed[measure];
	}
}
