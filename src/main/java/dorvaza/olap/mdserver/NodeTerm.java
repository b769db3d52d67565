/*
 * Expression term that reads one property of a schema member: the constructor fixes which property
 * from the identifier name, linkTo supplies the member, and eval pushes that property's value onto
 * the evaluation stack. For a recognised name, linkTo must run before eval, since eval reads the
 * linked member directly.
 */
package dorvaza.olap.mdserver;

import dorvaza.expr.EvalContext;
import dorvaza.expr.EvalException;
import dorvaza.expr.LinkeableTerm;
import dorvaza.expr.TermAdapter;
import dorvaza.o3.schema.Member;

public class NodeTerm extends TermAdapter
                      implements LinkeableTerm {

  private String name;
  private String lowerName;
  private Member member;
  /**
   * One of the four constants below, or -1 when the name matches none of the provider's
   * identifiers.
   */
  private int kind;
  
  public static final int NODE_DESCRIPTION=0;
  public static final int NODE_LABEL=1;
  public static final int NODE_LONG_LABEL=2; 
  public static final int NODE_KEY=3;  

  public NodeTerm(String n) {
    name=n;
    lowerName=name.toLowerCase();
    resolveKind();
  }

  public void eval(EvalContext ctx)
    throws EvalException {
    
    // With kind -1 nothing is pushed; the description identifier reads the member's long
    // description, while the long label reads its description.
    switch (kind){
      
      case NODE_DESCRIPTION: ctx.push(member.getLongDescription());
                             break;
      case NODE_LABEL: ctx.push(member.getLabel());
                       break;
      case NODE_LONG_LABEL: ctx.push(member.getDescription());
                            break;
      case NODE_KEY: ctx.push(member.getName());
                     break;
    }
    
  }

  public void evalToString(EvalContext ctx, boolean full)
    throws EvalException {
    ctx.push(name);
  }

  public String getName() { return name; }

  public void linkTo(Object o) {
    // Any other object is ignored, and the member linked earlier, if any, stays in place.
    if (o instanceof Member) member= (Member) o;
  }

  public String getOpInternalName() {
    return name;
  }

  
  private void resolveKind(){
    
    kind=-1;
    
    if (lowerName.equals(NodeIdentifiersProvider.NODE_DESCRIPTION.toLowerCase())){
      
      kind=NODE_DESCRIPTION;
    }
    if (lowerName.equals(NodeIdentifiersProvider.NODE_LABEL.toLowerCase())){
       
       kind=NODE_LABEL;
    }
    if (lowerName.equals(NodeIdentifiersProvider.NODE_LONG_LABEL.toLowerCase())){
       
       kind=NODE_LONG_LABEL;
    }
    if (lowerName.equals(NodeIdentifiersProvider.NODE_KEY.toLowerCase())){
  
       kind=NODE_KEY;
    }
    
  }
}
