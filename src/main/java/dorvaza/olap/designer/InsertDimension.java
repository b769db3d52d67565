/*
 * Adds a new dimension definition node to the designer tree as the next sibling of the selected
 * node, run as a Swing action. actionPerformed stores the selected path in childPath and inserts
 * the node under the parent. getEvent then reads childPath to build a model event that names that
 * parent. While the tree changes, the designer panel's selection listener is switched off, and
 * expanded rows are saved and reopened around the model event. Afterwards a selection event is
 * fired by hand, so listeners still see the final selection.
 */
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
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

public class InsertDimension extends AbstractAction {
  protected JTree designer;
  protected DesignerUI designerUI;
  protected DesignerLauncher frame;
  /**
   * Path of the selected node: set at the start of actionPerformed, read by getEvent, and cleared
   * at the end, so it holds a value only during one action.
   */
  protected Object[] childPath;
  private static I18N resources = DesignerLauncher.resources;             
  /**
   * Looked up once, when the class is initialized, so later changes to the resources do not affect
   * these strings.
   */
  protected static final String INSERT_DIMENSION = resources.getString("insertDimension");
  protected static final String NEW_DIMENSION = resources.getString("newDimension");
  
  protected static final ImageIcon INSERT_DIMENSION_IMAGE = GUIUtilities.getImageIcon(
    InsertDimension.class, "images/insertDimension.gif");
  
  /**
   * Constructor
   * @param frame the frame
   * @param designer the JTree
   * @param designerUI the DesignerUI
   */
  public InsertDimension(DesignerLauncher frame, JTree designer, DesignerUI designerUI) {
    // The action name is a fixed string; the localized text goes into the long description and
    // tooltip below.
    super("Insertar Dimension");
    
    this.putValue(Action.LONG_DESCRIPTION, INSERT_DIMENSION);
    
    this.frame = frame;
    this.designer = designer;
    this.designerUI = designerUI;
    this.putValue(ActionUtilities.TOOLTIP_TEXT, INSERT_DIMENSION);
    this.putValue(Action.SMALL_ICON, INSERT_DIMENSION_IMAGE);
  }
  
  /**
   * Insert a new DimensionDefUI after the selected node
   * @param  e the ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    // Requires a selected node with a parent: the parent is the next-to-last path element and the
    // child is the last. For a path [root, cubes, dims, dimA] of length 4, parent is dims at index
    // 2 and child is dimA at index 3.
    TreePath selectedPath = designer.getSelectionPath();
    childPath = selectedPath.getPath();
    int tamLast = childPath.length;
    DesignerNode parent = (DesignerNode)childPath[tamLast-2];
    DesignerNode child = (DesignerNode)childPath[tamLast-1];
    int index = parent.getIndexOfChild(child);

    Designer d = frame.getDesignerPanel();
    // Switched off so the changes below do not reach the selection listener; it is switched back
    // on only after the new node is expanded.
    d.setEnableSelectionListener(false);
        
    // The parent must be a DimensionUI, or the cast throws. The name is NEW_DIMENSION followed by
    // what getIndexOfNewChild returns for the parent's current children.
    DimensionDefUI newDimDefUI = new DimensionDefUI(frame, designer, designerUI, NEW_DIMENSION+DesignerUtilities.getIndexOfNewChild(
      ((DimensionUI)parent).getChilds(), NEW_DIMENSION));
    // Placed right after the selected child, so if dimA sits at index 2 the new node goes to index
    // 3.
    parent.insertChild(newDimDefUI, index+1);

    // Remember the expanded paths so they can be restored after the model change
    Enumeration exPaths = designer.getExpandedDescendants(designer.getPathForRow(0).getParentPath());
            
    DesignerModel model = (DesignerModel)designer.getModel();
    model.fireContentsChangedEvent(getEvent());
    
    // Restore the expanded paths
    while (exPaths.hasMoreElements()) designer.expandPath((TreePath)exPaths.nextElement());
    
    DesignerUtilities.expandPathForInsertAction(designer, new TreePath(childPath), newDimDefUI);
    
    d.setEnableSelectionListener(true);
    
    // Because the listener was off, the selection changes above were not passed on; this event
    // reports selectedPath as the old lead and the current selection as the new one.
    d.getDesignerTree().fireDesignerValueChanged(
      new TreeSelectionEvent(this, designer.getSelectionPath(), false, selectedPath, designer.getSelectionPath()));
    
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
}
