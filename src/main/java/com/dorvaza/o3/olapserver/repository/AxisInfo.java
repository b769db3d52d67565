package com.dorvaza.o3.olapserver.repository;

public interface AxisInfo
{
  /** Return the zero-based axis number of the current axis.
   */
  public int getAxisNumber(); 
  
  /** Return the number of dimensions the current axis contains. Each axis appears
   * as a tuple, each element of the tuple will be as many boxes as axis elements 
   * or hierarchy levels the axis will have. If a tuple contain one member from
   * the [Stores] dimension, and one member from the [Time] dimension, the row 
   * should appears as two boxes, the first should be drill[Down/up/left/right],
   * filter or remove-from-tuple capable for all the [Stores] members of the table, 
   * while the second box should operate at the [Time] dimension only.
   */ 
  public int getDimensionsCount();
  /**
   * Index runs from zero to getDimensionsCount() - 1, naming the dimension shown in that box of
   * the tuple.
   */
  public String getDimensionName(int index);
  
  /** Return the number of axis elements that represent each axis element or hierarchy
   * level in that axis tuple.
   */
  public int getAxisElementsCount();
  
  /** Return the AxisElement that can describe the specified level in the row
   * tuple.
   */
  public AxisElement getAxisElement(int index);

}
