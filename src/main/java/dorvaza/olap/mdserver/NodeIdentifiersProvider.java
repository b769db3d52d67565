/*
 * Exposes the four node identifiers to the expression context: once registered, a lookup of any of
 * those names, in any letter case, yields a new NodeTerm, and any other name yields null.
 */
package dorvaza.olap.mdserver;

import dorvaza.expr.ExprContext;
import dorvaza.expr.IdentifiersProvider;
import dorvaza.expr.Term;

import java.util.Vector;

public class NodeIdentifiersProvider implements IdentifiersProvider{
  
  public static final String NODE_DESCRIPTION="NodeDescription";
  public static final String NODE_LONG_LABEL="NodeLongLabel";
  public static final String NODE_LABEL="NodeLabel";
  public static final String NODE_KEY="NodeKey";  

  /**
   * Shared by all provider instances, and getIdentifiers returns this vector itself rather than a
   * copy, so a caller that changes it changes every lookup.
   */
  private static Vector identifiers;

  static {
    identifiers= new Vector(4);
    identifiers.addElement(NODE_DESCRIPTION);
    identifiers.addElement(NODE_LONG_LABEL);
    identifiers.addElement(NODE_LABEL);
    identifiers.addElement(NODE_KEY);
  }

  public Term getTerm(String name) {
    for (int i=identifiers.size()-1; i>=0; --i) {
      if (name.toLowerCase().equals( ((String)identifiers.elementAt(i)).toLowerCase())) {
        // The term keeps the name as the caller wrote it, e.g. "nodekey" matches NODE_KEY and
        // yields a term named "nodekey"; NodeTerm then resolves its kind by the same case-blind
        // comparison.
        return new NodeTerm(name);
      }
    }
    return null;
  }

  public void registerInto(ExprContext exprCtx) {
    exprCtx.addIdentifiersProvider(this);
  }

  public java.util.Vector getIdentifiers() {
    return identifiers;
  }
  
  public String getCategory(){
  	return "CubeProfile";
  }
}
