package dorvaza.olap.mdm;

import dorvaza.olap.mdm.matrix.IntegerScale;

/**
 * This class is responsible for provide the source tuple when calculating a derived cell.
 */

public final class CellCursor2 {
	/**
	 * The values of the current tuple.
	 */

	int [] values; 


	/**
	 * The bucket values used to get the indexes.
	 */

	int [] fixedValues;

	/**
	 * The number of elements
	 */

	int size;

	/**
	 * The current position in the loop
	 */

	int [] position;

	/**
	 * A shared snapshot.
	 */

	int [] snapshot;

	/**
	 * If the snapshot is valid or not.
	 */

	boolean snapshotValid;
	
	/**
	 * The layout of this cursor
	 */
	
	private CellSet layout;

	/**
	 * The hierarchies used as reference for grouping.
	 */

	IntegerScale [] hierarchies;

	/**
	 * Indicates if a dimension is fixed.
	 */

	private boolean isFixed[];

	/**
	 * The fixed ordinals in case are necessaries.
	 */

	private int [] fixedOrdinals;


	/**
	 * The count of autoVariables.
	 */

	private int variableCount;

	/**
	 * The indexes of the autoVariable Dimensions
	 */

	private int [] variableDims;

	/**
	 * The encoder used to compute the cell indexes.
	 */

	private AbstractCellStore encoder;

	/**
	 * The lower values for range
	 */

	private int [] minPosition;

	/**
	 * The upper values for range
	 */

	private int [] maxPosition;

	/**
	 * Indicates if  a range was set
	 */

	private boolean rangeSet;

	private static final boolean DEBUG=false;
	
	//---------------Methods---------------//
	/**
	 * Creates a new cursor
	 */

	public CellCursor2 (CellSet layout,IntegerScale [] hierarchies,
			boolean [] isFixed,int [] fixedOrdinals){
		// Fixed dimensions get their bucket once here; setValues only rewrites the variable
		// dimensions, so fixedValues for fixed ones stay as set here.
		this.layout=layout;
		this.hierarchies=hierarchies;
		this.isFixed=isFixed;
		this.fixedOrdinals=fixedOrdinals;
		encoder=layout.result;
		int count=layout.entryCount;
		values=new int[count];
		fixedValues=new int [count];
		variableDims=new int[count];
		variableCount=0;
		// Starts in High to Low order
		for (int i=count-1;i>=0;i--){
			// Not adds the measure;
			if (layout.hasSlicer&&layout.slicerEntry==i){
				// NOP
			}
			else{
				if (isFixed[i]){
					fixedValues[i]=fixedOrdinals[i];
				}
				else
					variableDims[variableCount++]=i;
			}
		}
		rangeSet=false;
		minPosition=new int [count]; maxPosition=new int [count];position=new int [count];
		snapshot=new int [count];snapshotValid=false;
	}

	/**
	 * Fills the cursor with the values of the tuple.
	 */

	public void setValues (int [] source){
		// This local shadows the field: values is layout.entryAxes, and this.values is the cursor's
		// tuple.
		int [] values=layout.entryAxes;
		int v,i;
		if (layout.hasNoHierarchy){
			// Walks variableDims backwards, so the lowest dimensions are filled first; each value
			// is stored and its hierarchy frame goes into fixedValues.
			for (i=variableCount-1;i>=0;i--){
				int dim=variableDims[i];
				fixedValues[dim]=hierarchies[dim].frameOf(
						v=(this.values[dim]=source[values[dim]]));
			}
		}
		else
			for (i=variableCount-1;i>=0;i--){
				int dim=variableDims[i];
				// When a remap table exists for the dimension, the source value is translated
				// through it before the frame is taken.
				this.values[dim]=(v=layout.entryCoords[dim]!=null?layout.entryCoords[dim][source[values[dim]]]
				                                                     :source[values[dim]]);
				fixedValues[dim]=hierarchies[dim].frameOf(v);
			}
	}

	/**
	 * Points this cursor to the ordinal specified. Returns the values,
	 * if the measure is been added then sets the last value with it.
	 */

	public int[] selectOrdinal(int mOrdinal){
		// Only when the measure was added is the measure slot overwritten; otherwise the tuple is
		// returned as it stands.
		if (layout.hasSlicer){
			values[layout.slicerEntry]=layout.memberOffsets[mOrdinal];
		}
		return values;
	}

	/**
	 * Points this cursor to the Hierarchical bucket of the given ordinal.
	 * Returns the values, if the measure is been added then sets
	 * the last value with it.
	 */

	public int[] selectBuckets(int mOrdinal){
		if (layout.hasSlicer){
			fixedValues[layout.slicerEntry]=hierarchies[layout.slicerEntry].frameOf(layout.memberOffsets[mOrdinal]);
		}
		return fixedValues;
	}	

	/**
	 * Returns the bucket at the given ordinal
	 */

	public int encodeOrdinal(int ordinal){
		// Encodes the bucket vector, so the index reflects frames, not raw values.
		return encoder.getIndex(selectBuckets(ordinal));
	}

	/**
	 * Returns the bucket at the given tuple
	 */

	public int encodeTuple(int [] tuple){
		return encoder.getIndex(tuple);
	}


	// AutoVariables-related Functions

	/**
	 * Sets up the range for this loop.
	 */

	public void initRange(int mOrdinal){
		// Fixed and measure dimensions get a one-value range; free ones span 0..size-1. Must be
		// called before advance for each new loop.
		int count = layout.entryCount;
		if (minPosition==null){
			minPosition=new int[count];
			maxPosition=new int[count];
		}
		int [] maxValues=layout.levelCounts;
		int dim;
		int [] mapping=layout.entryAxes;
		for (int i=count-1;i>=0;i--){
			dim=i;
			// measure
			if (mapping[dim]<0){
				minPosition[dim]=maxPosition[dim]
				                             =layout.memberOffsets[mOrdinal];
			}
			else{
				if (isFixed[dim]){
					minPosition[dim]=maxPosition[dim]
					                             =fixedOrdinals[dim];					
				}
				else{
					minPosition[dim]=0;
					maxPosition[dim]=maxValues[dim]-1;
				}
			}
		}	
		rangeSet=true;
	}

	/**
	 * Advances
	 */

	public boolean advance (){
		// Any new position invalidates the snapshot so currentTuple copies again.
		snapshotValid=false;
		// The first call after initRange yields the minimum position itself without incrementing.
		if (rangeSet){
			for (int i=layout.entryCount-1;i>=0;i--)
				position[i]=minPosition[i];
			rangeSet=false;
			return true;
		}
		// Odometer step: the last dimension moves fastest and wraps to its minimum, carrying into
		// the next lower index. With min {0,0} and max {1,2} the order is 00,01,02,10,11,12, then
		// false with position back at the minimum.
		for (int i=layout.entryCount-1;i>=0;i--){
			if (position[i]<maxPosition[i]){
				position[i]++;
				return true;
			}
			else{
				position[i]=minPosition[i];
			}
		}
		return false;
	}

	/**
	 * Returns the current tuple for this loop.
	 * If the measure is been added, then its value is set
	 * from the given ordinal each time a tuple is retrieved.
	 */


	public int [] currentTuple(int mOrdinal){
		// The position is copied once per step; the returned array is shared and is overwritten
		// after the next advance, so callers must copy it to keep it.
		if (!snapshotValid){
			System.arraycopy(position, 0, snapshot, 0, layout.entryCount);
			snapshotValid=true;	
		}
		if (layout.hasSlicer){
			snapshot[layout.slicerEntry]=layout.memberOffsets[mOrdinal];
		}
		return snapshot;
	}


}
