package dorvaza.olap.organizer;

import com.dorvaza.syntax.SyntaxWriter;

import dorvaza.graph.Graph;
import dorvaza.graph.Node;
import dorvaza.olap.organizer.syntax.TreeSTB;
import dorvaza.remotetree.ExportableNode;
import dorvaza.remotetree.ExportableTree;
import dorvaza.remotetree.ImportableTree;

/**
 * contains the data managed by the organizer panel.
 */

public class Tree implements ExportableTree {

	private Folder root;
	private transient Graph graph;
	private transient String url;

	private int type;

	/** Local tree. */		public static final int LOCAL_TREE=0;
	/** Private LDAP tree. */	public static final int PRIVATE_TREE=1;
	/** Rol LDAP tree. */		public static final int ROL_TREE=2;
	/** Public LDAP tree. */	public static final int PUBLIC_TREE=3;

	public Tree() {
	}

	public Tree(Folder root){
		this();
		this.root =root;
		this.graph =((Node)root).getGraph();
		// The root is registered as successor of the subgraph before any use of the graph.
		graph.getSubGraph().addSuccessor(root);
	}//end constructor


	public Tree(TreeDescriptor descriptor, Graph graph){
		this();
		this.graph =graph;
		// The root folder is rebuilt from its descriptor inside the given graph's subgraph.
		root =(Folder)descriptor.root.getNode(this.graph.getSubGraph());
	}//end constructor

	public void setURL(String url) {
		this.url = url;
	}//end setURL

	public int getType(){
		return type;
	}//end getType

	public void setType(int type){
		this.type=type;
	}//end setType

	public Graph getGraph() {
		return graph;
	}

	public Folder getRoot() {
		return root;
	}

	public void save() {
		save(url);
	}

	public void save(String url) {
		// Any failure while writing is printed and swallowed; callers are not told the save
		// failed.
		try {
			
			TreeSTB stb = new TreeSTB(this);
			SyntaxWriter writer = new SyntaxWriter(stb, url);
			writer.writeTree();
		} catch (Exception e) {
			e.printStackTrace();
		}//catch
	}//end save

	public void stbSetRoot(Folder root){
		this.root =root;
		graph =((Node)root).getGraph();
		// Same registration as the Folder constructor, applied when the root is set while reading
		// the tree.
		graph.getSubGraph().addSuccessor(root);
	}//end stbSetRoot


	/////////////////////////////////////////////////////////////////////
	//								//
	//							        //
	// 		ExportableTree Interface.		//
	//							        //
	//								//
	/////////////////////////////////////////////////////////////////////

	public ExportableNode getTreeRoot(){
		return root;
	}//end getTreeRoot

	public ImportableTree getTree(){
		return new TreeDescriptor(this);
	}//end getTree


	public int[] getTypeAllowedValues(){
		// The four tree type constants, in value order 0 to 3.
		return new int[] {LOCAL_TREE,PRIVATE_TREE,ROL_TREE,PUBLIC_TREE};
	}//end getTypeAllowedValues


}//end complete Tree
