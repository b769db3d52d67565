/*
 * Empty node editor: the constructor removes everything the base added, and unInstall does
 * nothing.
 */
package dorvaza.olap.designer;

import javax.swing.JTree;

public class FileSystemEditor extends NodeEditor {

	public FileSystemEditor( JTree designer, DesignerNode node ) {
		super(designer, node);

        removeAll();
	}
	
	public void unInstall() {}
	
	public void isolate() {
	    unInstall();
	}
}
