/*
 * Splits a multi-dimensional index space into a grid of regions. It first chooses how many parts
 * each dimension gets, so that their product reaches targetFactor where sizes allow. It then
 * computes each dimension's inclusive start and end index for every part.
 */
package dorvaza.olap.mdm;

import dorvaza.util.ArrayUtilities;
import dorvaza.util.Constants;

import java.util.Arrays;

public class MergeStrategy {

	private int targetFactor;
	private int[] sizes;
	private int currentFactor;
	private int[] factors;
	
	private int[][] fromLimits;
	private int[][] toLimits;
	
	public MergeStrategy(int[] sizes, int targetFactor){
		this.sizes = sizes.clone();
		this.targetFactor = targetFactor;
		computeFactors();
		computeLimits();	
	}

	public String toString(){
		StringBuffer sb = new StringBuffer(1000);
		sb.append("MergeStrategy for Dimensions size: "+ArrayUtilities.toString(sizes)+" and targetFactor: "+targetFactor+Constants.LINE_SEPARATOR);
		sb.append("    CurrentFactor: "+currentFactor+" factor by dimension: "+ArrayUtilities.toString(factors)+Constants.LINE_SEPARATOR);
		int l = fromLimits.length;
		for (int i = 0 ; i < l ; i++){
			sb.append("    Dimension "+i+":"+Constants.LINE_SEPARATOR);
			sb.append("        From Region Limits: "+ArrayUtilities.toString(fromLimits[i])+Constants.LINE_SEPARATOR);
			sb.append("        To   Region Limits: "+ArrayUtilities.toString(toLimits[i])+Constants.LINE_SEPARATOR);
		}
		return sb.toString();
	}
	
    /**
     * Raises one dimension's part count at a time, cycling through the dimensions in order. For
     * sizes {17,10000,1000,10,3} and target 14, it raises dimensions 0 to 3 in turn to 2 parts,
     * giving product 16, and stops with factors {2,2,2,2,1}.
     */
    private void computeFactors() {
    	int n = sizes.length;
    	
    	this.currentFactor = 1;
    	int goodDim = n-1; // so that the first step selects dimension 0
		this.factors = new int[n];
		Arrays.fill(factors, 1);
    	while (currentFactor < targetFactor){
			//Select next dimensions with good proportion
			int i = 0;// count the number of tested dimensions
			for (; i < n ; i++){
				goodDim = (goodDim + 1) % n;
				int dimF = sizes[goodDim]/(factors[goodDim]+1);
				// A dimension is split again only if each part would still hold at least 2
				// entries. A size of 3 is never split (3/2 = 1), and a size of 10 stops at 5
				// parts.
				if (dimF > 1){
					break;
				}
			}
			// When no dimension can grow, the loop ends even though currentFactor may stay below
			// the target.
			if (i == n){
				break; //no more dimension
			}
			int oldDimValue = factors[goodDim]++;
			// currentFactor is the product of all factors, so dividing by the old factor is exact.
			// For example, 8 with a factor going from 2 to 3 becomes 8/2*3 = 12.
			currentFactor = currentFactor / oldDimValue * factors[goodDim];
		}
	}
    
    /**
     * The remainder goes one extra index at a time to the first regions. For size 10 in 3 regions,
     * the limits are 0-3, 4-6 and 7-9.
     */
    private void computeLimits() {
		int n = sizes.length;
		fromLimits = new int[n][];
		toLimits = new int[n][];
		for (int i = 0; i < n; i++) {
			int regions = factors[i];
			int end = regions - 1;
			int[] dimFromLimits = fromLimits[i] = new int[regions];
			int[] dimToLimits = toLimits[i] = new int[regions];
			int regionSize = sizes[i] / regions;
			int remaining = sizes[i] % regions;
			dimFromLimits[0] = 0;
			dimToLimits[end] = sizes[i] - 1;
			for (int j = 1; j <= end; j++) {
				int additional = remaining > 0 ? 1 : 0;
				remaining -= additional;
				dimToLimits[j - 1] = dimFromLimits[j - 1] + regionSize + additional - 1 ;
				dimFromLimits[j] = dimToLimits[j - 1] + 1;
			}
		}
	}

	/**
	 * These getters return the internal arrays, so changes by callers alter this strategy.
	 */
	public int[] getFactors() {
		return factors;
	}
	

    
    /**
     * @return the fromLimits
     */
    public int[][] getFromLimits() {
        return this.fromLimits;
    }
    
    /**
     * @return the toLimits
     */
    public int[][] getToLimits() {
        return this.toLimits;
    }
    
    //For test del Strategy
    public static void main(String[] args) {
    	MergeStrategy p = new MergeStrategy(new int[]{17,10000,1000,10,3}, 14);
    	System.out.println(p.toString());
    	MergeStrategy p2 = new MergeStrategy(new int[]{17,10000,1000,10,3}, 4500);
    	System.out.println(p2.toString());
    	
	}
	
	
}
