/*
 * Holds one BitRange per dimension, where a slot may be null, and merges another array of the same
 * size into it slot by slot. A null slot takes the other range if that range starts set, is empty
 * or is a single bit; a filled slot extends through unionWith.
 */
package dorvaza.olap.mdm;

import dorvaza.util.Constants;

/** Aggregate array of ranges of bits, one <code>BitRange</code> per
 * dimension. */
public class RangeArray{
    
    protected BitRange ranges[];
    
    public RangeArray(int totalDimensions){
        ranges = new BitRange[totalDimensions];
    }
    
    public void setRange(int dimensionIndex, BitRange range){
        ranges[dimensionIndex] = range;
    }

    public BitRange getRange(int dimensionIndex){
        return ranges[dimensionIndex];
    }

    public int size(){
        return ranges.length;
    }
        
    /** Make a logical merge of this RangeArray with another one. */
    public boolean merge(RangeArray other){
        
	int size = size();
	// Arrays of different lengths never merge, and nothing is changed.
	if (other.size() != size) return false;
	
	// Backup.
	BitRange[] backup = new BitRange[size];	
	// Copies only the slot references, so a restore puts back which range each slot held.
	System.arraycopy(ranges, 0, backup, 0, size);

	boolean ok = true;
		
	// Stops at the first dimension that fails.
	for (int i=0; i<size && ok; i++){
	    BitRange anotherRange = other.getRange(i);
	    if (ranges[i]==null){
		// Empty ranges are compatible.
		ok = anotherRange.startsSet() || anotherRange.isEmpty() 
		|| anotherRange.isSingleBit();
		if (ok){
		    // The slot now shares the other array's BitRange object, not a copy.
		    ranges[i] = anotherRange;
		}
	    } else {
		ok = ranges[i].unionWith(anotherRange);
	    }
	}
	if (!ok){
	    // Restore original.
	    ranges = backup;
	}
	return ok;
    }
    
    // debug
    public String toString(){
        StringBuffer result = new StringBuffer("[");
        int arity = ranges.length;
        for (int i=0; i<arity; i++){
            if (ranges[i]!=null){
                result.append(ranges[i].toString());
            } else {
                result.append("[null]");
            }
            result.append(Constants.LINE_SEPARATOR);
        }
        result.append("]");
        return result.toString();
    }

}
