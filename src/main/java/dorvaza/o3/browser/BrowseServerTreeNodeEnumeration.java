/*
 * Walks a BrowseServerTreeNode's children in index order. nextElement returns null instead of
 * throwing once the children are exhausted, and each check reads the live child count, so children
 * added during the walk are seen.
 */
package dorvaza.o3.browser;

import java.util.Enumeration;

/**
 * Representa el <code>java.util.Eumeration</code> correspondiente
 * a un nodo BrowseServerTreeNode.
 */

class BrowseServerTreeNodeEnumeration
    implements Enumeration {

  private BrowseServerTreeNode node;
  private int index;

  public BrowseServerTreeNodeEnumeration(BrowseServerTreeNode node) {
    this.node = node;
    index = 0;
  }

  public boolean hasMoreElements() {
    return (index < node.getChildCount());
  }

  public Object nextElement() {
    Object retval = null;
    if (hasMoreElements()) {
      retval = node.getChildAt(index);
      index++;
    }
    return retval;
  }

}
