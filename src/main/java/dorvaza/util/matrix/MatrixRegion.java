package dorvaza.util.matrix;

/** 
 * Geometric description of a region of a matrix.<br>
 * Only two arrays with n elements for rectangular descriptions.<br>
 */
public class MatrixRegion {

    public int from[];
    
    public int to[];

    public int numberOfDimensions;

    //////////////////////////////////////////////////
    // Constructors
    //////////////////////////////////////////////////
          
    /** Constructor of the matrix region */
    public MatrixRegion(int from[], int to[]) {
        this.from = from;
        this.to = to;
        numberOfDimensions = from.length;
    }

    /** Creates a MatrixRegion from a position (index). The MatrixRegion
     * contains all the elements of the matrix that touch a given position 
     * @param matrix Matrix from where the region is calculated
     * @param index the position from where the region is calculated
     */
    public MatrixRegion(Matrix matrix, int index[]) {
        calc(matrix, index);        
    }

    /** Calculates the matrix region that touches the position index. This method
     *  forces the reuse of this MatrixRegion object.
     * @param matrix Matrix from where the region is calculated
     * @param index the position from where the region is calculated
     */
    public void calc(Matrix matrix, int index[]) {
        // The region grows one dimension at a time, starting from the given position. Each step
        // keeps the other coordinates as already extended, so the result is a box built greedily,
        // not necessarily the largest uniform box.
        numberOfDimensions = matrix.getNumberOfDimensions();
        from = index.clone();
        to = index.clone();
        Object value = matrix.elementAt(index);
        int size[] = matrix.getSize();
        // grow up and down in all the numberOfDimensions
        for (int c = 0; c < numberOfDimensions; c++) {
            // grow down
            while (from[c] > 0){
                from[c]--;
                // Elements are compared with != (reference identity), not equals(), so equal but
                // distinct objects end the region.
                if (matrix.elementAt(from) != value) {
                    from[c]++;
                    break;
                }
            }
            // grow up
            while (to[c]+1 < size[c]) {
                to[c]++;
                if (matrix.elementAt(to) != value) {
                    to[c]--;
                    break;
                } 
            }
        } 
    }

    /** True if this matrix region has some position 'index'. To comply with
     * MatrixRegion.to, returned result is inclusive ('>=' and '<=') for both extremes
     * @param index Test point
     */
    public boolean contains(int index[]) {
        // Only numberOfDimensions entries of index are read; a shorter array throws.
        for (int c = 0; c < numberOfDimensions; c++)
            if (index[c] < from[c] || index[c] > to[c])
                return false;
        return true;
    }
  
    /** Splits this matrix region into two. Each one represents a part of the 
     * original. The intersection of this new regions is null. This method forces
     * the change in this MatrixRegion and returns a MatrixRegion with the rest
     * @param dim the splitting dimension
     * @param length last position of the returned region on the splitting dimension
     */
    public MatrixRegion split(int dim, int length) {
        // The returned region takes the lower part, up to length on dimension dim; this region
        // keeps length+1 onward. Note that to[dim] is also incremented here.
        MatrixRegion region = new MatrixRegion(from.clone(), to.clone());
        region.to[dim] = length;
        from[dim] = length+1;
        to[dim]++;
        return region;
    }
  
}
