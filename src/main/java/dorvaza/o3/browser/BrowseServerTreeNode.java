package dorvaza.o3.browser;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.tree.TreeNode;

/**
 * Represents each item in the BrowseServerTree. An item can be the following.
 * TYPE_ROOT- the root item of the tree.
 * TYPE_CUBE- a generic item in the tree.
 * TYPE_VIEW- a view item in the tree.
 *
 * In case of a TYPE_VIEW the group is set as follows.
 * 0 - a public view.
 * 1 - a private view.
 * 2 - a view that belongs to a group.
 * In this case a groupName is set indicating the name of the group of the view.
 */
public class BrowseServerTreeNode
    implements TreeNode {

  private String name;
  private String groupName;
  private int group;
  private int type;
  private BrowseServerTreeNode parent;
  /**
   * The children list is never null; child order is insertion order.
   */
  private ArrayList children;
  public final static int TYPE_CUBE = 0;
  public final static int TYPE_VIEW = 1;
  public final static int TYPE_ROOT = 2;

  /**
   * Creates a root node
   * @param name root name
   */
  public BrowseServerTreeNode(String name) {
    this.name = name;
    this.groupName = null;
    this.group = 0;
    this.type = TYPE_ROOT;
    this.children = new ArrayList();
    this.parent = null;

  }

  public BrowseServerTreeNode(BrowseServerTreeNode parent,
                              String name,
                              String groupName,
                              int group,
                              int type) {
    this.name = name;
    this.groupName = groupName;
    this.group = group;
    this.type = type;
    this.children = new ArrayList();
    this.parent = parent;
  }

  /**
   * Returns null instead of an empty Enumeration when there are no children, so callers must check
   * for it.
   */
  public java.util.Enumeration children() {
    if (getChildCount() > 0) {
      return (Enumeration) new BrowseServerTreeNodeEnumeration(this);
    }
    else {
      return null;
    }
  }

  /**
   * Tied to having children, so an empty cube reports that it allows none.
   */
  public boolean getAllowsChildren() {
    return (children.size() > 0) ? true : false;
  }

  /**
   * An index past the end gives null; a negative index throws from the list.
   */
  public TreeNode getChildAt(int index) {
    return ( (children.size() > index) ? (TreeNode) children.get(index) :
            null);
  }

  public int getChildCount() {
    return children.size();
  }

  public int getIndex(TreeNode child) {
    return children.indexOf(child);
  }

  public TreeNode getParent() {
    return parent;
  }

  public boolean isLeaf() {
    return (children.size() == 0) ? true : false;
  }

  public void addChild(BrowseServerTreeNode child) {
    children.add(child);
  }

  public String getName() {
    return this.name;
  }

  public String getGroupName() {
    return this.groupName;
  }

  public int getGroup() {
    return this.group;
  }

  public int getType() {
    return this.type;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Only meaningfull if the type is set to TYPE_VIEW
   */
  public void setGroupName(String groupName) {
    this.groupName = groupName;
  }

  /**
   * Only meaningfull if the type is set to TYPE_VIEW
   */
  public void setGroup(int group) {
    this.group = group;
  }

  public void setType(int type) {
    this.type = type;
  }

  /**
   * Return this tree node's name. It appends the group info if needed.
   * @return this tree node's name. It appends the group info if needed.
   */
  public String toString() {
    String retval = getName();
    if (getType() == TYPE_VIEW) {
      switch (getGroup()) {
        case 0:
          retval = retval + " (Public)";
          break;

        case 1:
          retval = retval + " (Private)";
          break;

        case 2:
          // For a group view a null group name shows as "(null)".
          retval = retval + " (" + getGroupName() + ")";
          break;
      }
    }
    return retval;

  }

}
