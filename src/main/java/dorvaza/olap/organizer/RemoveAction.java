/*
 * Swing action that deletes the selected folder or bookmark, asking for confirmation first when
 * the folder still has children. It listens for "selectedPath" changes from the tree editor to
 * keep its enabled state current. When run, it removes the node through its descriptor by
 * executing a RemoveNodeCommand, then removes it from the graph and refreshes the tree. It saves
 * through the tree editor only when no descriptor handled the removal, and finally reselects a row
 * in the organizer table.
 */
package dorvaza.olap.organizer;

import dorvaza.graph.Node;
import dorvaza.util.swing.ActionUtilities;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

/**
 * Action allow to remove a selected item (bookmark or folder)
 */
class RemoveAction extends NodeAction implements PropertyChangeListener {
	
  private static final String folderRemovalMessage = 
  	i18n.getString("RemoveAction.folderRemovalConfirmation");
  private static final String folderRemovalTitle = 
  	i18n.getString("RemoveAction.folderRemovalConfirmation");
  private static final String yesOption = i18n.getString("yes");
  private static final String noOption = i18n.getString("no");
    
  public RemoveAction(Organizer organizer) {
  	super(organizer, "RemoveAction");
    String desc = organizer.getBundle().getString("RemoveAction.LONG_DESCRIPTION");
    putValue(Action.LONG_DESCRIPTION, desc);
    putValue(ActionUtilities.TOOLTIP_TEXT, desc);
    Character mnemonic = new Character(Organizer.getBundle().getString("mnemonics.remove").charAt(0));
    putValue(ActionUtilities.MNEMONIC, mnemonic);
    URL url = getClass().getResource( "images/Remove.gif" );
    if (url != null)
      putValue(Action.SMALL_ICON, new ImageIcon(url) );
    getTreeEditor().addPropertyChangeListener(this);    
      
    // Runs the listener once with a synthetic event so the enabled state matches the selection
    // that exists when the action is built.
    propertyChange(new PropertyChangeEvent(this,"selectedPath",getSelectedPath(),getSelectedPath()));
  }
  
  public void actionPerformed(ActionEvent e) {
    Node n = getSelectedNode();
    JTable table = organizer.getTable();
    int rows = table.getModel().getRowCount();
    int selectRow = table.getSelectedRow();
    if ((n instanceof Folder)&&(n.numberOfSuccessors()>0)){
      JFrame frame = organizer.getJFrame();
      Object[] options = {yesOption,noOption};
      int answer = JOptionPane.showOptionDialog(frame,
			   folderRemovalMessage,
			   folderRemovalTitle,
			   JOptionPane.YES_NO_OPTION,
			   JOptionPane.QUESTION_MESSAGE,
			   null,
			   options,
			   options[0]);
          // Any answer other than index 0 aborts: "no" gives 1, and closing the dialog gives
          // JOptionPane.CLOSED_OPTION (-1).
          if (answer != 0){
        	return;
          }
    }
    // Removal only happens when the node's first predecessor is not a subgraph; otherwise the
    // action does nothing.
    if (!n.getPredeccessor(0).isSubGraph()){
      boolean saveLater = true;
      try {
        // removeFromDescriptor returns true once a descriptor has executed the remove, so
        // saveLater is true only for nodes without a descriptor. A CommandException, for a missing
        // node or lacking permission, is shown and ends the action before the tree changes.
        saveLater = !removeFromDescriptor(n);
      } catch (CommandException e1) {
        JOptionPane.showMessageDialog(organizer.getJFrame(),e1.getMessage());
        return;
      }
      // Builds the parent's path by dropping the last element of the selected path, before the
      // node is removed. For example, [root, A, B] gives [root, A].
      Object[] path = new Object[getSelectedPath().getPath().length-1];
      for (int i=0;i<path.length;i++){
        path[i] = getSelectedPath().getPath()[i];
      }
      n.remove();
      TreeEditor treeEditor = getTreeEditor();
      // If the removed node was the one being displayed, the display moves to its parent.
      if (treeEditor.getSelectedPath().equals(treeEditor.getCurrentPath())) {
        treeEditor.setCurrentPath(new TreePath(path));
      }
      treeEditor.fireTreeStructureChanged(new TreeModelEvent(this,path));
      if (saveLater) {
        treeEditor.save();
      }
      //******************************************************************
      //	Selection of the next or the first element of JTable if any
	  //
	  int countRows = table.getModel().getRowCount();
	  // Rows are reselected only when the table actually shrank.
	  if (rows>countRows){
        if (countRows > 0) {
          // Picks row 0, or row 1 if row 0 is already selected and another row exists. The next
          // step overrides this unless no row was selected before.
          if (table.getSelectedRow() != 0 || countRows == 1){
            table.setRowSelectionInterval(0,0);
          } else {
            table.setRowSelectionInterval(1,1);
          }
          // Keeps the old selection index, clamped to the last row. For example, row 4 selected
          // out of 5, now 4 rows left: 4 >= 4 selects row 3.
          if (selectRow >= countRows){
            table.setRowSelectionInterval(countRows-1, countRows-1);
          } else if (selectRow >= 0) {
            table.setRowSelectionInterval(selectRow, selectRow);
          }
        }
        
        if (countRows == 0) { // nothing left to remove
          setEnabled(false);
        }
      }
      //******************************************************************
    }
  }
  
  /**
   * JNDI selections disable the action on any event. Otherwise only "selectedPath" events matter,
   * and a folder whose canBeRemoved is false disables it.
   */
  public void propertyChange(PropertyChangeEvent pce){
    if (getSelectedObject() instanceof JNDINode){
      setEnabled(false);
      return;
    }
	if("selectedPath".equals(pce.getPropertyName()) ){
	  Node n = getSelectedNode();
	  if ((n instanceof Folder)&&(!((Folder)n).canBeRemoved())){
      setEnabled(false);
    } else {
      setEnabled(true);
    }
    }
  }
  
  /**
   * Any node that is not a Folder is cast to BookMark. Returns true only after the descriptor has
   * executed a RemoveNodeCommand built with the descriptor's own handler id.
   */
  private boolean removeFromDescriptor(Node node) throws CommandException{
	Descriptor descriptor = null;
	if (node instanceof Folder){
	  descriptor = ((Folder)node).getDescriptor();
	} else {
      descriptor = ((BookMark)node).getDescriptor();
    }
    if (descriptor != null){
      descriptor.execute(new RemoveNodeCommand(descriptor.getHandlerId()));
      return true;
    } else {
      return false;
    }
  }
  
}
