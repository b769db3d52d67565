package dorvaza.olap.organizer.syntax;

import dorvaza.graph.SubGraph;
import dorvaza.olap.organizer.RootFolder;

/** This class constructs root folders into syntax trees. */
public class RootFolderSTB extends FolderSTB {

	/** Constructs a RootFolderSTB with the given <code>global</code> root folder object. */

	public RootFolderSTB(RootFolder global) {
		super(global);
	}

	/** Constructs a RootFolderSTB. */

	public RootFolderSTB() {
	}

	/** Creates the RootFolder object associated with this syntax tree builder. */

	protected void createFolder(SubGraph env) {
		// Overrides the parent so that a parsed root folder is rebuilt as a RootFolder and not a
		// plain Folder.
		folder = new RootFolder(env);
		initFolder(folder);
	}

}
