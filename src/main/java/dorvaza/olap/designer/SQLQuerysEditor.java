/*
 * Gives the query-group node an editor with no content: the constructor clears inherited
 * components and attaches a popup menu, and uninstalling does nothing.
 */
package dorvaza.olap.designer;

import dorvaza.util.swing.GUIUtilities;

import javax.swing.JTree;

public class SQLQuerysEditor extends NodeEditor {

    public SQLQuerysEditor(JTree d, DesignerNode node) {
	super(d,node);
	this.removeAll();
	GUIUtilities.setPopupMenu(this);
    }
    
    public void unInstall() {
	
    }

    public void isolate() {
      unInstall();
      
    }   
    
}
