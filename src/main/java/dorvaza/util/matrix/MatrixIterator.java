package dorvaza.util.matrix;

import dorvaza.util.DPT;
import dorvaza.util.Iterator;

/**
 * Iterates a region of a Matrix. The iteration can be carried out
 * forward or backward. The matrix must not be modified during the iteration.
 * Possible parameters of the Iterator are as follow: <br>
 * <ui>
 *    <li> Region of the matrix to iterate
 *    <li> Direction of the iteration (forward and backward)
 * </ui>
 */
public class MatrixIterator implements Iterator {

    //////////////////////////////////////////////////
    // Attributes
    //////////////////////////////////////////////////

    /** Start-of-iteration index */ 
    protected int from[];

    /** End-of-iteration index */ 
    protected int to[];

    /** Current index */
    protected int actualIndex[];

    /** Dimension of the matrix to iterate */ 
    protected int matrixSize[];

    /** Number of dimensions of the matrix */
    private int numberOfDimensions;

    /** Direction of the iteration */ 
    private int direction; /* 0-> forward; 1->backward */

    /** Linear actualIndex */
    private int linearIndex;

    /** Steps for index increment and decrement */
    private int strides[] = null;
    /**
     * skips[i] is the linear distance jumped when dimension i wraps from its last value back to
     * its first, i.e. the positions outside the region along that dimension times its stride.
     */
    private int skips[]   = null;

    /** Matrix being iterated */
    protected Matrix matrix;

    /** Last dimension, stored here to avoid multiple '.length'
     *  in the loop */
    private int lastDim;

    /** Filter flag for aggregation: almost-uniform iteration */
    private boolean unique;

    /** Iteration state: 0->initial; 1->iterating; 2->final; 3->ended
     */
    private int state;

    //////////////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////////////
          
    /** Constructor of the iteration: 
     *  forward iteration
     *  @param size Dimension of the matrix to iterate
     */
    public MatrixIterator(int[] size){
	this(size, 0);
    }

    /** Constructor of the iteration:
     *  @param size Dimension of the matrix to iterate
     *  @param direction Direction of the iteration
     */
    public MatrixIterator(int[] size, int direction){
	// Initialize matrix size
	numberOfDimensions = size.length;
        matrixSize = size;

	// The range dimension is the size of the matrix
	from = new int[numberOfDimensions];
	to   = new int[numberOfDimensions];
	for ( int i = 0 ; i < numberOfDimensions ; i++ ) {
	    from[i] = 0;
	    to[i] = matrixSize[i]-1;
	}

	// Initialize parameters
	this.direction = direction;

	// Lets go
	state = 0;
	unique = false;

	// Strides need from and to already set, since skips are derived from the region width.
	computeStrides();
    }

    /** Constructor with matrix. It starts a forward iteration
     *  @param matrix matrix to iterate
     */
    public MatrixIterator(Matrix matrix) {
        this(matrix, 0);
    }

    /** Constructor with matrix.
     *  @param matrix matrix to iterate
     *  @param direction 0 for forward iteration; 1 for backward iteration
     */
    public MatrixIterator(Matrix matrix, int direction) {
        this(matrix.getSize(), direction);
	this.matrix = matrix;
    }

    /** Constructor of the iteration
     * @param matrix matrix to iterate
     * @param fromIndex start-of-iteration index of the region to iterate.
     *                       Inclusive.
     * @param toIndex end-of-iteration index of the region to iterate. 
     *                      Inclusive
     * @param direction 0 for forward iteration; 1 for backward iteration
     */
    public MatrixIterator(Matrix matrix, 
			  int fromIndex[],
			  int toIndex[],
			  int direction
			  ) {
	// Only the size is taken from the matrix here; unlike the size-only constructors, the range is
	// copied, so later changes to fromIndex/toIndex do not affect this iterator.
	this.matrix = matrix;

	// Set parameters
	initRange(matrix.getSize(), fromIndex, toIndex, direction);

	// Compute skips
	computeStrides();
    }

    /** Constructor of the iteration
     * @param matrix matrix to iterate
     * @param region region to iterate
     * @param direction 0 for forward iteration; 1 for backward iteration
     */
    public MatrixIterator(Matrix matrix, 
			  MatrixRegion region,
			  int direction
			  ) {
	this.matrix = matrix;

	// Set parameters
	initRange(matrix.getSize(), region.from, region.to, direction);

	// Compute the diff
	computeStrides();
    }

    //////////////////////////////////////////////////
    // Public methods
    //////////////////////////////////////////////////

    public void reset(){ state = 0; }

    /**
     * The strides and skips are not recomputed, so the new range keeps the skips of the old one;
     * the iteration also restarts, because initRange sets state back to 0.
     */
    public void reset(int fromIndex[], int toIndex[]){
	initRange(matrixSize, fromIndex, toIndex, direction);
    }

    /** In order to make this iterator a good For/All filter for Aggregates:  
     *  if the matrix contain uniform a region of the same value,
     *  this iterator just goes to the first and the last position
     *  of that region. This is the default and faster method
     * @param val true if the iterator should be almost-unique
     *  (only two values should be iterated for matrix regions) 
     */
    public void setUnique(boolean val){
        // Uniqueness filtering reads element values, so it needs a matrix; an iterator built from
        // a size alone cannot use it.
        DPT.assertion( (val && matrix != null) || !val );
	unique = val;
    }

    public boolean next() {
	boolean hasData;
	// State 0 places the cursor on the first position and returns true without advancing. Case 2
	// falls through into 3, so after the end is reached every later call returns false.
	switch(state){
	case 2:
	   state = 3;
	case 3: return false;
	case 0: 
	   // The linear offset is the dot product of the start index and the strides. For example,
	   // with size {3,4}, the strides are {4,1}, so index {1,2} gives 1*4+2 = 6.
	   lastDim = numberOfDimensions-1;

	   if (direction == 0){
    	       linearIndex=0;
	       for (int i= lastDim; i >= 0; i--)
     	           linearIndex += (from[i] * strides[i]);

            }
            else {
    	       linearIndex=0;
	       for (int i=lastDim; i >= 0; i--)
     	           linearIndex += (to[i] * strides[i]);
    	    }
	    // A fresh array is allocated because the advance methods change actualIndex in place, and
	    // from/to must stay untouched.
	    actualIndex = new int[numberOfDimensions]; 
	    System.arraycopy((direction==0)?from:to, 0, 
			     actualIndex, 0, numberOfDimensions);
	    state = 1;
	    return true;
	default:
	    if (direction == 0){
	       hasData = advanceForward();
	    }
	    else{
	       hasData = advanceBackward();
	    }
	    if (!hasData)
	       state = 2;
	    return hasData;
	}
    }

    /**
     * This reads the element at the cached linear offset, so it needs a matrix and is only
     * meaningful after next() has returned true.
     */
    public Object actual(){ 
	return matrix.elementAt(linearIndex); 
    }

    /**
     * The returned array is the live cursor; it changes on the next call to next().
     */
    public int[] index(){ return actualIndex; }

    public String toString() {
        StringBuffer sb = new StringBuffer("Actual Index:[");
        for (int c = 0; c < numberOfDimensions; c++)
            sb.append(" "+actualIndex[c]);
        sb.append(" ]");
        return sb.toString();
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public int[] getFromIndex() {
        return from;
    }

    public int[] getToIndex() {
        return to;
    }

    //////////////////////////////////////////////////
    // Private methods
    //////////////////////////////////////////////////

    /** Advances the current index (from first to last index) */
    private boolean advanceForward(){
	for (;;){
	    // Stepping the last dimension adds 1. Each dimension that wraps then adds its skip to jump
	    // over the columns outside the region. For example, with size {3,4} and region columns
	    // 1..2, skips[1] = (4-2)*1 = 2, so going from {0,2} (linear 2) to {1,1} gives 2+1+2 = 5.
	    linearIndex++;
	    int i;
	    for(i = lastDim; i >=0 && actualIndex[i] == to[i]; i--) {
		actualIndex[i] = from[i];
		linearIndex+= skips[i];
	    }
	    // Every dimension wrapped, so the cursor was already on the last position of the region.
	    if (i < 0)
	        return false;
	  
	    // At least one increment
	    actualIndex[i]++;

	    // Without uniqueness filtering every position is returned
	    if (!unique)
	        return true;

 	    //            --> Almost-Uniqueness check

	    // Take value to check uniqueness
	    Object val = matrix.elementAt(linearIndex);

	    // Check if job is done, 
	    // checks if val if the same than the previous and next values
	    for (i = 0; i < numberOfDimensions-1; i++){
		// A position is skipped when an equal element, compared by reference, sits just before it
		// in some dimension within the region. Only the first and last positions of each uniform
		// block are reported.
		if (actualIndex[i] > from[i]
		    && matrix.elementAt(linearIndex - matrix.getOffset()[i]) == val)
		    break;
	    }

	    // The recursion
	    if ( (i < numberOfDimensions-1) 
		// Previous
	       ||((actualIndex[numberOfDimensions-1] 
		  > from[numberOfDimensions-1]) 
		  && (matrix.elementAt(linearIndex-1) == val)) )
		continue;

	    // Job done!
	    return true;
        }
    }
    
    /** Advances the current index (from last to first) */
    private boolean advanceBackward(){
	for (;;){	
	    int i = lastDim;
	    // This mirrors advanceForward: wrapped dimensions reset to their upper bound and subtract
	    // their skip.
	    linearIndex--;
	    for (; i >= 0 && actualIndex[i] == from[i]; i--) {
		actualIndex[i] = to[i];
		linearIndex -= skips[i];
            }
	    if (i < 0)
	        return false;

	    // At least one decrement
	    actualIndex[i]--;

	    // Without uniqueness filtering every position is returned
	    if (!unique)
	        return true;

	    //            --> Almost-Uniqueness check 
            
	    // Take value to check uniqueness
	    Object val = matrix.elementAt(linearIndex);

	    // Check if job is done, 
	    // checks if val if the same than the previous and next values
	    for (i = 0; i < numberOfDimensions-1; i++){
		// This mirrors the forward check but looks at the following neighbour, since the walk runs
		// toward lower indices.
		if (actualIndex[i] < to[i]
		    && matrix.elementAt(linearIndex + matrix.getOffset()[i]) == val)
		    break;
	    }
	    // The recursion
	    if ( (i < numberOfDimensions-1)
		// Next
	       ||((actualIndex[numberOfDimensions-1] 
		  < to[numberOfDimensions-1]) 
		  && (matrix.elementAt(linearIndex+1) == val)) )
		continue;

	    // Job done!
	    return true;
	}
    }

    private void initRange(int size[], 
			   int fromIndex[], 
			   int toIndex[], 
			   int direction
			   ) {
	matrixSize = size;
	linearIndex = 0;
	numberOfDimensions = matrixSize.length;

        from = new int[numberOfDimensions];
        System.arraycopy(fromIndex, 0, from, 0, numberOfDimensions);
        to = new int[numberOfDimensions];
        System.arraycopy(toIndex, 0, to, 0, numberOfDimensions);

	// Set parameters
	this.direction = direction;

	// Lets go
	state = 0;
	unique = false;
    }

    private void computeStrides() {
	// Strides
	strides = new int[matrixSize.length];
	skips = new int[matrixSize.length];
	// Row-major layout: the last dimension is contiguous and each earlier stride is the product of
	// the later sizes. Size {2,3,4} gives strides {12,4,1}.
	strides[strides.length-1] = 1;
	for (int i = strides.length-2; i >= 0 ; i--)
            strides[i] = strides[i+1] * matrixSize[i+1];
	for (int i = strides.length-1; i >= 0 ; i--)
     	    skips[i] = (matrixSize[i] -(to[i]-from[i]+1)) * strides[i];
    }
}
