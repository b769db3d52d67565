/*
 * A toolbar/menu action that moves the selected tree node one position up or down among its
 * siblings. actionPerformed asks the parent to reorder, tells the tree model that the parent's
 * children changed, and then fires order-change events on the cube for dimensions and for
 * dimension or date levels. update enables the action only when the selection has a parent, is
 * movable and is not already at the first or last position. childPath is set in actionPerformed,
 * read by the fire helpers and cleared when the move completes.
 */
package dorvaza.olap.designer;

import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.GUIUtilities;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;

public class Move extends AbstractAction
{
  /**
   * Selection path of the node being moved, kept only for the duration of actionPerformed.
   */
  protected Object[] childPath;
  private JTree tree;
  private boolean up;
  protected static I18N resources = DesignerLauncher.resources;
  protected static String UP = resources.getString("up");
  protected static String DOWN = resources.getString("down");
  protected static final ImageIcon DOWN_ICON = GUIUtilities.getImageIcon(Move.class, "images/moveDown.gif");

  protected static final ImageIcon UP_ICON = GUIUtilities.getImageIcon(Move.class, "images/moveUp.gif");

  public Move(JTree tree, boolean up)
  {
    this.up = up;
    this.tree = tree;

    if (up) {
      putValue(LONG_DESCRIPTION, UP);
      putValue(SMALL_ICON, UP_ICON);

      putValue(ActionUtilities.TOOLTIP_TEXT, UP);
    }
    else {
      putValue(LONG_DESCRIPTION, DOWN);
      putValue(SMALL_ICON, DOWN_ICON);

      putValue(ActionUtilities.TOOLTIP_TEXT, DOWN);
    }

    // Sets the initial enabled state from the current selection; update is protected, so callers
    // can re-run it when the selection changes.
    update();
  }

  public void actionPerformed(ActionEvent event) {
    this.childPath = this.tree.getSelectionPath().getPath();
    int length = this.childPath.length;
    DesignerNode parent = (DesignerNode)this.childPath[(length - 2)];
    DesignerNode child = (DesignerNode)this.childPath[(length - 1)];
    // This is the position before the move; it is the index passed to the order-change events. For
    // example, moving a level up from index 2 calls setChildIndex(child, 1) and reports index 2.
    int index = parent.getIndexOfChild(child);
    boolean moved = parent.setChildIndex(child, this.up ? index - 1 : index + 1);

    if (!moved) {
      Log.warning("Cannot move");
      return;
    }
    ((DesignerModel)this.tree.getModel()).fireContentsChangedEvent(getEvent());

    if (((child instanceof DimensionDefUI)) || ((child instanceof DateDefUI))) {
      fireDimensionOrderChangeEvent(index);
    }
    else if (((child instanceof DimensionLevelDefUI)) || ((child instanceof DateLevelDefUI)))
    {
      // The element three from the end is the dimension's parent, so this gives the dimension's
      // position among its siblings.
      int parentIndex = ((DesignerNode)this.childPath[(length - 3)]).getIndexOfChild(parent);

      fireDimensionLevelsOrderChangeEvent(index, parentIndex);

      // Date levels produce both a dimension-level event and a date-level event.
      if ((child instanceof DateLevelDefUI))
        fireDateLevelsOrderChangeEvent(index, parentIndex);
    }
    this.childPath = null;
  }

  protected void fireDimensionLevelsOrderChangeEvent(int levelIndex, int dimensionIndex)
  {
    // Element 1 of the path is the node just below the tree root; events are sent only when that
    // node is a CubeDefUI.
    if ((this.childPath[1] instanceof CubeDefUI))
      if (this.up)
        ((CubeDefUI)this.childPath[1]).fireDimensionLevelsChangeEvent(NodeChangeEvent.DIMENSION_LEVEL_ORDER_CHANGE_UP_TYPE, levelIndex, dimensionIndex, "");
      else
        ((CubeDefUI)this.childPath[1]).fireDimensionLevelsChangeEvent(NodeChangeEvent.DIMENSION_LEVEL_ORDER_CHANGE_DOWN_TYPE, levelIndex, dimensionIndex, "");
  }

  protected void fireDateLevelsOrderChangeEvent(int levelIndex, int dimensionIndex)
  {
    if ((this.childPath[1] instanceof CubeDefUI))
      if (this.up)
        ((CubeDefUI)this.childPath[1]).fireDateLevelsChangeEvent(NodeChangeEvent.DIMENSION_LEVEL_ORDER_CHANGE_UP_TYPE, levelIndex, dimensionIndex, "");
      else
        ((CubeDefUI)this.childPath[1]).fireDateLevelsChangeEvent(NodeChangeEvent.DIMENSION_LEVEL_ORDER_CHANGE_DOWN_TYPE, levelIndex, dimensionIndex, "");
  }

  protected void fireDimensionOrderChangeEvent(int index)
  {
    if ((this.childPath[1] instanceof CubeDefUI))
      if (this.up)
        ((CubeDefUI)this.childPath[1]).fireDimensionChangeEvent(NodeChangeEvent.DIMENSION_ORDER_CHANGE_UP_TYPE, index);
      else
        ((CubeDefUI)this.childPath[1]).fireDimensionChangeEvent(NodeChangeEvent.DIMENSION_ORDER_CHANGE_DOWN_TYPE, index);
  }

  protected TreeModelEvent getEvent()
  {
    this.childPath = this.tree.getSelectionPath().getPath();

    // Drops the last element, so with a path [root, cube, dimension] the event is built on [root,
    // cube].
    Object[] parentPath = new Object[this.childPath.length - 1];
    for (int i = 0; i < parentPath.length; i++)
      parentPath[i] = this.childPath[i];
    return new TreeModelEvent(this, parentPath);
  }

  protected void update() {
    if (this.tree.getSelectionPath() != null) {
      Object[] path = this.tree.getSelectionPath().getPath();
      int length = path.length;

      setEnabled(true);

      // A path of length 1 is the root alone, which has no parent and cannot move. Otherwise Up is
      // disabled at index 0 and Down at the last index, which keeps setChildIndex within bounds.
      if (length > 1) {
        DesignerNode parent = (DesignerNode)path[(length - 2)];
        DesignerNode child = (DesignerNode)path[(length - 1)];
        int childCount = parent.getChildCount();

        if (!child.isMovable())
          setEnabled(false);
        else if (this.up)
        {
          if (parent.getIndexOfChild(child) == 0)
            setEnabled(false);
        }
        else if (parent.getIndexOfChild(child) == childCount - 1)
          setEnabled(false);
      }
      else {
        setEnabled(false);
      }
    } else {
      setEnabled(false);
    }
  }
}
