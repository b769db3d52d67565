package dorvaza.olap.designer;

import dorvaza.util.I18N;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.GUIUtilities;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

/**
 * Swing action that adds a new SQLDBDefUI right after the selected node, under a SQLQuerysUI
 * parent.
 */
public class InsertSQLDBDef extends AbstractAction {
  protected CubeDefUI cube;
  protected JTree designer;
  protected Object[] childPath;
  private static I18N resources = DesignerLauncher.resources;  
  
  protected static final String NEW_SQL_DBDEF = resources.getString("newSQLDBDef");
  protected static final String INSERT_SQL_DBDEF = resources.getString("insertSQLDBDef");
  
  protected static final ImageIcon INSERT_SQL_DBDEF_IMAGE = GUIUtilities.getImageIcon(
    InsertSQLDBDef.class, "images/insertSQLDBDef.gif");
  
  /**
   * Constructor
   * @param designer the JTree
   * @param cube the CubeDefUI
   */
  public InsertSQLDBDef(JTree designer, CubeDefUI cube) {
    super(INSERT_SQL_DBDEF);
    
    this.putValue(Action.LONG_DESCRIPTION, INSERT_SQL_DBDEF);
    
    this.designer = designer;
    this.cube = cube;
    this.putValue(ActionUtilities.TOOLTIP_TEXT, INSERT_SQL_DBDEF);
    this.putValue(Action.SMALL_ICON, INSERT_SQL_DBDEF_IMAGE);
  }
  
  /**
   * Insert a new SQLDBDefUI after the selected node
   * @param  e the ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    childPath = designer.getSelectionPath().getPath();
    int tamLast = childPath.length;
    // The path must have at least two elements. The parent is cast to SQLQuerysUI, so it must be
    // one.
    DesignerNode parent = (DesignerNode)childPath[tamLast-2];
    DesignerNode child = (DesignerNode)childPath[tamLast-1];
    int index = parent.getIndexOfChild(child);

    SQLDBDefUI newSQLDBDefUI = new SQLDBDefUI(designer, NEW_SQL_DBDEF+DesignerUtilities.getIndexOfNewChild(((SQLQuerysUI)parent).getChilds(), NEW_SQL_DBDEF), cube);
    // index+1 places the new node directly after the selected sibling.
    parent.insertChild(newSQLDBDefUI, index+1);

    // Remember the expanded paths so they can be restored after the model change
    Enumeration exPaths = designer.getExpandedDescendants(designer.getPathForRow(0).getParentPath());
            
    DesignerModel model = (DesignerModel)designer.getModel();
    model.fireContentsChangedEvent(getEvent());
    
    // Restore the expanded paths
    while (exPaths.hasMoreElements()) designer.expandPath((TreePath)exPaths.nextElement());
    
    // This runs after the expanded paths are restored, so the new node is made visible on top of
    // the restored layout.
    DesignerUtilities.expandPathForInsertAction(designer, new TreePath(childPath), newSQLDBDefUI);
    
    childPath = null;
  }
  
  /** 
   * Return a new instance of TreeModelEvent with the childPath info
   * @return a new instance of TreeModelEvent with the childPath info
   */
  protected TreeModelEvent getEvent() {      
    // The event path drops the selected leaf, so it names the parent whose children changed.
    Object[] nodes = new Object[childPath.length-1];
    for (int i=0; i < nodes.length; i++) nodes[i] = childPath[i];
    return new TreeModelEvent(this, nodes);
  }
}
