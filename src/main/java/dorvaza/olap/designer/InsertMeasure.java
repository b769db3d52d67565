/*
 * Adds a new measure definition node just after the selected node in the designer tree.
 * actionPerformed records the selected path in childPath, then names and inserts a MeasureDefUI
 * under the parent. It then fires a contents-changed event, built by getEvent from that same path,
 * and expands toward the new node.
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

public class InsertMeasure extends AbstractAction {
  protected JTree designer;
  /**
   * Given to every MeasureDefUI this action creates, whichever node is selected.
   */
  protected MeasureUI measureUI;
  protected Object[] childPath;
  protected static final I18N resources = DesignerLauncher.resources;    
  protected static final String INSERT_MEASURE = resources.getString("insertMeasure");
  protected static final String NEW_MEASURE = resources.getString("newMeasure");
  
  protected static final ImageIcon INSERT_MEASURE_IMAGE = GUIUtilities.getImageIcon(
    InsertMeasure.class, "images/insertMeasure.gif");
  
  /**
   * Constructor
   * @param designer the JTree
   * @param measureUI the MeasureUI
   */
  public InsertMeasure(JTree designer, MeasureUI measureUI) {
    super(INSERT_MEASURE);
    
    this.putValue(Action.LONG_DESCRIPTION, INSERT_MEASURE);
    
    this.designer = designer;
    this.measureUI = measureUI;
    this.putValue(ActionUtilities.TOOLTIP_TEXT, INSERT_MEASURE);
    this.putValue(Action.SMALL_ICON, INSERT_MEASURE_IMAGE);
  }
  
  /**
   * Insert a new MeasureDefUI after the selected node
   * @param  e the ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    // The selected node's parent must be a MeasureUI, because it is cast to one when naming the
    // measure.
    childPath = designer.getSelectionPath().getPath();
    int tamLast = childPath.length;
    DesignerNode parent = (DesignerNode)childPath[tamLast-2];
    DesignerNode child = (DesignerNode)childPath[tamLast-1];
    int index = parent.getIndexOfChild(child);

    // Computed from the parent's getVectorChilds, then appended to NEW_MEASURE to form the name.
    String name = DesignerUtilities.getIndexOfNewChild(((MeasureUI)parent).getVectorChilds(),NEW_MEASURE);
    MeasureDefUI newMeasureDefUI = new MeasureDefUI(designer, measureUI, NEW_MEASURE+name);
    parent.insertChild(newMeasureDefUI, index+1);

    DesignerModel model = (DesignerModel)designer.getModel();
    // getEvent reads childPath, so this call must come before childPath is reset below.
    model.fireContentsChangedEvent(getEvent());
    DesignerUtilities.expandPathForInsertAction(designer, new TreePath(childPath), newMeasureDefUI);    
    
    childPath = null;
  }  
  
  /** 
   * Return a new instance of TreeModelEvent with the childPath info
   * @return a new instance of TreeModelEvent with the childPath info
   */
  protected TreeModelEvent getEvent() {      
    // Drops the selected node from the path, leaving the path to its parent as the changed node.
    Object[] nodes = new Object[childPath.length-1];
    for (int i=0; i < nodes.length; i++) nodes[i] = childPath[i];
    return new TreeModelEvent(this, nodes);
  }  
}
