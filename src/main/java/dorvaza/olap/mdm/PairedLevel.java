/*
 * Joins two hierarchy nodes into one named level by delegating: getFromQueryValue, findAncestor
 * and getQueryLevel go to the from-node, while getToQueryValue and findDescendant go to the
 * to-node.
 */
package dorvaza.olap.mdm;

/**
 * A level that is composed of a from and a to level.<br>
 */ 
public class PairedLevel extends DimensionTreeNode {
  HierarchyNode fromLevel;
  HierarchyNode toLevel;

  public PairedLevel(HierarchyNode from, HierarchyNode to, String name) {
    // The dimension comes from the from-node; the to-node's dimension is not checked against it.
    super(from.getDimension());
    this.setName(name);
    this.fromLevel = from;
    this.toLevel = to;
  }

  public int getToQueryValue(int bottomLevel, int atLevel) {
    return toLevel.getToQueryValue(bottomLevel,atLevel);
  }

  public HierarchyNode findDescendant(int atLevel, int descendantLevel) { 
    return toLevel.findDescendant(atLevel,descendantLevel);
  }

  public int getFromQueryValue(int bottomLevel, int atLevel) {
    return fromLevel.getFromQueryValue(bottomLevel,atLevel);
  }

  public HierarchyNode findAncestor(int atLevel, int ancestorLevel) {    
    return fromLevel.findAncestor(atLevel,ancestorLevel);
  }

  public int getQueryLevel() {
    return fromLevel.getQueryLevel();
  }
}
