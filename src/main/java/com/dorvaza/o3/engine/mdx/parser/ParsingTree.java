/*
 * Two-pass conversion of a node tree into an expression. calcSize fills sizes bottom-up, children
 * before parents, and getExpr sizes its ExprWriter from the root's size, so calcSize must run
 * first.
 */
package com.dorvaza.o3.engine.mdx.parser;

import dorvaza.expr.ExprWriter;
import dorvaza.expr.PExpr;

public class ParsingTree
{

  public ParsingTree(){
  }

  public static void calcSize(SimpleNode nod){
    int nkids=nod.jjtGetNumChildren();
    for(int x=0;x<nkids;x++){
      calcSize((SimpleNode)nod.jjtGetChild(x));
    }
    nod.obtainSize();          
  }
  
  public static PExpr getExpr(SimpleNode nod){
    int max=nod.getSize();
    ExprWriter exr=new ExprWriter(max);
    nod.getExpr(exr);
    return exr.getExpr();
  }
}
