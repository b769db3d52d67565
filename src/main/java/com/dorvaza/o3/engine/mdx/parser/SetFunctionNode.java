/*
 * Set-function node whose reported normal child count is forced to one when the operator is a
 * control function such as FILTER or TOPCOUNT.
 */
package com.dorvaza.o3.engine.mdx.parser;

import dorvaza.util.log.Log;

public class SetFunctionNode extends SimpleNode
{
  
   
  /**
   * -1 means no override, so the real child count is reported.
   */
  int childCountOverride=-1;
  public SetFunctionNode(int id){
    super(id);
  }
  
  public void setOperator(int op){
    super.setOperator(op);
    // Once set to 1, the override is not cleared by a later non-control operator.
    if(MdxUtils.isControlFunction(op)){
      Log.debug("Setting children as 1 for operator "+op);
      childCountOverride=1;
    }
  }
  
  public int getNormalChildsCount(){
    return childCountOverride==-1?
      jjtGetNumChildren():
        childCountOverride;
  }

}
