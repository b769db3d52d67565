/*
 * Walks every combination of in-scope labels across the axes of a query result and exposes the
 * current cell to matrix terms through MatrixTermContext. reset loads the full axis labels and the
 * result. setAxisScope narrows each axis and builds indexMap, which maps scope positions to axis
 * positions. next advances an odometer over scope positions and turns them into currentIndex. The
 * calls must come in the order reset, setAxisScope, next, since next relies on the arrays and the
 * -1 start those calls prepare.
 */
package dorvaza.o3.rules.eval;

import dorvaza.o3.rules.RuleEvalException;
import dorvaza.o3.rules.expression.MatrixTermContext;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.QueryResult;

public class InstanceIterator implements MatrixTermContext {
	/**
	 * axisValues holds every label of each axis; scopeValues holds the labels being iterated,
	 * which is the same array when no scope was given.
	 */
	private String[][] axisValues , scopeValues;
	/**
	 * index holds scope positions (the odometer), currentIndex the matching axis positions, and
	 * dimensions the dimension identifier of each axis.
	 */
	private int [] axisIndexes, currentIndex, index , dimensions;
	private int [][] indexMap;
	private QueryResult queryResult;
	private Member[] members;
	
	public InstanceIterator(){
	}
	public InstanceIterator(String[][] axisValues,Member[] members, QueryResult queryResult) {
		int axisCount = axisValues.length;
		this.axisValues = axisValues;		
		this.members = members;
		this.queryResult = queryResult;
		this.scopeValues = new String[axisCount][];
		this.currentIndex = new int[axisCount];
		index = new int[axisCount];		
		indexMap = new int[axisCount][];
	}
          
	public void reset(Member[] members){
	}

	/**
	 * Se vuelve a cargar con otros valores de ejes.
	 */
	public void reset(String[][] axisValues, QueryResult queryResult) {
		// Fresh arrays are allocated rather than cleared, so any object still holding the previous
		// labels or indexMap keeps them unchanged.
		int axisCount = axisValues.length;
		this.axisValues = axisValues;		
		this.queryResult = queryResult;
		this.scopeValues = new String[axisCount][];
		this.currentIndex = new int[axisCount];
		index = new int[axisCount];		
		indexMap = new int[axisCount][];
	}
	
	public int [] getIndex(){
		return index;
	}
	public String[][] getValues(){
		return scopeValues;
	}
	public int[][] getIndexMap(){
		return indexMap;
	}
	
	public void setAxisScope(int axisIndex, String[] scope) throws RuleEvalException {
		// A null scope means the whole axis. Each label is resolved through findIndex, so a label
		// absent from the axis raises RuleEvalException.
		scopeValues[axisIndex] = scope != null?scope : axisValues[axisIndex];
		indexMap[axisIndex] = new int[scopeValues[axisIndex].length];
		for(int i = scopeValues[axisIndex].length - 1; i >= 0; i--){
			indexMap[axisIndex][i] = findIndex(axisIndex, scopeValues[axisIndex][i]);
		}
		// Setting the last axis moves its counter to -1, so the first next() lands on all zeros.
		if(axisIndex == scopeValues.length - 1)index[axisIndex] --;
	}
	
	public void setAxisScope(String [][]scope) throws RuleEvalException {
		int scope0 = scope.length;
		
		for(int i = scope0 - 1; i >= 0; i--){			
			scopeValues[i] = scope[i] != null?scope[i] : axisValues[i];
			indexMap[i] = new int[scopeValues[i].length];
			for(int j = scopeValues[i].length - 1; j >= 0; j--){
				indexMap[i][j] = findIndex(i, scopeValues[i][j]);
			}
		}
		// This is the same -1 start as above, applied to the entry at scope.length - 1.
		index[scope0 - 1] --;
	}

	/**
	 * With scope sizes 2 and 3 and a start of [0,-1], successive calls yield [0,0], [0,1], [0,2],
	 * [1,0], [1,1], [1,2]. The call after that rolls every counter back, restores [0,-1] and
	 * returns false.
	 */
	public boolean next() {
		int axisInc = index.length - 1;
		int axisZone = indexMap[axisInc].length - 1; 
		while(axisInc >= 0 && index[axisInc] == axisZone){
			index[axisInc] = 0;
			axisInc--;
			if(axisInc >= 0) axisZone = indexMap[axisInc].length - 1;
			else index[index.length - 1] = -1;
				
		}
		if(axisInc>=0){
			index[axisInc]++;
			updateCurrentIndex(index);
			return true;
		}
		return false;
	}
	
	/**
	 * Not implemented yet; always returns 0.
	 */
	public int findValue(int axisIndex, String label){
		return 0;
	}

	public void setDimensions(int[] dimensions) {		
		this.dimensions = dimensions;
	}
	
	public int findIndex(int axisIndex, String label) throws RuleEvalException  {
		// The scan runs from the end, so when labels are duplicated the highest position wins.
		for( int i = axisValues[axisIndex].length - 1 ; i >= 0; i--)
			if (axisValues[axisIndex][i].equals(label)) return i;		
		throw new RuleEvalException("Changes in the matadata not allow evaluate this rule. "+label+" not found in the axis "+axisIndex);
	}

	public int findAxis(int identifier) throws RuleEvalException  {
		for( int i = dimensions.length - 1 ; i >= 0; i--)
			if (dimensions[i] == identifier) return i;
		throw new RuleEvalException("Changes in the matadata not allow evaluate this rule");
	}

	/**
	 * Sizes come from the full axes, not from the current scopes.
	 */
	public int[] getSize() {
		int len = axisValues.length;
		int[] size = new int[len];
		for(int i = len-1; i >= 0; i--)size[i] = axisValues[i].length;
		return size;
	}

	public double getValue(int[] coordinate) {
		return queryResult.getValueAt(coordinate);
	}

	public int[] getCurrentIndex() {
		return currentIndex;
	}

	public String[][] getLabels() {		
		return scopeValues;
	}

	private void updateCurrentIndex(int[] index) {
		for(int i = index.length - 1; i >= 0; i--){			
			// Each scope position is translated into an axis position, which is what getValue
			// expects.
			currentIndex[i] = indexMap[i][index[i]];
		}
		
	}

}
