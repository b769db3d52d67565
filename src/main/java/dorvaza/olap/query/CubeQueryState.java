/*
 * Holds the editable layout of a two-axis cube query: each axis is an int array of dimension
 * indexes, with -1 as an empty placeholder, and queryMembers holds the member the query is
 * positioned on for each dimension. setInitialQuery, called after construction, fills these with
 * root members, first-child members for the last two slots and dimensions 0 and 1 on the two axes.
 * The insert and replace methods take a dimension off the other axis before placing it, and
 * rebuild the affected axis array by copying. setTwoMeasures turns a second measure member on or
 * off and rewrites memberCount and the axes to match.
 */
package dorvaza.olap.query;

import dorvaza.o3.schema.Dimension;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.QueryDef;
import dorvaza.olap.mdcalc.CalcQueryDef;
import dorvaza.olap.mdm.MdmRuntimeException;
import dorvaza.util.ArrayUtilities;

class CubeQueryState extends CalcQueryDef implements QueryDef {      
  /**
   * Counts axis entries, including -1 placeholders, so right after createClientRestrictions it
   * returns 2.
   */
  public int getAxisDimensionCount() {
			return axes[0].length + axes[1].length;
		}
  
          
  CubeQueryState(Metadata metadata) {
		super(metadata);
		memberCount = metadata.getDimensionsCount() + 1; 
		// Sized one past memberCount so the extra slot at index memberCount can hold the second
		// measure member set by setInitialQuery and setTwoMeasures.
		queryMembers = new Member[memberCount + 1];
		axisCount = 2;
		axes = new int[axisCount][];     
	}
		
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Resets both axes to the single placeholder {-1} and clears every member slot.
	 */
	void createClientRestrictions() {
	  for (int i = 0; i < axisCount; i++) {
			axes[i] = new int[1];
			axes[i][0] = - 1;
    } 
    for (int i = 0; i < queryMembers.length; i++) {
			queryMembers[i] = null;
		}
  }
	
	void setInitialQuery() {
		createClientRestrictions();
    twoMeasuresAxis = -1;
    memberCount = metadata.getDimensionsCount() + 1;
    for (int i = 0; i < memberCount - 1; i++) {
    	queryMembers[i] = metadata.getDimension(i).getMainRoot();
    }
    
    // The slots at memberCount - 1 and memberCount take the first child of their dimension's root
    // rather than the root itself.
    Dimension dimension = metadata.getDimension(memberCount - 1);
    queryMembers[memberCount - 1] = dimension.getMainRoot().getChild(0);
    
    Dimension dimension1 = metadata.getDimension(memberCount);
    queryMembers[memberCount] = dimension1.getMainRoot().getChild(0);
    
    if(memberCount > 0){
    	axes[0] = new int[1];    
        axes[0][0] = 0;
        }
        if(memberCount > 1){
        	axes[1] = new int[1];    
        	axes[1][0] = 1;      
        }
  }
	
	
	void setAxisDimensions(int axis, int[] dimensions) {      
		// Measure handling applies only when the measure dimension leaves this axis; if the new
		// array is non-empty and the current measure member is not a leaf, the first child of the
		// measure root becomes the selected measure.
		int measureDimension = metadata.getMeasureDimension();                                                          
		boolean hadMeasures = ArrayUtilities.contains(axes[axis], measureDimension);
		// The caller's array is stored as given, so later changes to it also change this axis.
		axes[axis] = dimensions;          
		if(hadMeasures && !ArrayUtilities.contains(dimensions, measureDimension)) {                                                

      if (dimensions.length > 0 && !queryMembers[measureDimension].isLeaf())                                                   
        queryMembers[measureDimension] = metadata.getDimension(measureDimension).getMainRoot().getChild(0);             
    }
  }
	
	void appendToAxis(int axis, int dimension) {
		insertIntoAxis(axis, dimension, axes[axis].length);
	}
	  
	void insertIntoAxis(int axis, int dimension, int position) {             
    int index = indexOfAxisMember(axis, dimension);           
    int size = axes[axis].length;
     
    // When the dimension is already on this axis it is removed and reinserted; removal shifts
    // later entries left, so a later target moves back one. Example: {3,5,7}, insert 3 at position
    // 2: remove gives {5,7}, insert at 1 gives {5,3,7}.
    if (index != -1) {
  		removeFromAxis(axis, index);
  	  insertIntoAxis(axis, dimension, index < position ? position - 1 : position);
    } 
    else {                                                   
      int otherAxis = axis != 0 ? 0 : 1; 
      int otherIndex = indexOfAxisMember(otherAxis, dimension);                  
      // Taking the dimension from the other axis goes through removeFromAxis, which throws if that
      // axis holds only this one dimension.
      if (otherIndex != -1) {                                               
        removeFromAxis(otherAxis, otherIndex);                                     
        insertIntoAxis(axis, dimension, position);                                    
      } else {                                                    
        // Grows the axis by one; position must lie in 0..size. Example: {4,6,8}, insert 2 at
        // position 1: old[0] is copied to 0, old[1..3) to 2..4, giving {4,2,6,8}.
        int old[] = new int[size];                                     
        System.arraycopy(axes[axis], 0, old, 0, size);                    
        axes[axis] = new int[size + 1];                                  
                                                                
        if(position > 0)                                                     
          System.arraycopy(old, 0, axes[axis], 0, position);                   
                                                                
        if(position < size)                                                    
        	System.arraycopy(old, position, axes[axis], position + 1, size - position);          
                                                                
        axes[axis][position] = dimension;                                             
      }                                                           
    } 
	}
	
	void replaceInAxis(int axis, int dimension, int position) {                      
	  int index = indexOfAxisMember(axis, dimension);     
	                                                                     
	  // The entry at position is overwritten and dropped; if the dimension sat elsewhere, that old
	  // copy is removed, shrinking the axis. Example: {2,4,6}, replace 6 at 0 gives {6,4,6}, then
	  // removing index 2 gives {6,4}.
	  if(index != -1) {                                                        
      axes[axis][position] = dimension;                                                 
      if (index != position)
        removeFromAxis(axis, index);                                           
    } 
	  else {                                                            
	    int otherAxis = axis != 0 ? 0 : 1;                                        
      int otherIndex = indexOfAxisMember(otherAxis, dimension);                              

      if(otherIndex != -1)                                                    
      	removeFromAxis(otherAxis, otherIndex);                                       
                                                                      
      axes[axis][position] = dimension;                                                 
    }                                                                 
  }
	
	void removeFromAxis(int axis, int position) {              
    int size = axes[axis].length;      
          
    // An axis is never left empty, so removing its last entry throws.
    if (size == 1)   
    	throw new MdmRuntimeException("The axis need at least one dimension");                                                  
    int old[] = new int[size];                                              
    System.arraycopy(axes[axis], 0, old, 0, size);                             
    axes[axis] = new int[size - 1];                                           
                                                                        
    if(position > 0)                                                           
    	System.arraycopy(old, 0, axes[axis], 0, position);                           
                                                                        
    if (position < size - 1)                                                        
    	System.arraycopy(old, position + 1, axes[axis], position, size - 1 - position);               
  }     
	
	/**
	 * Only axes 0 and 1 are reset; their first entry becomes the -1 placeholder and any further
	 * entries stay.
	 */
	void cleanAxis(int i) {
		switch (i) {
      case 0:
      case 1:
    	  axes[i][0] = -1; 
      break; 
    } 
	}
	
	void drillTo(int i, Member member) {
		queryMembers[i] = member;
	}
	
  void setTwoMeasures(int axis, boolean enabled) {
		int otherAxis = axis != 0 ? 0 : 1;                               
		                                                             
		if(enabled) {                                                    
			twoMeasuresAxis = axis;                                        
			memberCount = metadata.getDimensionsCount() + 2;            
			// The second measure takes child 0 unless the first measure member already has child
			// number 0, in which case it takes child 1, so the two measures differ.
			int childIndex = queryMembers[metadata.getMeasureDimension()].getChildNumber() != 0 ? 0: 1;                                                    
			Dimension dimension = metadata.getDimension(metadata.getMeasureDimension() + 1);           
			queryMembers[metadata.getMeasureDimension() + 1] = dimension.getMainRoot().getChild(childIndex);  

			// Moving the measure dimension onto this axis replaces the other axis with {0} when it
			// held measures.
			if(hasMeasure(otherAxis))                                           
				axes[otherAxis] = (new int[] { 0 });                              
			                                                            
			axes[axis] = (new int[] { metadata.getMeasureDimension() });   
		} else {                                                      
		  twoMeasuresAxis = -1;                                       
		  memberCount = metadata.getMeasureDimension() + 1;           
		  // Turning two measures off fills this axis with the first dimension not on the other
		  // axis, or -1 when every index below memberCount is used.
		  axes[axis] = (new int[] { findUnusedDimension(otherAxis) });           
		}                                                             
  }
	
	Dimension getDimension(int i) {
		return metadata.getDimension(i);
	}
	
	/**
	 * Swaps the array references, so row and column layouts trade places without copying.
	 */
	void swapAxis() {
		int first[] = axes[0];
		axes[0] = axes[1];
		axes[1] = first;
  }
	
	/**
	 * Scans dimension indexes from 0 up to memberCount - 1 and returns the first one for which
	 * hasAxisMember is false on the given axis.
	 */
	private final int findUnusedDimension(int axis) {                      
    for (int dimension = 0; dimension < memberCount; dimension++)                             
      if (!hasAxisMember(axis, dimension))                                       
        return dimension;                                                   

    return -1;                                                        
  }
	
}
