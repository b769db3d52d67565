package dorvaza.olap.mdcalc;

import dorvaza.olap.mdm.MemberNode;

/** <P>
 * Define el rango que incluye un nodo genérico.
 */
class NodeSpan {
  public MemberNode from;
  public MemberNode to;
  private final DimensionAxis owner ;
  public NodeSpan(DimensionAxis owner, MemberNode from, MemberNode to){
     this.owner = owner;
     this.from = from;
     this.to = to;
  }
  public NodeSpan(DimensionAxis owner, MemberNode from){
    this(owner, from,from);
  }
}
