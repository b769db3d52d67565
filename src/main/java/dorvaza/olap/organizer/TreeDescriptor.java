package dorvaza.olap.organizer;

import dorvaza.remotetree.ImportableTree;
import dorvaza.remotetree.TradeableNode;

import java.io.Serializable;

/** I am a ImportableTree version of Tree */

public class TreeDescriptor
	implements Serializable, ImportableTree {

	public FolderDescriptor root=null;

	/**
	 * The tree argument is not read, so root stays null until setRoot is called.
	 */
	public TreeDescriptor(Tree tree){
	}//end Constructor

	public void setRoot(TradeableNode treeRoot){
		// Any other node type is ignored and the current root is kept.
		if(treeRoot instanceof FolderDescriptor){
			this.root =(FolderDescriptor)treeRoot;
		}//if
	}//end setRoot

}//TreeDescriptor
