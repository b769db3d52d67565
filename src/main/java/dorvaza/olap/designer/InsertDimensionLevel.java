/*
 * Adds a new dimension level node to the designer tree right after the selected node, as a Swing
 * action. actionPerformed saves the selected path in childPath and builds the level with its
 * parent DimensionDefUI. It then inserts the level and fires a contents-changed event, which
 * getEvent builds from childPath, before childPath is cleared.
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

public class InsertDimensionLevel extends AbstractAction {
  protected JTree designer;
  protected DesignerUI designerUI;
  protected Object[] childPath;
  
  /**
   * The strings below are looked up from these resources once, when the class is initialized.
   */
  protected static final I18N resources = DesignerLauncher.resources;    
  protected static final String INSERT_DIMENSION_LEVEL = resources.getString("insertDimensionLevel");
  protected static final String NEW_DIMENSION_LEVEL = resources.getString("newDimensionLevel");
  
  protected static final ImageIcon INSERT_DIMENSION_LEVEL_IMAGE = GUIUtilities.getImageIcon(
    InsertDimensionLevel.class, "images/insertDimensionLevel.gif");
  
  /**
   * Constructor
   * @param designer the JTree
   * @param designerUI the DesignerUI
   */
  public InsertDimensionLevel(JTree designer, DesignerUI designerUI) {
    super(INSERT_DIMENSION_LEVEL);

    this.putValue(Action.LONG_DESCRIPTION, INSERT_DIMENSION_LEVEL);
    this.putValue(ActionUtilities.TOOLTIP_TEXT, INSERT_DIMENSION_LEVEL);
    this.designer = designer;
    this.designerUI = designerUI;    
    this.putValue(Action.SMALL_ICON, INSERT_DIMENSION_LEVEL_IMAGE);    
  }
  
  /**
   * Insert a new DimensionLevelDefUI after the selected node
   * @param  e the ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    // A node with a parent must be selected. The parent is the next-to-last element of the path
    // and must be a DimensionDefUI, since it is cast to one below.
    TreePath selectedPath = designer.getSelectionPath();
    childPath = selectedPath.getPath();
    int tamLast = childPath.length;
    DesignerNode parent = (DesignerNode)childPath[tamLast-2];
    DesignerNode child = (DesignerNode)childPath[tamLast-1];
    int index = parent.getIndexOfChild(child);    
    
    // The parent is used twice: as the source of existing children for naming, and as the new
    // level's owner.
    DimensionLevelDefUI newDimLevelDefUI = new DimensionLevelDefUI(designer, designerUI, NEW_DIMENSION_LEVEL+DesignerUtilities.getIndexOfNewChild(((DimensionDefUI)parent).getChilds(), NEW_DIMENSION_LEVEL), (DimensionDefUI)parent);
    parent.insertChild(newDimLevelDefUI, index+1);

    DesignerModel model = (DesignerModel)designer.getModel();
    model.fireContentsChangedEvent(getEvent());
    // Called after the model event, with the path to the selected child and the new node.
    DesignerUtilities.expandPathForInsertAction(designer, new TreePath(childPath), newDimLevelDefUI);    

    childPath = null;
  }
  
  /** 
   * Return a new instance of TreeModelEvent with the childPath info
   * @return a new instance of TreeModelEvent with the childPath info
   */
  protected TreeModelEvent getEvent() {
    // Copies every path element but the last, so the event names the parent: a path of length 4
    // gives 3 nodes, ending with the parent.
    Object[] nodes = new Object[childPath.length-1];
    for (int i=0; i < nodes.length; i++) nodes[i] = childPath[i];
    return new TreeModelEvent(this, nodes);
  }
    
  /** Release references */
  protected void isolate() {
    designer = null;
    designerUI = null;
    childPath = null;
  }
}
