/*
 * A named level of an MdmHierarchy; its members are looked up by name through the LevelMembers
 * that registers itself via setMembers.
 */
package dorvaza.olap.mdm;

import com.dorvaza.o3.engine.mdx.context.Hierarchy;
import com.dorvaza.o3.engine.mdx.context.Level;
import com.dorvaza.o3.engine.mdx.context.Member;

public class MdmLevel implements Level {

  protected MdmHierarchy hierarchy;

  protected String name;

  protected LevelMembers members;

  /**
   * Number of first-child steps from the hierarchy root to this level's nodes, as LevelMembers
   * uses it.
   */
  protected int depth;

  public MdmLevel(MdmHierarchy hierarchy, String name, int depth) {
    this.hierarchy = hierarchy;
    this.depth = depth;
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public Hierarchy getHierarchy() {
    return hierarchy;
  }

  public Member getMember(String name) {
    return members.findMember(name);
  }

  public Member getDefaultMember() {
    return null;
  }

  public void setMembers(LevelMembers members) {
    this.members = members;
  }

  public int getDepth() {
    return depth;
  }

}
