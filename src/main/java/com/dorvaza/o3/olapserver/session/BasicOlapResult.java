/*
 * Serializable OlapResult whose payload is the public result string; OlapSessionImpl builds each
 * one from the generator's current MDX text.
 */
package com.dorvaza.o3.olapserver.session;

import com.dorvaza.o3.olapserver.repository.AxisInfo;

import java.io.Serializable;

public class BasicOlapResult implements OlapResult, Serializable
{
  protected double[] doubles;

  public String result;
  
  public BasicOlapResult(String result){
  	this.result = result;
  }
  
  public double getValueAt(int row, int col){ 
    return Double.NaN;
  }
  
  public AxisInfo[] getAxisInfo(){ return null; }
  
  public int getStatus(){ return -1; }
}
