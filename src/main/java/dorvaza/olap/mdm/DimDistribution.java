/*
 * Estimates query cost and storage size for an aggregation by dividing a row count by level sizes,
 * where size[d][k] is the size of level k in dimension d. With o3.engine.useSqrt on, a size s
 * above 2 divides by 1.5 times the square root of s instead.
 */
package dorvaza.olap.mdm;

import com.dorvaza.app.Context;



public final class DimDistribution {   
    int [][] size;
    int numberOfDimensions;
    
    private static final boolean useSqrt =
	    Context.getProperty("o3.engine.useSqrt", "true").equals("true");


public DimDistribution(int [][] size) {
    this.size = size;
    this.numberOfDimensions = size.length;
}
    
public final int calcCost(int[] levels, int viewLevels[], int numberOfRows) {
	double cost = numberOfRows;
	for (int i = 0; i < numberOfDimensions; i++) {
		int [] l = size[i];
		if (levels[i] >= viewLevels[i]) {
			int s = l[levels[i]];
			
			if (useSqrt && s > 2){
				// For 1000 rows and s = 16 this gives 1000 / 6 = 166; without the square root it
				// would be 62.
				cost = cost / (1.5 * Math.sqrt(s));
				
			} else
				cost = cost / s;


		}
	}
	return (int) cost;
}

public final int calcSpace(int [] levels, int[] viewLevels, int numOfRows){
    double res = numOfRows;
    for (int i = 0; i < numberOfDimensions; i++) {
	int [] l = size[i];
	if (levels[i] > viewLevels[i]) {
	    int s1 = l[viewLevels[i]];
	    

			if (useSqrt && s1 > 2){

				res = res / (1.5 * Math.sqrt(s1) / l[levels[i]]);
				
			} else				
	    		res = res / ((double)s1 / (double)l[levels[i]]);

	}
    }
    return (int)res;    
}




}
