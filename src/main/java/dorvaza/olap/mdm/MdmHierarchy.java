/*
 * Presents one root of a dimension through the Hierarchy interface: the main root for index 0,
 * otherwise alternate root index - 1. Level and member lookups by name go to a HierarchyLookup,
 * which attaches itself through setIndex.
 */
package dorvaza.olap.mdm;

import com.dorvaza.o3.engine.mdx.context.Dimension;
import com.dorvaza.o3.engine.mdx.context.Hierarchy;
import com.dorvaza.o3.engine.mdx.context.Level;

import dorvaza.o3.schema.Member;

public class MdmHierarchy implements Hierarchy {

  protected DefaultDimension dimension;

  protected String name;

  protected HierarchyLookup lookup;

  int depth, rootIndex;

  public MdmHierarchy(DefaultDimension dimension, String name, int rootIndex) {
    this.dimension = dimension;
    this.name = name;
    this.rootIndex = rootIndex;

    Member node = rootIndex == 0 ? dimension.getMainRoot()
      : dimension.getAlternateRoot(rootIndex - 1);

    // Counts the nodes down the first-child chain, root and leaf included; a chain of root, year
    // and month with month as the leaf gives 3.
    depth = 1;
    while (!node.isLeaf()) {
      node = node.getChild(0);
      depth++;
    }
  }

  public String getName() {
    return name;
  }

  public Dimension getDimension() {
    return dimension;
  }

  public Level getLevel(String name) {
    // Fails until setIndex has been called, which the HierarchyLookup constructor does.
    return lookup.findLevel(name);
  }

  public com.dorvaza.o3.engine.mdx.context.Member getMember(String name) {
    return lookup.findMember(name);
  }

  public com.dorvaza.o3.engine.mdx.context.Member getDefaultMember() {
    return null;
  }

  public void setIndex(HierarchyLookup lookup) {
    this.lookup = lookup;
  }

  public int getDepth() {
    return depth;
  }

  public Member getRoot() {
    return rootIndex == 0 ? dimension.getMainRoot() : dimension.getAlternateRoot(rootIndex - 1);
  }

}
