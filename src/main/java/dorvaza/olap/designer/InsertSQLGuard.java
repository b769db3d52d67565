/*
 * Inserts a new SQL guard node after the selected node in the designer tree. actionPerformed keeps
 * the selected path in childPath and creates an SQLGuardUI owned by the parent SQLDBDefUI and tied
 * to the cube from the constructor. It then inserts the guard and fires a contents-changed event
 * that getEvent builds from that path.
 */
package dorvaza.olap.designer;

import dorvaza.util.I18N;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.GUIUtilities;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

public class InsertSQLGuard extends AbstractAction {
  protected JTree designer;
  protected CubeDefUI cube;
  /**
   * Set and cleared within each actionPerformed call; getEvent reads it in between.
   */
  protected Object[] childPath;
  private static I18N resources = DesignerLauncher.resources;  
  
  protected static final String NEW_SQL_GUARD = resources.getString("newSQLGuard");
  protected static final String INSERT_SQL_GUARD = resources.getString("insertSQLGuard");  
  
  protected static final ImageIcon INSERT_SQL_GUARD_IMAGE = GUIUtilities.getImageIcon(
    InsertSQLGuard.class, "images/insertSQLGuard.gif");
  
  /**
   * Constructor
   * @param designer the JTree
   * @param cube the CubeDefUI
   */
  public InsertSQLGuard(JTree designer, CubeDefUI cube) {
    super(INSERT_SQL_GUARD);
    
    this.putValue(Action.LONG_DESCRIPTION, INSERT_SQL_GUARD);
    
    this.designer = designer;
    this.cube = cube;
    this.putValue(ActionUtilities.TOOLTIP_TEXT, INSERT_SQL_GUARD);
    this.putValue(Action.SMALL_ICON, INSERT_SQL_GUARD_IMAGE);
  }
  
  /**
   * Insert a new SQLGuardUI after the selected node
   * @param  e the ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    // Needs a selection whose path has at least two nodes, and the parent must be an SQLDBDefUI,
    // since it is cast to one twice below.
    childPath = designer.getSelectionPath().getPath();
    int tamLast = childPath.length;
    DesignerNode parent = (DesignerNode)childPath[tamLast-2];
    DesignerNode child = (DesignerNode)childPath[tamLast-1];
    int index = parent.getIndexOfChild(child);

    // The parent is used twice: it supplies the existing children for the name suffix, and it owns
    // the new guard.
    SQLGuardUI newSQLGuardUI = new SQLGuardUI(designer, NEW_SQL_GUARD+DesignerUtilities.getIndexOfNewChild(((SQLDBDefUI)parent).getChilds(), NEW_SQL_GUARD),
                                              (SQLDBDefUI)parent, cube);
    // A selected guard at index 1 puts the new one at index 2.
    parent.insertChild(newSQLGuardUI, index+1);

    DesignerModel model = (DesignerModel)designer.getModel();
    model.fireContentsChangedEvent(getEvent());
    DesignerUtilities.expandPathForInsertAction(designer, new TreePath(childPath), newSQLGuardUI);
    
    childPath = null;
  }
  
  /** 
   * Return a new instance of TreeModelEvent with the childPath info
   * @return a new instance of TreeModelEvent with the childPath info
   */
  protected TreeModelEvent getEvent() {      
    // Leaves out the last element: for [root, db, guard] the event path is [root, db].
    Object[] nodes = new Object[childPath.length-1];
    for (int i=0; i < nodes.length; i++) nodes[i] = childPath[i];
    return new TreeModelEvent(this, nodes);
  }
}
