package dorvaza.olap.mdm;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * A level alias whose query bounds are taken from the reference nodes
 * reached along its first and last children.<br>
 *
 * @see ReferenceNode
 */
public class LevelAlias extends HierarchyNode {

  protected boolean labelApplied = false;
  protected HierarchyNode primary;   // reference node reached through first children
  protected HierarchyNode secondary; // reference node reached through last children
  protected int level2;

  LevelAlias(DefaultDimension dim) {
    super(dim);
  }

  LevelAlias(DefaultDimension owner, String name) {
    super(owner);
    setName(name);
  }

  LevelAlias(HierarchyNode node) {
    this(node.dimension);
    super.name = node.getName();
    super.description = node.description;
    this.level2 = node.level;
  }

  LevelAlias(DefaultDimension dim, ObjectInputStream inputStream, int version, int flags) throws IOException {
    super(dim, inputStream, version, flags);
  }

  /**
   * The query level is the lower of the two reference nodes' query levels; both are cast to
   * MemberNode, so each must be one.
   */
  public int getQueryLevel() {
    return Math.min( getSecondary().getQueryLevel(),
      getPrimary().getQueryLevel() );
  }

  public HierarchyNode findAncestor(int descendantLevel, int ancestorLevel) {
    return getPrimary().findAncestor(descendantLevel,ancestorLevel);
  }

  public HierarchyNode findDescendant(int ancestorLevel, int descendantLevel) {
    return getSecondary().findDescendant(ancestorLevel,descendantLevel);
  }

  public int getClassCode() {
    return 5;
  }

  public String getLabel() {
    // The label is formatted from the name once and cached; a later name change does not update
    // it.
    if(!labelApplied) {
      setLabel(dorvaza.olap.mdm.DateLabels.format(getName()));
      labelApplied = true;
    }
    return super.getLabel();
  }

  /**
   * Resolved lazily on first use; resolveAncestors fills both ends together.
   */
  protected HierarchyNode getPrimary() {
    if(primary==null)
      resolveAncestors();
    return primary;
  }

  protected HierarchyNode getSecondary() {
    if(secondary==null)
      resolveAncestors();
    return secondary;
  }

  /**
   * Walks first and last children, each path stopping at the first ReferenceNode it reaches,
   * so the two paths may take different numbers of steps.
   */
  protected void resolveAncestors() {
    // descend along first and last children until both ends are reference nodes
    HierarchyNode left = this, right = this;
    // A path that reaches a ReferenceNode first stays there while the other keeps descending.
    while(!(left instanceof ReferenceNode) || !(right instanceof ReferenceNode)) {
      if(!(left instanceof ReferenceNode))
        left = left.getFirstChild();
      if(!(right instanceof ReferenceNode))
        right = right.getLastChild();
    }
    primary = left;
    secondary = right;
  }

  protected int getLevel2() {
    return level2;
  }
}
