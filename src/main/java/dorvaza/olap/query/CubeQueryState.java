package dorvaza.olap.query;

import dorvaza.o3.schema.Dimension;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.QueryDef;
import dorvaza.olap.mdcalc.CalcQueryDef;
import dorvaza.olap.mdm.MdmRuntimeException;
import dorvaza.util.ArrayUtilities;

class CubeQueryState extends CalcQueryDef implements QueryDef {      
  public int getAxisDimensionCount() {
			return axes[0].length + axes[1].length;
		}
  
          
  CubeQueryState(Metadata metadata) {
		super(metadata);
		memberCount = metadata.getDimensionsCount() + 1; 
		queryMembers = new Member[memberCount + 1];
		axisCount = 2;
		axes = new int[axisCount][];     
	}
		
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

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
	
	
	void setAxisDimensions(int i, int[] ai) {      
		int j = metadata.getMeasureDimension();                                                          
		boolean flag = ArrayUtilities.contains(axes[i], j);
		axes[i] = ai;          
		if(flag && !ArrayUtilities.contains(ai, j)) {                                                

      if (ai.length > 0 && !queryMembers[j].isLeaf())                                                   
        queryMembers[j] = metadata.getDimension(j).getMainRoot().getChild(0);             
    }
  }
	
	void appendToAxis(int i, int j) {
		insertIntoAxis(i, j, axes[i].length);
	}
	  
	void insertIntoAxis(int i, int j, int k) {             
    int l = indexOfAxisMember(i, j);           
    int i1 = axes[i].length;
     
    if (l != -1) {
  		removeFromAxis(i, l);
  	  insertIntoAxis(i, j, l < k ? k - 1 : k);
    } 
    else {                                                   
      int j1 = i != 0 ? 0 : 1; 
      int k1 = indexOfAxisMember(j1, j);                  
      if (k1 != -1) {                                               
        removeFromAxis(j1, k1);                                     
        insertIntoAxis(i, j, k);                                    
      } else {                                                    
        int ai[] = new int[i1];                                     
        System.arraycopy(axes[i], 0, ai, 0, i1);                    
        axes[i] = new int[i1 + 1];                                  
                                                                
        if(k > 0)                                                     
          System.arraycopy(ai, 0, axes[i], 0, k);                   
                                                                
        if(k < i1)                                                    
        	System.arraycopy(ai, k, axes[i], k + 1, i1 - k);          
                                                                
        axes[i][k] = j;                                             
      }                                                           
    } 
	}
	
	void replaceInAxis(int i, int j, int k) {                      
	  int l = indexOfAxisMember(i, j);     
	                                                                     
	  if(l != -1) {                                                        
      axes[i][k] = j;                                                 
      if (l != k)
        removeFromAxis(i, l);                                           
    } 
	  else {                                                            
	    int i1 = i != 0 ? 0 : 1;                                        
      int j1 = indexOfAxisMember(i1, j);                              

      if(j1 != -1)                                                    
      	removeFromAxis(i1, j1);                                       
                                                                      
      axes[i][k] = j;                                                 
    }                                                                 
  }
	
	void removeFromAxis(int i, int j) {              
    int k = axes[i].length;      
          
    if (k == 1)   
    	throw new MdmRuntimeException("The axis need at least one dimension");                                                  
    int ai[] = new int[k];                                              
    System.arraycopy(axes[i], 0, ai, 0, k);                             
    axes[i] = new int[k - 1];                                           
                                                                        
    if(j > 0)                                                           
    	System.arraycopy(ai, 0, axes[i], 0, j);                           
                                                                        
    if (j < k - 1)                                                        
    	System.arraycopy(ai, j + 1, axes[i], j, k - 1 - j);               
  }     
	
	void cleanAxis(int i) {
		switch (i) {
      case 2:
    	  axes[i][0] = -1; 
      break; 
    } 
	}
	
	void drillTo(int i, Member member) {
		queryMembers[i] = member;
	}
	
  void setTwoMeasures(int i, boolean flag) {
		int j = i != 0 ? 0 : 1;                               
		                                                             
		if(flag) {                                                    
			twoMeasuresAxis = i;                                        
			memberCount = metadata.getDimensionsCount() + 2;            
			int k = queryMembers[metadata.getMeasureDimension()].getChildNumber() != 0 ? 0: 1;                                                    
			Dimension dimension = metadata.getDimension(metadata.getMeasureDimension() + 1);           
			queryMembers[metadata.getMeasureDimension() + 1] = dimension.getMainRoot().getChild(k);  

			if(hasMeasure(j))                                           
				axes[j] = (new int[] { 0 });                              
			                                                            
			axes[i] = (new int[] { metadata.getMeasureDimension() });   
		} else {                                                      
		  twoMeasuresAxis = -1;                                       
		  memberCount = metadata.getMeasureDimension() + 1;           
		  axes[i] = (new int[] { findUnusedDimension(j) });           
		}                                                             
  }
	
	Dimension getDimension(int i) {
		return metadata.getDimension(i);
	}
	
	void swapAxis() {
		int ai[] = axes[0];
		axes[0] = axes[1];
		axes[1] = ai;
  }
	
	private final int findUnusedDimension(int i) {                      
    for (int j = 0; j < memberCount; j++)                             
      if (!hasAxisMember(i, j))                                       
        return j;                                                   

    return -1;                                                        
  }
	
}
