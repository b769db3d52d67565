/*
 * Indexes one hierarchy's levels by name and, below each level, its members. The constructor first
 * registers itself on the hierarchy, then creates one MdmLevel per level, each with a LevelMembers
 * child holding that level's nodes.
 */
package dorvaza.olap.mdm;

import com.dorvaza.o3.engine.mdx.context.Level;
import com.dorvaza.o3.engine.mdx.context.Member;

public class HierarchyLookup extends NodeTree {

  protected MdmHierarchy hierarchy;

  /**
   * Initialized after the NodeTree constructor has run, so it takes whatever value that
   * constructor left in maxChildren.
   */
  protected int levelCount = maxChildren;

  public HierarchyLookup(MdmHierarchy hierarchy) {
    super(1, hierarchy.getDepth());
    this.hierarchy = hierarchy;
    hierarchy.setIndex(this);
    createLevels();
  }

  public Level findLevel(String name) {
    return (Level) lookup(2, name);
  }

  public Member findMember(String name) {
    return (Member) lookup(3, name);
  }

  private void createLevels() {
    for (int i = 0; i < levelCount; i++) {
      MdmLevel level = new MdmLevel(hierarchy, "level" + i, i);
      put(level.getName(), level); // put from father to refer to level
      LevelMembers levelMembers = new LevelMembers(level);
      addChild(levelMembers);
    }
  }

}
