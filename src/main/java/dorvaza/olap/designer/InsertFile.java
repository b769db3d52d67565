/*
 * Inserts a new file node as the next sibling of the selected node in the designer tree.
 * actionPerformed keeps the selected path in childPath while it inserts a FileUI under the parent,
 * which must be a FileSystemUI. getEvent turns that path into the contents-changed event. The
 * frame and cube passed to the constructor go to each new FileUI.
 */
package dorvaza.olap.designer;

import dorvaza.util.I18N;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.GUIUtilities;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

public class InsertFile extends AbstractAction {
  protected JFrame frame;
  protected JTree designer;
  protected CubeDefUI cube;
  /**
   * Non-null only during actionPerformed; getEvent depends on it being set first.
   */
  protected Object[] childPath;
  private static I18N resources = DesignerLauncher.resources;
  
  protected static final String NEW_FILE = resources.getString("newFile");
  protected static final String INSERT_FILE = resources.getString("insertFile");
  
  protected static final ImageIcon INSERT_FILE_IMAGE = GUIUtilities.getImageIcon(
    InsertFile.class, "images/insertFile.gif");
  
  /**
   * Constructor
   * @param frame the frame
   * @param designer the JTree
   * @param cube the CubeDefUI
   */
  public InsertFile(JFrame frame, JTree designer, CubeDefUI cube) {
    super(INSERT_FILE);
    
    this.putValue(Action.LONG_DESCRIPTION, INSERT_FILE);
    
    this.frame = frame;
    this.designer = designer;
    this.cube = cube;
    this.putValue(ActionUtilities.TOOLTIP_TEXT, INSERT_FILE);
    this.putValue(Action.SMALL_ICON, INSERT_FILE_IMAGE);
  }
  
  /**
   * Insert a new FileUI after the selected node
   * @param  e the ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    // Needs a current selection, and the index arithmetic below needs a path of at least two
    // nodes.
    childPath = designer.getSelectionPath().getPath();
    int tamLast = childPath.length;
    DesignerNode parent = (DesignerNode)childPath[tamLast-2];
    DesignerNode child = (DesignerNode)childPath[tamLast-1];
    int index = parent.getIndexOfChild(child);
    
    FileUI newFileUI = new FileUI(frame, designer, cube, NEW_FILE+DesignerUtilities.getIndexOfNewChild(((FileSystemUI)parent).getChilds(), NEW_FILE));
    // index+1 keeps the new file directly after the selected one; with the selection at index 0,
    // the file lands at index 1.
    parent.insertChild(newFileUI, index+1);

    DesignerModel model = (DesignerModel)designer.getModel();
    model.fireContentsChangedEvent(getEvent());
    DesignerUtilities.expandPathForInsertAction(designer, new TreePath(childPath), newFileUI);
    
    // Cleared so the path does not keep the tree's nodes referenced between actions.
    childPath = null;
  }
  
  /** 
   * Return a new instance of TreeModelEvent with the childPath info
   * @return a new instance of TreeModelEvent with the childPath info
   */
  protected TreeModelEvent getEvent() {
    Object[] nodes = new Object[childPath.length-1];
    for (int i=0; i < nodes.length; i++) nodes[i] = childPath[i];
    return new TreeModelEvent(this, nodes);
  }
    
  /** Release references */
  protected void isolate() {
    frame = null;
    designer = null;
    cube = null;
    childPath = null;
  }
}
