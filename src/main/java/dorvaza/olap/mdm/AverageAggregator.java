package dorvaza.olap.mdm;

import dorvaza.util.DPT;

/**
 * This class is responsible for the aggregation of an average measure inside the MeasureTemp of a given
 * level.
 */

public final class AverageAggregator extends CellCalc{

  // --- Attributes --- //

  /**
   * The calculator to use for encoding the counts an the values.
   */
  protected AbstractCellStore encoder;

  /**
   * The index where are the counts.
   */
  protected int bucketIndex;

  // --- Methods --- //

  /**
   * Constructs a new aggregator.
   */
  AverageAggregator(int [] source,int target,AbstractCellStore tupler){
    super(source,target,tupler);
	// The copy holds the counts, kept apart from the summed values in cells.
	encoder=MatrixFactory.copy(tupler);
  }

  /**
   * Sets up the detail and buckIndex
   */

  public void resolveDependencies(SliceView qc){
    super.resolveDependencies(qc);
    // Needs the sum dependency and the count dependency; the count is the second one.
    DPT.assertion(dependencies.length>1,"No Buckey in Avg");
    bucketIndex=dependencies[1];
  }

  /**
   * Sumarize the given tuple to the measure.
   */ 

  @Override
  public void accumulate(Tuple2 buck,CellCursor2 cursor){
	int encoded=cursor.encodeOrdinal(this.measureOrdinal);
	encoder.addValue(encoded,buck.measures.getValue(
				bucketIndex));
	// When dirty the cell is overwritten instead of added to, so stale totals are dropped.
	if (this.dirty){
	  this.cells.putCell(encoded,buck.measures.getValue(
				firstDependency));
	}
	else
	  this.cells.addValue(encoded,buck.measures.getValue(
				firstDependency));
  }

  /**
   * Divides each accumulated value of the range by its count.
   */
  public void compute (CellCursor2 cursor){
	cursor.initRange(this.measureOrdinal);
	  while (cursor.advance()){
		  // Each cell becomes sum over count, for example 12 over 3 gives 4; cells with count 0
		  // keep their sum.
		  double count=encoder.getValueAt(cursor.position);
		  if (count>0)
			this.cells.putValueAt(cursor.position,
				this.cells.getValueAt(cursor.position)/count);
	  }
  }

  protected void onDirty(){
	  // Clears the stored sums when marked dirty.
	  if (dirty)
		this.cells.reset();
  }

}
