package dorvaza.olap.mdm;

/**
 * Defines interface to be implemented by Tuple visitors called from ScanPlan objects.
 * <p>
 * Called as tuples are found.
 */
public interface RowVisitor
{
	/**
	 * Called for each data tuple seen during cube scans.
	 *
	 * @param tuple Key tuple enumerated during scans.
	 */
	public void visit(Tuple2 tuple);
}
