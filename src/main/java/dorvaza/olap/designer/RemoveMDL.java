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
 * Given two I18N's (resources and designerConfig), initialized
 * in the static part, this action removes a cube definition (.mdl)
 * node from the designer tree.
 *
 * The action is disabled if the cubeDefUI is null
 */
public class RemoveMDL extends AbstractAction {
  /** Main window's frame. */
  protected DesignerLauncher frame;

  /** Designer tree. */
  protected JTree designer;

  /** Designer UI. */
  protected DesignerUI designerUI;

  /** Path of the selected node while the action runs. */
  protected Object[] childPath;

  /** The CubeDefUI node of OLAP tree. */
  protected CubeDefUI cubeDefUI;

  /** The i18n bundle containing the texts of this class. */
  protected static I18N resources = DesignerLauncher.resources;

  /** The i18n bundle containing the texts of parameters of this class. */
  protected static I18N designerConf = SQLQueryEditor.designerConfig;

  /** Image path of this action. */
  protected final static String REMOVING_MDL_IMAGE =
      "images/removeMDL.gif";

  /**
   * Icon path for the error image; ERROR_ICON is built from it.
   */
  protected final static String ERROR_IMAGE =
      "images/error.gif";

  /**
   * Icon path for the ok image; OK_ICON is built from it.
   */
  protected final static String OK_IMAGE =
      "images/ok.gif";

  /** The name and tool tip's text of this action. */
  protected final static String REMOVE_MDL =
      resources.getString("removeMDL");

  /** The default directory of schemas.*/
  protected static final String DEFAULT_DIRECTORY =
      resources.getString("defaultSchemaDirectoy");

  /** The default extension of file.*/
  protected static final String DEFAULT_EXTENSION =
      designerConf.getString("defaultSchemaExtension");

  /**
   * Current and older cube definition file extensions, kept as fixed literals rather than read
   * from the designer configuration.
   */
  protected static final String MODERN_EXTENSION = ".mdl";
  protected static final String OLD_EXTENSION = ".def";


  /** The icon of this action. */
  protected final static ImageIcon REMOVE_MDL_IMAGE =
      GUIUtilities.getImageIcon(RemoveMDL.class, REMOVING_MDL_IMAGE);

  /** The image of this action. */
  protected final static ImageIcon REMOVE_MDL_ICON =
      GUIUtilities.getImageIcon(RemoveMDL.class, REMOVING_MDL_IMAGE);

  /**
   * Loaded once when the class initializes, like the other icons.
   */
  protected final static ImageIcon ERROR_ICON =
      GUIUtilities.getImageIcon(RemoveMDL.class, ERROR_IMAGE);

  protected final static ImageIcon OK_ICON =
      GUIUtilities.getImageIcon(RemoveMDL.class, OK_IMAGE);

  /**
   * RemoveMDL constructor. Sets the corresponding
   * properties of the action.
   */
  public RemoveMDL(DesignerLauncher frame, JTree designer, DesignerUI designerUI) {
    // The name is read from the bundle during static initialization, so DesignerLauncher.resources
    // must already be set when this class loads.
    super(REMOVE_MDL);
    putValue(Action.LONG_DESCRIPTION, REMOVE_MDL);
    this.designerUI = designerUI;
    this.frame = frame;
    this.designer = designer;

    putValue(ActionUtilities.TOOLTIP_TEXT, REMOVE_MDL);
    putValue(Action.SMALL_ICON, REMOVE_MDL_IMAGE);
    // cubeDefUI is never assigned before this line, so the action always starts disabled until
    // setCubeDefUI gives it a node.
    if (cubeDefUI == null)
        setEnabled(false);
  }


  /**
   * Removes the cube definition from the tree, first offering to save
   * it if it was changed.
   * @param evt the ActionEvent of this performance.
   */
  public void actionPerformed(ActionEvent evt) {
    // Relies on cubeDefUI being set and having a DesignerUI parent; the action is enabled only
    // after setCubeDefUI with a non-null value.
    Object nodeSelected = DesignerUtilities.getSelectedDesignerNode(
        ( (DesignerUI) cubeDefUI.getParent()).getDesigner());

    DesignerUI base = (DesignerUI) designer.getModel().getRoot();
    // Needs a current tree selection; childPath[1] below is taken as the node directly under the
    // root.
    childPath = designer.getSelectionPath().getPath();

    if ( nodeSelected != null) {
      NodeEditor nE = ( (DesignerNode) nodeSelected).getEditor();
      // Clicking the editor's apply button commits pending edits first, so the changed flag
      // checked next reflects them.
      if (nE != null) {
        JButton ok = nE.getApplyButton();
        if (ok != null)
          ok.doClick();
      }
    }

    // next case controls if cubeDefUI was changed
    if (cubeDefUI.isCubeDefChanged()) {

      // Shadows the tree field; from here to the end of this block "designer" is the launcher
      // window used as the dialog parent.
      DesignerLauncher designer =
          ( ( (DesignerUI) this.designer.getModel().getRoot()).getDesignerLauncher());

          /* Create the messages */
      String yes = resources.getString("yes");
      String no = resources.getString("no");
      String cancel = resources.getString("cancel");
      Object[] options = new Object[] {
          yes, no, cancel};
      String left = resources.getString(
                                "RemoveNode.caseCubeDefUIChanged.message");
      String right = resources.getString(
                                 "DesignerUI.exit.caseCubeDefUIChanged.question");
      left = StringUtilities.getStringWithFormat(left);
      right = StringUtilities.getStringWithFormat(right);
      String[] message = {
          left, right};
      int answer = JOptionPane.showOptionDialog(
          designer, message,
          resources.getString("RemoveNode.caseCubeDefUIChanged.title"),
          JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
          null, options, options[0]);

          // Closing the dialog returns CLOSED_OPTION, which is handled like cancel and keeps the
          // node.
          switch (answer) {
            case JOptionPane.YES_OPTION:

        // A failed or refused save aborts the removal and leaves the tree unchanged.
        if (!Save.actionPerformed(designer, cubeDefUI)) {
          childPath = null;
          return;
        }
            break;
            case JOptionPane.NO_OPTION:

              break;
            case JOptionPane.CLOSED_OPTION:
            case JOptionPane.CANCEL_OPTION:
              childPath = null;
              return;
          }

    }

    // Removes the top-level child of the root on the selected path, which may not be the selected
    // node itself.
    if (base.removeChild( (DesignerNode) childPath[1])) {
      // Selection events are muted while the model is rebuilt and expansion restored, so listeners
      // do not react to the passing states.
      DesignerUtilities.getDesigner(designer).setEnableSelectionListener(false);
      // Expansion state is captured before the contents-changed event, which collapses the tree;
      // only paths still present are re-expanded.
      Enumeration paths = designer.getExpandedDescendants(designer.
                                                          getPathForRow(0).
                                                          getParentPath());
      ( (DesignerModel) designer.getModel()).fireContentsChangedEvent(getEvent());
      while (paths.hasMoreElements()) {
        TreePath path = (TreePath) paths.nextElement();
        if (designer.getRowForPath(path) != -1)
          designer.expandPath(path);
      }
      // Enable Selection

      DesignerUtilities.getDesigner(designer).setEnableSelectionListener(true);
      // Clearing first makes the following set a real change, so selection listeners fire even if
      // the root was already selected.
      designer.setSelectionPath(null);
      designer.setSelectionPath(new TreePath(getEvent().getPath()));
    }

    // The root is always a DesignerUI, so this check always holds and the root ends up selected.
    if (base instanceof DesignerUI) {
      DesignerUI designerUI = (DesignerUI) designer.getModel().getRoot();
      Object[] p = {
          designerUI};
      designer.getSelectionModel().setSelectionPaths(new TreePath[] {
          new TreePath(p)});
    }
        // Cleared so the action keeps no reference to the removed nodes between runs.
        childPath = null;
        System.gc();
        System.gc();
        System.gc();
  }

  /**
   * Sets the cubeDefUI of this action.
   * @param cubeDefUI The cubeDefUI of this action.
   */
  protected void setCubeDefUI(CubeDefUI cubeDefUI) {
    this.cubeDefUI = cubeDefUI;
    // The action is usable only while it has a cube definition to remove.
    setEnabled(cubeDefUI != null);
  }

  /**
   * Gets the cubeDefUI of this action.
   * @return The cubeDefUI of this action.
   */
  protected CubeDefUI getCubeDefUI() {
    return cubeDefUI;
  }

  protected boolean notConfirmDelete(DesignerNode childNode) {
    if (childNode.getChildCount() != 0) {
      String yes = resources.getString("yes");
      String no = resources.getString("no");
      Object[] options = new Object[] {
          yes, no};
      String message;
      if (childNode instanceof DimensionDefUI) {
        message = resources.getString("removeMessage");
      }
      else if (childNode instanceof SQLDBDefUI) {
        message = resources.getString("removeConection");
      }
      else {
        message = resources.getString("defaultNodeMesage");
      }
      message = StringUtilities.getStringWithFormat(message);
      int answer = JOptionPane.showOptionDialog(
          DesignerUtilities.getDesigner(childNode), message,
          resources.getString("RemoveNode.caseCubeDefUIChanged.title"),
          JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
          null, options, options[0]);
      // Any answer but "yes" (index 0), including closing the dialog, cancels the removal.
      if (answer != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the corresponding <code>TreeModelEvent</code> of
   * this operation.
   * @return the corresponding event.
   */
  protected TreeModelEvent getEvent() {
    // The event is rooted at the tree root, so the whole tree is reported as changed.
    TreePath path = new TreePath(designer.getModel().getRoot());
    return new TreeModelEvent(this, path);
  }
}
