package dorvaza.olap.mdm;

/** Range of bits in a bit array. */
public class BitRange{
    
    protected boolean bits[];
    protected boolean closed;
    
    public BitRange(int size){
        bits = new boolean[size];
    }
    
    public boolean getBit(int bit){
        return bits[bit];
    }

    public void setBit(int bit, boolean value){
        bits[bit] = value;
    }

    /** Sets whether the range is closed; a closed range is never a
     * single bit. */
    public void setClosed(boolean metaRoot){ closed=metaRoot; }
    
    public int firstSetBit(){
	int i=0;
	int length = bits.length;
	while (i<length && !bits[i]) i++;
	return (i<length) ? i : -1;
    }
    
    /** Return the index of the last bit of the run that begins in the
     * first set bit. For example, if it is [xxxx--x], return 3. */
    public int runEnd(){
	
	int i = firstSetBit();
	int length = bits.length;
	
	if (i==-1) return -1;
	while (i<length && bits[i]){
	    i++;
	}
	// The scan stops one past the run, so step back one. For [xxxx--x] the scan stops at 4 and the
	// method returns 3.
	return i-1;
    }
    
    public boolean startsSet(){
        return bits[0];
    }
    
    public boolean isEmpty(){
	return firstSetBit() == -1;
    }
    
    /** Returns whether exactly one bit is set, that bit is not the first
     * one, and the range is not closed. For example, [-----x-]. */
    public boolean isSingleBit(){
        int lastBit = bits.length-1;
	int count = 0;
	
	// All set bits are counted, so a second set bit anywhere in the range rules out a single bit.
	for (int i=lastBit; i>=0; i--){
	    if (bits[i]) count++;
	}
	return !bits[0] && count==1 && !closed;
    }
    
    /** Extends the first run of this range up to the end of the first
     * run of the given range. Return false if the given range starts
     * after the end of this range's first run.
     *
     * A null or empty range always merges. */
    public boolean unionWith(BitRange that){

	boolean ok = true;
        
	if (!(that==null || that.isEmpty())){
	    int end = runEnd();
	    
	    int firstSetBit = that.firstSetBit();
	    // An empty range behaves as if its run ended at bit 0, so it can only take ranges that
	    // start at bit 0.
	    if (end<0) end=0;
	    // Ranges may touch or overlap but must not leave a gap. For example, end 3 accepts a range
	    // starting at 3 but not one starting at 4.
	    ok = end>=firstSetBit;
	    
	    if (ok){
		int thatEnd = that.runEnd();
		// Filling starts at this range's run end and stops at the end of the other range's first
		// run. Later runs in the other range are ignored.
		for (int i=end; i<=thatEnd; i++){
		    bits[i] = true;
		}
	    }
	}
	return ok;
    }

    
    // ====================================================
    // debug
    public String toString(){
        StringBuffer result = new StringBuffer("[");
        int arity = bits.length;
        for (int i=0; i<arity; i++){
            result.append((bits[i]?"x":"-") + " ");
        }
        result.append("]");
        return result.toString();
    }
}
