/*
 * Presents one axis of a CubeAnalisisModel to a chart in terms of row indexes, giving names,
 * labels, members, special-item checks and drill operations. Most row-based methods first call
 * fillReference with the one shared AxisReference, which writes real indexes into realIndexes.
 * getLeafDimension, the last dimension on the axis, then picks the slot to read. initInfo
 * snapshots the axis dimensions and their current members, so recalcInfo has to run after the axis
 * layout changes.
 */
package dorvaza.o3.browser;

import dorvaza.o3.browser.model.CubeAnalisisModel;
import dorvaza.o3.schema.Dimension;
import dorvaza.o3.schema.Member;
import dorvaza.wt.grid.AxisModel;
import dorvaza.wt.grid.AxisReference;

public class ChartAxisAdapter {

  private int axis;
  private AxisReference axisReference;
  private AxisModel axisModel;
  
  /**
   * Selects which range of dimension names getAxisName joins.
   */
  private boolean begin;
  
  private int dimCount;
  private int[] dimensions;
  private Member[] actual;

  private int filterCount;
  private int[] filterDimensions;
  private Member[] filterActual;
  private int[] filterSelected;
  
  private CubeAnalisisModel analisisModel;
  /**
   * Shared with axisReference, so each fillReference overwrites it.
   */
  private int[] realIndexes;
  
	public ChartAxisAdapter(CubeAnalisisModel analisisModel,int axis) {
	  this.axis = axis;
	  
		//  Atender al CubeAnalisisModel
		this.analisisModel = analisisModel;
	  initInfo();
	}
	
  /**
   * Leaves the model and references null, so this must be the last call on the instance.
   */
  public void unInstall() {
		analisisModel = null;
		axisReference = null;
		axisModel = null;
		actual = null;
		filterActual = null;
	}

  public void drillTo(int rowIndex) {
    
    axisModel.fillReference(axisReference,rowIndex);
    
    // Special items have no member and are not drilled.
    if (!axisReference.isSpecialItem()) {
      Member m = getMember(rowIndex);
      analisisModel.drillTo(dimensions[dimCount-1],m);
    }
  
  }
  
  
  
  
  public void drillRelated(int rowIndex) {

		//	Obtener el ItemNumber
		int di = dimensions[dimCount-1];
		Member actuals = getMember(rowIndex);

		// Returns without drilling when the leaf dimension has no related dimension (-1) or the
		// row has no member.
		if ( this.analisisModel.getMetadata().getDimension(di).getRelatedDimension() == -1 ||
		actuals == null) {
		    return;
		}

		//	Informar al AnalisisModel para que realice la
		//	operacion sobre el DrillRelated
		analisisModel.drillRelated(di, actuals);
	}

  public void drillUp() {

	  int di = dimensions[dimCount-1];
	  Member actuals = analisisModel.getMember(di);
	  
	  // Only a current member above level 0 can be drilled up; canDrillUp applies the same test.
	  if (actuals.getLevel() > 0) {
	    analisisModel.drillUp(di);
	  }
	}

  public void drillTop() {
	  int di = dimensions[dimCount-1];
	  analisisModel.drillTop(di);
  }

	/**
	 * Returns the alternate roots from the first flat root to the end: with first flat root 2 and
	 * 5 alternate roots it returns roots 2, 3 and 4, and it returns null when there is no flat
	 * root (-1).
	 */
	public Member[] getFlatTargets() {

		int di = dimensions[dimCount-1];
		Dimension dim = analisisModel.getMetadata().getDimension(di);

		//	Obtener la lista de destinos planos
		int fIndex = dim.getFirstFlatRoot();

		if (fIndex == -1) {
		    return null;
		}

		int dl = dim.getAlternateRootsCount();

		Member[] targets = new Member[dl - fIndex];
		for (int j = fIndex, n = 0; j < dl ; j++, n++) {
			targets[n] = dim.getAlternateRoot(j);				
		}
		
		return targets;
	}

  public void hideNode(int rowIndex) {
	  
    
    axisModel.fillReference(axisReference,rowIndex);
    
      // Hides the leaf dimension's real index at this row; special items are not checked here.
      analisisModel.hideItemInDimension( 
        getLeafDimension(),
        realIndexes[getLeafDimension()]);
      
      return;
	
	}

  public boolean canDrillUp() {
	  
	//  Obtener el miembro actual
	int di = this.dimensions[dimCount-1];
	Member actuals = this.analisisModel.getMember(di);
	return (actuals.getLevel() > 0);
  }
  

  /**
   * Needs a related dimension and a row that is not a special item.
   */
  public boolean canDrillRelated(int rowIndex) {
    int di = this.dimensions[dimCount-1];
    
    return this.analisisModel.getMetadata().getDimension(di).getRelatedDimension() != -1
      && !isSpecialItem(rowIndex);
  }
  
  
	public boolean canDrillFlat() {
	  //  Verificar que la dimension tenga flat targets
	  int di = this.dimensions[dimCount-1];
	  return this.analisisModel.getMetadata().getDimension(di).getFirstFlatRoot() != -1;
	}

  public boolean canDrillDown(int rowIndex) {
    
    //  La regla es la siguiente:
    //  1. Si elemento especial no se puede abrir
    //  2. Si el actual es una hoja no se puede abrir
    
    axisModel.fillReference(axisReference,rowIndex);
    if (axisReference.isSpecialItem())
      return false;
      
    // Uses the member of the leaf dimension at this position.
    Member m = getMember(rowIndex);
    return ( (m != null && ! m.isLeaf() ) ? true : false);
    
  }

  
  public String getAxisName() {
    int di,df;
    
    // With begin set, names 0 to dimCount-1 are used; otherwise the range starts at filterCount.
    // For example, with dimCount 2 and begin set, the result is the first two names joined as
    // "A,B".
    if (begin) {
      di = 0;
      df = dimCount;
    }
    else {
      di = filterCount;
      df = dimCount + filterCount;      
    }
    
    // A single dimension returns its name without building a list.
    if (dimCount == 1) {
      return	analisisModel.getDimensionName(axis,di);
    }
   
    StringBuffer nStr =	new StringBuffer();
    
    for (int j=di; j<df;j++) {
      if (j!=di)
        nStr.append(",");
      
      nStr.append(
        analisisModel.getDimensionName(axis,j));
    }
    
    return nStr.toString();
    
  }

	public String getAxisElementLabel(int row) {

		axisModel.fillReference(axisReference,row);

		return axisReference.getFullLabel();
	}

	public String getAxisLeafLabel(int row) {

	  axisModel.fillReference(axisReference,row);

		// Label of the visible item within the reference's node.
		return axisReference.getNode().getItemLabel(axisReference.getVisibleIndex());
	  
	}

	//  Codigo del recurso
	public int getItemNumber(int rowIndex) {
	    
		axisModel.fillReference(axisReference,rowIndex);
		// Real index of the leaf dimension's member at this row.
		return realIndexes[getLeafDimension()];
	}

		//  Posicion del recurso
	public int[] getItemPath(int rowIndex) {		
		axisModel.fillReference(axisReference,rowIndex);
		return axisReference.getItemPath();			
	}

  public String getAxisElementDescription(int rowIndex) {
    
    return getAxisElementLabel(rowIndex);
    
  }

  /**
   * Reads the size from the model's current axis model rather than the one cached in initInfo.
   */
  public int getElementsCount() {
    return analisisModel.getAxisModel(axis).getSize();
  }

	public boolean isSpecialItem(int rowIndex) {
		axisModel.fillReference(axisReference,rowIndex);
		
		return axisReference.isSpecialItem();
	}
  
  public void recalcInfo() {
    //  Recalcular dimensions y actual
    initInfo();
  }


  public void setAxis(int axis)       { this.axis = axis; }
  public int getAxis()       { return axis; }
  
  public void setBegin(boolean begin) {    this.begin = begin;    }
  public boolean isBegin()    {    return begin;    }



  public void setDimCount(int dimCount) {    this.dimCount = dimCount;  }
  public int getDimCount()  {    return dimCount;  }



  public void setDimensions(int[] dimensions) {    this.dimensions = dimensions;  }
  public int[] getDimensions() {    return dimensions;  }
      

  public int getLeafDimension() {    return dimensions[dimCount-1];  }

      
  public void setActual(Member[] actual) {    this.actual = actual;  }
  public Member[] getActual() {    return actual;  }
  
  /**
   * Built from the members captured in initInfo, joined with commas and no spaces.
   */
  public String getActualLabel() {

    if (dimCount == 1) {
      return actual[0].getLabel();
    }
    
    StringBuffer nStr =	new StringBuffer();
    
    for (int j=0; j<dimCount; j++) {
      if (j!=0)
        nStr.append(",");
	      
      nStr.append(actual[j].getLabel());
    }
      
    return nStr.toString();
      
  }
  
  //  Codigo del recurso seleccionado
  public Member getMember(int rowIndex) {
      
    
    axisModel.fillReference(axisReference,rowIndex);
      int ild = getLeafDimension();
      int pi = realIndexes[ild];
      int lp = dimCount-1;
      
      // The leaf dimension's real index is used as a position in the last level of the axis nodes;
      // an index past its size gives null.
      if ( pi < analisisModel.getAxisSize(axis,lp)) {
          return analisisModel.getAxisNode(axis,lp,pi);
      } else {
          return null;
      }
  }
  
  public void setFilterCount(int filterCount) {    this.filterCount = filterCount;  }
  public int getFilterCount() {    return filterCount;  }



  public void setFilterDimensions(int[] filterDimensions) {    this.filterDimensions = filterDimensions;  }
  public int[] getFilterDimensions() {    return filterDimensions;  }
  


  public void setFilterActual(Member[] filterActual) {    this.filterActual = filterActual;  }
  public Member[] getFilterActual() {    return filterActual;  }
  

  public void setFilterSelected(int[] filterSelected) {    this.filterSelected = filterSelected;  }
  public int[] getFilterSelected() {    return filterSelected;  }


  /**
   * <code>getReference</code>: referencia segun indice.
   *
   * @param index indice del objeto en el eje.
   *
   * @return AxisReference para determinar con que se esta tratando.
   */
  public AxisReference getReference(int index) {
  	
  	axisModel.fillReference(this.axisReference,index);
  	
  	// The same instance is overwritten by every row-based call, so callers must read it before the
  	// next one.
  	return this.axisReference;
  }
  
  private void initInfo() {

	  //	Setear por defecto el eje de las dimensiones
	  begin = true;
	  // begin is reset to true on every recalculation.
	  dimCount        = analisisModel.getLevelsCount(axis);
	  dimensions      = new int[dimCount];
	  actual          = new Member[dimCount];
	  // This is the level count minus dimCount, which is zero here, so the filter arrays start
	  // empty and only the setters fill them.
	  filterCount     = analisisModel.getLevelsCount(axis) - dimCount;
	  filterDimensions= new int[filterCount];
	  filterActual    = new Member[filterCount];
	  filterSelected  = new int[filterCount];

	  realIndexes = new int[ analisisModel.getDimensionsCount()];
	  
	  int offset = 0;

	//	copiar
	  int[] adi = analisisModel.getAxisDimensions(axis);
	  // The first dimCount entries of the axis dimensions are the chart dimensions; the filter
	  // entries follow them at the same running offset.
	  for (int i = 0; i < dimCount; i++, offset++) {
	      dimensions[i]  = adi[offset];
	      actual[i]      = analisisModel.getMember(dimensions[i]);
	  }

	  for (int i=0; i < filterCount; i++, offset++) {
	      filterDimensions[i]  = adi[offset];
	      filterActual[i]      = analisisModel.getMember(filterDimensions[i]);
	      filterSelected[i]    = 0;
	  }

	  //  Tambien inicializar AxisModel y AxisReference
	  axisModel = analisisModel.getAxisModel(axis);
	  // The new reference is bound to the new realIndexes, so a reference returned earlier by
	  // getReference no longer shares this array.
	  axisReference = new AxisReference(realIndexes);	
      
  }
  
}
