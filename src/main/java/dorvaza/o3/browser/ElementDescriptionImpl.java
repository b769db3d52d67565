/*
 * Describes one grid or chart cell: for each axis, the members leading to the cell, plus the
 * cell's numeric and string value, the model's current measure and whether the cell came from a
 * chart. One constructor reads a CubeGridPanel.ElementPosition through getMembersForPosition; the
 * other reads a pair of AxisReference through getMembersForReference. A null position path or
 * reference leaves that axis null. Special items become a single SpecialItemMember that carries
 * only the item's label.
 */
package dorvaza.o3.browser;

import dorvaza.o3.browser.model.CubeAnalisisModel;
import dorvaza.o3.schema.Measure;
import dorvaza.o3.schema.Member;
import dorvaza.wt.grid.AxisReference;

import java.util.Iterator;

/**
 * Clase que implementa la interfaz ElementDescription
 *
 */
class ElementDescriptionImpl
    implements ElementDescription {

  /**
   * Index 0 holds the x-axis members and index 1 the y-axis members; either entry may be null when
   * that axis was not given.
   */
  Member[][] axisPositions;
  double value;
  String stringValue;
  /**
   * Stays null when the model's current member is not a Measure, and getMeasure then returns null.
   */
  Measure measure;
  boolean chart;

  public ElementDescriptionImpl(CubeAnalisisModel gridModel,
                                CubeGridPanel.ElementPosition pos, 
                                double value,
                                String stringValue, 
                                boolean chart) {

    //obtiene el path hasta la celda actual de los ejes x,y
    Member[] xDims = pos.getPath(pos.X) == null ? null: getMembersForPosition(gridModel,0, pos);
    Member[] yDims = pos.getPath(pos.Y) == null ? null: getMembersForPosition(gridModel,1, pos);
    //...obtiene de fact la medida actual
    Member measure = gridModel.getMeasure();

    if (measure instanceof Measure) {
      this.measure = (Measure) measure;
    }
    axisPositions = new Member[][] {
        xDims, yDims};
    this.chart = chart;
    this.value = value;
    this.stringValue = stringValue;

  }

  public ElementDescriptionImpl( CubeAnalisisModel gridModel,
         AxisReference xReference,  AxisReference yReference, double value, String stringValue, boolean chart ) {

    //obtiene el path hasta la celda actual de los ejes x,y
    Member[] xDims = xReference == null? null:getMembersForReference(gridModel,0, xReference);
    Member[] yDims = yReference == null? null: getMembersForReference(gridModel,1, yReference);

    //...obtiene de fact la medida actual
    Member measure = gridModel.getMeasure();
    if (measure instanceof Measure) {
      this.measure = (Measure) measure;
    }

    axisPositions = new Member[][] {
        xDims, yDims};
    this.chart = chart;
    this.value = value;
    this.stringValue = stringValue;
  }

  /**
   * Axis must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException, and the result may
   * be null.
   */
  public  Member [] getPositionsInAxis(int axis) {
    return axisPositions[axis];
  }

  public double getValue() {
    return value;
  }

  public String getStringValue() {
    return stringValue;
  }


  public Measure getMeasure() {
    return measure;
  }


  public boolean isChart() {
    return chart;
  }


  /**
   * Picks pos.X or pos.Y as the index for the axis. A special item returns a single labelled
   * SpecialItemMember. Otherwise it builds rpath.length+1 members, one per axis dimension in
   * order: a leaf dimension member is used as is, and a non-leaf one gives its child at rpath[i]
   * while i is below path.length, or at itemNum beyond it. For example, rpath {2}, path of length
   * 1 and itemNum 5 give child 2 of the first dimension and child 5 of the second.
   */
  static final Member[] getMembersForPosition(CubeAnalisisModel gridModel,int axis,
      CubeGridPanel.ElementPosition pos) {
    int indexX = (axis == 0)?pos.X:pos.Y;
    int[] path = pos.getPath(indexX);
    int[] rpath = pos.getRealPath(indexX);
    int item = pos.getItem(indexX);
    int itemNum = pos.getItemNumber(indexX);
    if (gridModel.isSpecialItem(axis, path, item))
        return new Member[] {new SpecialItemMember(gridModel.getItemLabel(axis, path, item))};

    int []axisDims = gridModel.getAxisDimensions( axis );
    // Assumes the axis has at least rpath.length+1 dimensions, or axisDims[i] overflows.
    int pathLen = rpath.length+1;

    //construccion del arreglo de miembros
    Member[] dims = new Member[pathLen];
    for (int i=0;i<pathLen;i++) {
        Member dim = gridModel.getMember( axisDims[i]);
        Member pdim = (dim.isLeaf())?dim:dim.getChild((i< path.length)?rpath[i]:itemNum);
        dims[i] = pdim;
    }
    return dims;
  }


  /**
   * Builds one member per axis dimension. realIndex is indexed by dimension number, not by
   * position on the axis: with axisDims {3,1}, the first entry is child realIndex[3] of dimension
   * 3. Special references return only a labelled SpecialItemMember.
   */
  static final Member[] getMembersForReference(CubeAnalisisModel gridModel,int axis, AxisReference reference ) {
      if (reference.isSpecialItem())
        return new Member[] {new SpecialItemMember(gridModel.getItemLabel(axis, reference.getItemPath(),  reference.getVisibleIndex()))};

      int [] realIndex = reference.getRealIndex();
      int []axisDims = gridModel.getAxisDimensions( axis );

      //construccion del arreglo de miembros
      Member[] dims = new Member[axisDims.length];

      for (int i=0;i<axisDims.length;i++) {
        int dimNum = axisDims[i];
        Member dim = gridModel.getMember( dimNum );  
        Member pdim = (dim.isLeaf())?dim:dim.getChild(realIndex[dimNum]);
        dims[i] = pdim;
      }
      return dims;
  }




  /**
   * Member that carries only a label. Every name and description returns that label; it is a leaf
   * at level 0 with no children or parent, and its dimension and child numbers are -1.
   */
  static class SpecialItemMember implements Member {

    String label;
    SpecialItemMember(String label){
        this.label=label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * User data is not supported, so both user-data calls throw UnsupportedOperationException.
     */
    public Object getUserData(String property) {
        throw new UnsupportedOperationException("getUserData not implemented yet!");
    }

    public Iterator getUserDataIterator() {
        throw new UnsupportedOperationException("userDataIterator not implemented yet!");
    }


  public String getName() {return label;}
  public String getDescription(){return label;}
  public String getUniqueName(){return label;}
  public String getLongDescription(){return label;}
  public int getLevel(){return 0;}
  public boolean isLeaf(){return true;}
  public int getChildsCount(){return 0;}
  public Member getChild(int ind){return null;}
  public Member getParent(){return null;}
  public int getDimensionNumber(){return -1;}
  public int getChildNumber(){return -1;}


  }



}
