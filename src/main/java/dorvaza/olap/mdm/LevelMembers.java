/*
 * Indexes every node at one level of a hierarchy by its label and marks each node with that level.
 */
package dorvaza.olap.mdm;

import com.dorvaza.o3.engine.mdx.context.Member;

public class LevelMembers extends NodeTree {

  MdmLevel level;

  public LevelMembers(MdmLevel level) {
    super(2, 0);
    this.level = level;
    level.setMembers(this);
    createMembers();
  }

  public Member findMember(String name) {
    return (Member) lookup(3, name);
  }

  private void createMembers() {
    int depth = level.getDepth();
    dorvaza.o3.schema.Member node = ((MdmHierarchy) level.getHierarchy()).getRoot();
    // Follows first children depth times from the root to reach the leftmost node of the level;
    // depth 0 stays at the root.
    for (int i = 0; i < depth; i++) {
      node = node.getChild(0);
    }

    DimensionNodeIterator it = new DimensionNodeIterator(node);

    do {
      dorvaza.o3.schema.Member actualNode = it.getActualNode();
      ((HierarchyNode) actualNode).setContextLevel(level);
      put(actualNode.getLabel(), actualNode);
    } while (it.moveRight());
  }

}
