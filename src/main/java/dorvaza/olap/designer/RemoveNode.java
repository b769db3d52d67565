/*
 * Deletes the selected designer-tree node from its parent after asking the user, then refreshes
 * the tree while keeping its expansion state. The constructor and update() enable the action only
 * for a removable node that is not a CubeDefUI. actionPerformed stores the selection in childPath,
 * which getEvent reads to build the parent path for the change event, and it resets childPath to
 * null before each return. The removal runs in order: commit editor changes, confirm or offer to
 * save, remove from the parent, fire the change event, re-expand paths and reselect.
 */
package dorvaza.olap.designer;

import dorvaza.util.I18N;
import dorvaza.util.StringUtilities;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.GUIUtilities;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

/**
 * Action that removes the selected node from the designer tree.
 */
public class RemoveNode
    extends AbstractAction {
  /** Designer tree. */
  protected JTree designer;

  /**
   * Selection path captured by actionPerformed; getEvent depends on it being set, so it is only
   * valid while an action is running.
   */
  protected Object[] childPath;

  private static I18N nodeResources = DesignerLauncher.resources;
  protected static final String REMOVE =
      nodeResources.getString("remove");

  protected final static ImageIcon REMOVE_IMAGE =
      GUIUtilities.getImageIcon(RemoveNode.class, "images/remove.gif");

  /**
   * RemoveNode constructor. Sets the corresponding
   * properties of the action.
   */
  public RemoveNode(JTree designer) {
    super(REMOVE);

    putValue(Action.LONG_DESCRIPTION, REMOVE);

    this.designer = designer;

    putValue(ActionUtilities.TOOLTIP_TEXT, REMOVE);
    putValue(Action.SMALL_ICON, REMOVE_IMAGE);

    if (designer.getSelectionPath() != null) {
      TreePath path = designer.getSelectionPath();
      Object[] treePath = path.getPath();
      DesignerNode dnode =
          (DesignerNode) path.getLastPathComponent();
      // For example, a removable DimensionDefUI enables the action, but a CubeDefUI keeps it
      // disabled even when it is removable.
      setEnabled( (dnode.isRemovable() && !(dnode instanceof CubeDefUI)));
    } else {
      setEnabled(false);
    }

  }

  /**
   * Removes the selected node from the tree. Nodes with children other
   * than a CubeDefUI need confirmation; a changed CubeDefUI may be saved first.
   * @param evt the ActionEvent of this performance.
   */
  public void actionPerformed(ActionEvent evt) {
    childPath = designer.getSelectionPath().getPath();
    int path_length = childPath.length;
    // The parent is the next-to-last path element, so the path [root, cube, dim] gives base = cube
    // and child = dim.
    DesignerNode base = (DesignerNode) childPath[path_length - 2];
    DesignerNode child = (DesignerNode) childPath[path_length - 1];
    if (child != null) {
      NodeEditor nE = child.getEditor();
      // Clicking the editor's apply button commits pending edits to the node before it is removed.
      if (nE != null) {
        JButton ok = nE.getApplyButton();
        if (ok != null)
          ok.doClick();
      }
    }
    // consult User if you want to remove the node
    if ( ! (child instanceof CubeDefUI)) {
      // A true result means the user declined the deletion, so the node is kept.
      if (notConfirmDelete(child)) {
        childPath = null;
        return;
      }
    }
    /* a changed cube definition may be saved before removing it */
    if (child instanceof CubeDefUI) {
      CubeDefUI cubeDefUI = (CubeDefUI) child;
      if (cubeDefUI.isCubeDefChanged()) {
        DesignerLauncher designer =
            ( ( (DesignerUI) this.designer.getModel().getRoot()).getDesignerLauncher());
        String yes = nodeResources.getString("yes");
        String no = nodeResources.getString("no");
        String cancel = nodeResources.getString("cancel");
        Object[] options = new Object[] {
            yes, no, cancel};
        String left = nodeResources.getString(
            "RemoveNode.caseCubeDefUIChanged.message");
        String right = nodeResources.getString(
            "DesignerUI.exit.caseCubeDefUIChanged.question");
        left = StringUtilities.getStringWithFormat(left);
        right = StringUtilities.getStringWithFormat(right);
        String[] message = {
            left, right};
        int answer = JOptionPane.showOptionDialog(
            designer, message,
            nodeResources.getString("RemoveNode.caseCubeDefUIChanged.title"),
            JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE,
            null, options, options[0]);
        // With custom options the dialog returns the index of the chosen button: 0 for yes, 1 for
        // no and 2 for cancel, which match the JOptionPane constants. Closing the dialog returns
        // CLOSED_OPTION, which is handled like cancel.
        switch (answer) {
          case JOptionPane.YES_OPTION:
            Save.actionPerformed(designer, cubeDefUI);
            break;
          case JOptionPane.NO_OPTION:

            break;
          case JOptionPane.CLOSED_OPTION:
          case JOptionPane.CANCEL_OPTION:
            childPath = null;
            return;
        }
      }
    }
    if (base.removeChild(child)) {
      // The selection listener is switched off while the tree is rebuilt, so the intermediate
      // selection changes do not reach it.
      DesignerUtilities.getDesigner(designer).setEnableSelectionListener(false);
      // The expanded paths are recorded before the event is fired, and afterwards only those that
      // still map to a row (the row is not -1) are expanded again.
      Enumeration paths = designer.getExpandedDescendants(designer.
          getPathForRow(0).getParentPath());
      ( (DesignerModel) designer.getModel()).fireContentsChangedEvent(
          getEvent());
      while (paths.hasMoreElements()) {
        TreePath path = (TreePath) paths.nextElement();
        if (designer.getRowForPath(path) != -1) {
          designer.expandPath(path);
        }
      }
      // Enable Selection
      DesignerUtilities.getDesigner(designer).setEnableSelectionListener(true);
      // Clearing the selection first makes the next call register as a change even if the parent
      // was already selected; the new selection is the parent path taken from getEvent.
      designer.setSelectionPath(null);
      designer.setSelectionPath(new TreePath(getEvent().getPath()));
    }
    // When the parent is the DesignerUI root, the selection is replaced by a path that holds only
    // the root.
    if (base instanceof DesignerUI) {
      DesignerUI designerUI = (DesignerUI) designer.getModel().getRoot();
      Object[] p = {
          designerUI};
      designer.getSelectionModel().setSelectionPaths(new TreePath[] {
          new TreePath(p)});
    }
    childPath = null;
    System.gc();
    System.gc();
    System.gc();
  }

  /**
   * Recomputes the enabled state using the same rule as the constructor, for a selection that has
   * changed.
   */
  protected void update() {
    if (designer.getSelectionPath() != null) {
      TreePath path = designer.getSelectionPath();
      Object[] treePath = path.getPath();
      DesignerNode dnode =
          (DesignerNode) path.getLastPathComponent();
      setEnabled( (dnode.isRemovable() && !(dnode instanceof CubeDefUI)));
    } else {
      setEnabled(false);
    }
  }

  /**
   * Returns true when the user refuses the deletion. A node with no children is never asked about
   * and returns false, and the message shown depends on the node's type.
   */
  protected boolean notConfirmDelete(DesignerNode childNode) {
    if (childNode.getChildCount() != 0) {
      String yes = nodeResources.getString("yes");
      String no = nodeResources.getString("no");
      Object[] options = new Object[] {
          yes, no};
      String message;
      if (childNode instanceof DimensionDefUI) {
        message = nodeResources.getString("removeMessage");
      }
      else if (childNode instanceof SQLDBDefUI) {
        message = nodeResources.getString("removeConection");
      }
      else {
        message = nodeResources.getString("defaultNodeMesage");
      }
      message = StringUtilities.getStringWithFormat(message);
      int answer = JOptionPane.showOptionDialog(
          DesignerUtilities.getDesigner(childNode), message,
          nodeResources.getString("RemoveNode.caseCubeDefUIChanged.title"),
          JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
          null, options, options[0]);
      // Any answer other than Yes cancels the deletion, including No (1) and closing the dialog
      // (-1).
      if (answer != JOptionPane.YES_OPTION) {
        return true;
      }
    }
    return false;
  }

  /**
   * Drops the last element of childPath to get the parent's path, so [root, cube, dim] becomes
   * [root, cube].
   */
  protected TreeModelEvent getEvent() {
    Object[] newPath = new Object[childPath.length - 1];
    for (int i = 0; i < newPath.length; i++) {
      newPath[i] = childPath[i];
    }
    return new TreeModelEvent(this, newPath);
  }

}
