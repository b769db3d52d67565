/*
 * Static string and operator helpers for the MDX parser: strip bracket or quote delimiters, and
 * classify set-function operators.
 */
package com.dorvaza.o3.engine.mdx.parser;

public class MdxUtils implements MdxParserTreeConstants
{

  /**
   * Drops the first and last characters when the text starts with "[", so "[Sales]" becomes
   * "Sales". The closing bracket is not checked.
   */
  public static String processIdent(String ident){
    int l=ident.length();
    if(ident.startsWith("[")){
      return ident.substring(1,l-1);
    }
    return ident;
  }

  /**
   * Returns false for every input, so callers always pass names through processIdent.
   */
  public static boolean isIdentToken(String str){
    return false;
  }

  public static String processCharLiteral(String ident){
    int l=ident.length();
    if(ident.startsWith("'")){
      return ident.substring(1,l-1);
    }
    return ident;
  }

  /**
   * Operator codes that SetFunctionNode treats as taking one normal child.
   */
  public static boolean isControlFunction(int nod){
    return (nod==BOTTOMCOUNT || nod==BOTTOMPERCENT || nod==BOTTOMSUM || 
      nod==FILTER || nod==GENERATE || 
        nod==DRILLDOWNLEVELTOP || nod==DRILLDOWNLEVELBOTTOM || nod==ORDER ||
          nod==TOPCOUNT || nod==TOPPERCENT || 
            nod==TOPSUM );
  }


}
