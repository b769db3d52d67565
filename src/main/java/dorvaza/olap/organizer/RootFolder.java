package dorvaza.olap.organizer;

import dorvaza.graph.SubGraph;

/**
 * A Root Folder is a special folder that can hold
 * a Tree object.
 *  
 */
public class RootFolder extends Folder {
  
  /**
   * Null until setTree is called.
   */
  protected Tree tree = null;
  
  public RootFolder(SubGraph subGraph){
    super(subGraph);
  }
  
  public RootFolder(SubGraph subGraph, String label) {
    super(subGraph,label);
  }
    
  public RootFolder(SubGraph subGraph, String label, String description) {
    super(subGraph, label, description);
  }
  
  public RootFolder(SubGraph subGraph, FolderDescriptor f) {
    super(subGraph, f);
  }
  
  /**
   * Define a tree for this folder
   * @param tree the tree linked to this folder
   */
  public void setTree(Tree tree) {
 	this.tree = tree;
  }
  
  /**
   * @return the tree in this folder
   */
  public Tree getTree(){
    return tree;
  }
  
  public String toString(){
    return "RootFolder: "+super.label;
  }
  
}
