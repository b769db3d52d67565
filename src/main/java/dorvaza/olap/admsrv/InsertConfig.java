package dorvaza.olap.admsrv;

import dorvaza.util.I18N;
import dorvaza.util.swing.ActionUtilities;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

/**
 * Action to insert new nodes.
 */
public class InsertConfig extends AbstractAction {
  /**
   * Shares the resource bundle of AddConfig, so the "insertConfig" key is looked up there.
   */
  private static I18N resources = AddConfig.resources;
  protected static final String INSERT_CONFIG = resources
          .getString("insertConfig");
  // Image for this action:
  protected static final String INSERT_CONFIG_IMAGE = "images/insertConfig.gif";

  protected JTree designer;
  protected int type;
  /**
   * Holds the selection path last read; getEvent builds its event from it, so it must be refreshed
   * before getEvent is called.
   */
  protected Object[] childPath;

  /**
   * The selected node is taken as the sibling the new node will follow, so its parent (next to
   * last on the path) supplies the description; the path needs at least two elements.
   */
  public InsertConfig(JTree designer, int type) {
    super(INSERT_CONFIG);
    // Remember what to do
    this.designer = designer;
    this.type = type;
    // Get the parent node from the selection
    TreePath path = designer.getSelectionPath();
    if (path != null) {
      childPath = path.getPath();
      int index = childPath.length;
      ConfigNode father = (ConfigNode) childPath[index - 2];
      // type indexes the parent's supported children, e.g. type 1 names the second supported child
      // type.
      putValue(Action.LONG_DESCRIPTION, INSERT_CONFIG + " "
              + father.getSupportedChilds().elementAt(type));
      putValue(ActionUtilities.TOOLTIP_TEXT, INSERT_CONFIG + " "
              + father.getSupportedChilds().elementAt(type));
    }
    // Put image
    URL imageURL = getClass().getResource(INSERT_CONFIG_IMAGE);
    // A missing image leaves the action without an icon instead of failing.
    if (imageURL != null) {
      ImageIcon icon = new ImageIcon(imageURL);
      putValue(Action.SMALL_ICON, icon);
    }
    // Check state:
    setEnabled(AdmServer.isEnabledActions());
  }

  /**
   * Uses the selection at the time of the action, not at construction; with no selection, path is
   * null and this throws.
   */
  public void actionPerformed(ActionEvent evt) {
    // Get the actual selection path:
    TreePath path = designer.getSelectionPath();
    childPath = path.getPath();
    int n = childPath.length;
    // The father is next to last:
    ConfigNode father = (ConfigNode) childPath[n - 2];
    // The child is last:
    ConfigNode child = (ConfigNode) childPath[n - 1];
    // The new node goes right after this position among the parent's children.
    int index = father.getIndexOfChild(child);

    // New child
    ConfigNode newChild = new ConfigNode(designer, father.getNewChild(type));
    // Inserted right after the selected child, e.g. a child at index 2 puts the new node at index
    // 3.
    father.insertChild(newChild, index + 1);
    // Notify that a node was inserted
    AdmServerModel model = (AdmServerModel) designer.getModel();
    // getEvent reads childPath, which was reset from the current selection above.
    model.fireContentsChangedEvent(getEvent());
    // Expand to see changes
    AdmServerUI.expandPathForInsertAction(designer, new TreePath(childPath),
            newChild);
  }

  /** Get the event for notifying */
  protected TreeModelEvent getEvent() {
    // Drops the last element, the selected child; e.g. the path [root, A, B] gives [root, A], the
    // parent that received the new node.
    Object[] path = new Object[childPath.length - 1];
    for (int i = 0; i < path.length; i++) {
      path[i] = childPath[i];
    }
    return new TreeModelEvent(this, path);
  }
}
