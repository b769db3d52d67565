/*
 * Action that starts an in-place rename of the selected node. It edits column 1 of the organizer
 * table when the selection is a row inside the displayed folder, or uses the tree's cell editor
 * when the selection is the displayed folder itself. It listens for "selectedPath" changes from
 * the tree editor, enabling itself unless the selection is a folder whose canBeRenamed is false.
 * The CellEditorListener callbacks are empty.
 */
package dorvaza.olap.organizer;

import dorvaza.graph.Node;
import dorvaza.util.swing.ActionUtilities;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

class RenameAction extends NodeAction implements CellEditorListener, PropertyChangeListener {

  public RenameAction(Organizer organizer) {
  	super(organizer, "RenameAction");
    putValue(LONG_DESCRIPTION, organizer.getBundle().getString("RenameAction.LONG_DESCRIPTION"));
    Character mnemonic = new Character(Organizer.getBundle().getString("mnemonics.rename").charAt(0));
    putValue(ActionUtilities.MNEMONIC, mnemonic);
    getTreeEditor().addPropertyChangeListener(this);    
     
    propertyChange(new PropertyChangeEvent(this,"selectedPath",getSelectedPath(),getSelectedPath()));
  }

  public void actionPerformed(ActionEvent e) {
	//******************************************************************
	//	Renaming element of the table
	//******************************************************************
    if (getSelectedObject() instanceof JNDINode){
      setEnabled(false);
      return;
    }
    // A selected path that differs from the current path means the item appears as a table row, so
    // the table cell editor is used.
    if (!getTreeEditor().getCurrentPath().equals(getSelectedPath())){
  	  JTable table = organizer.getJTablePanel().getJTable();
      table.setEditingColumn(1);
      table.setEditingRow(table.getSelectedRow());
      // Editing starts on the selected row; column 1 is the edited column.
      table.editCellAt(table.getSelectedRow(), 1);
    } else {
      // Renaming element of the tree
      getTree().getCellEditor().addCellEditorListener(this);
      // The action registers itself on the tree cell editor just before this call; its callbacks
      // do nothing.
      getTree().startEditingAtPath(getSelectedPath());
    }
  }
  
  public void editingStopped(ChangeEvent e){
  }
  
  public void editingCanceled(ChangeEvent e){
  }
    
  public void propertyChange(PropertyChangeEvent pce){
	if("selectedPath".equals(pce.getPropertyName()) ){
      if (getSelectedObject() instanceof JNDINode){
        setEnabled(false);
      }
	  Node n = getSelectedNode();
	  // Only folders can be disabled by this check; any other node type enables the action.
	  if ((n instanceof Folder)&&(!((Folder)n).canBeRenamed())){
        setEnabled(false);
      } else {
        setEnabled(true);
      }
    }
  }
}
