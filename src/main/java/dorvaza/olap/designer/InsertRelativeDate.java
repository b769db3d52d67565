/*
 * Adds a new relative date node beneath a date definition, right after the selected node, and
 * reports failures in dialogs. actionPerformed first checks that the DateDefUI parent has a date
 * level, and if not it shows an error and stops. Otherwise it builds the RelativeDateUI, inserts
 * it, fires the contents-changed event from getEvent and expands toward it. childPath holds the
 * selected path for getEvent and is cleared on every exit.
 */
package dorvaza.olap.designer;

import dorvaza.olap.mdm.RelativeDateException;
import dorvaza.util.I18N;
import dorvaza.util.StringUtilities;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.GUIUtilities;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

public class InsertRelativeDate extends AbstractAction {
  protected JTree designer;
  protected Object[] childPath;
  private static I18N resources = DesignerLauncher.resources;  
  protected static final String INSERT_RELATIVE_DATE = resources.getString("insertRelativeDate");
  protected static final String NEW_RELATIVE_DATE = resources.getString("newRelativeDate");
  
  protected static final ImageIcon INSERT_RELATIVE_DATE_IMAGE = GUIUtilities.getImageIcon(
    InsertRelativeDate.class, "images/insertRelativeDate.gif");
  
  /**
   * Constructor
   * @param designer the JTree
   */
  public InsertRelativeDate(JTree designer) {
    super(INSERT_RELATIVE_DATE);
    this.designer = designer;
    this.putValue(Action.LONG_DESCRIPTION, INSERT_RELATIVE_DATE);
    this.putValue(ActionUtilities.TOOLTIP_TEXT, INSERT_RELATIVE_DATE);
    this.putValue(Action.SMALL_ICON, INSERT_RELATIVE_DATE_IMAGE);
  }
  
  /**
   * Insert a new RelativeDateUI after the selected node
   * @param  e the ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    childPath = designer.getSelectionPath().getPath();
    int tamLast = childPath.length;
    // The parent must be a DateDefUI and the child a BasicDesignerNode, or the casts throw.
    DateDefUI parent = (DateDefUI)childPath[tamLast-2];
    BasicDesignerNode child = ((BasicDesignerNode)childPath[tamLast-1]);
    int index = parent.getIndexOfChild(child);
    
    // With no date level under the parent, no relative date is created; childPath is reset before
    // the early return.
    if (!parent.isAnyDateLevelDefUI()) {
      JOptionPane.showMessageDialog(DesignerUtilities.getDesignerLauncher(designer), 
            StringUtilities.getStringWithFormat(resources.getString("JOptionPane.errorRelativeDate")), resources.getString("JOptionPane.errorTitle"), JOptionPane.ERROR_MESSAGE);
      childPath = null;
      return;
    }
    
    // When a date level is selected, its editor's apply button is pressed before the new node is
    // built, so that button's listeners run first.
    if (child instanceof DateLevelDefUI) child.getEditor().getApplyButton().doClick();
    
    try {
      // The constructor can throw RelativeDateException; in that case nothing is inserted and no
      // model event is fired.
      RelativeDateUI newRelDate = new RelativeDateUI(designer, parent, NEW_RELATIVE_DATE+DesignerUtilities.getIndexOfNewChild(parent.getChilds(), NEW_RELATIVE_DATE));
      parent.insertChild(newRelDate, index+1);

      DesignerModel model = (DesignerModel)designer.getModel();
      model.fireContentsChangedEvent(getEvent());
      DesignerUtilities.expandPathForInsertAction(designer, new TreePath(childPath), newRelDate);    
    }
    catch (RelativeDateException ex) {
      // String concatenation turns a null message into the text "null" rather than passing null.
      JOptionPane.showMessageDialog(DesignerUtilities.getDesignerLauncher(designer), 
              StringUtilities.getStringWithFormat(""+ex.getMessage()), resources.getString("JOptionPane.errorTitle"), JOptionPane.ERROR_MESSAGE);
    }
    
    // Reached both after success and after a caught exception.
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
