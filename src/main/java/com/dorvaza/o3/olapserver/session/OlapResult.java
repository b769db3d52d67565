package com.dorvaza.o3.olapserver.session;

import com.dorvaza.o3.olapserver.repository.AxisInfo;

/** Model the result for an OLAP data request.
 * The getValueAt(row, col) method is designed to return a value for a row/col pair.
 */
public interface OlapResult
{
  /** Return the value at row/col. 
   */
  public double getValueAt(int row, int col); 
  
  /** Return the information for active axis.
   */
  public AxisInfo[] getAxisInfo();
  
  /**
   * Status code of the request; BasicOlapResult always reports -1.
   */
  public int getStatus();
}
