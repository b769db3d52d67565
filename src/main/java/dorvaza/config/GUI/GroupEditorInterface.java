package dorvaza.config.GUI;

import dorvaza.config.Group;

import java.awt.Component;

import javax.swing.JFrame;

/**
 * Editor for a Group that can be shown either as a modal dialog or as a component placed in
 * another container. Field values are kept in the editors until apply() writes them to the group,
 * and refresh() reloads the editors from it.
 */
public interface GroupEditorInterface {

    /**
     *   Apply Changes to Group
     */
    public void apply();
    
	/**
     *   Refresh Data
     */
    public void refresh();
	
	/**
	 * Build A Component that can be put inside a scroller
	 *
	 */

	public Component getComponent();
	
	/**
	 * Set current group for Editor, if current field is modified, apply()
     * method must be invoked.
	 *
	 */
	public void setGroup(Group group);

	/**
	 * Returns the Group from the editor
	 *
	 */
	public Group getGroup();
    
	/**
	 * Checks if Dialog will be returned or component
	 * 
	 * @return true if Editor must be a dialog
	 */
	public boolean returnDialog();

	/**
	 * Changes way of returning the Group Editor
	 * 
	 * @param frame JFrame that will be parent, if needed, of a new Dialog when returnDialog is true
	 * @param returnDialog true if Group Editor must be returned in a dialog, false in other case
	 */
	public void setReturnDialog(JFrame frame, boolean returnDialog);

}
