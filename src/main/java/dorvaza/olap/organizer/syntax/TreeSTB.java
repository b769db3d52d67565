package dorvaza.olap.organizer.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.GroupSchema;
import dorvaza.graph.SubGraph;
import dorvaza.olap.organizer.Folder;
import dorvaza.olap.organizer.RootFolder;
import dorvaza.olap.organizer.Tree;
import dorvaza.olap.syntax.SimpleGroupSTBAdapter;
import dorvaza.util.log.Log;

import java.util.Vector;

/** This class constructs trees into syntax trees. */
public class TreeSTB extends SimpleGroupSTBAdapter {

	private Tree tree;
	/**
	 * Holds the builders for the root folder; only the first is used by getObject.
	 */
	private Vector childBuilders = new Vector();

	/** Constructs a TreeSTB with the given <code>inputTree</code> tree object. */

	public TreeSTB(Tree inputTree) {
		this();
		tree = inputTree;

		// A tree has exactly one child, its root folder.
		children = new Vector();
		children.addElement(inputTree.getRoot());
	}

	/** Constructs a TreeSTB. */

	public TreeSTB() {
		super("TreeSTB");
	}

	/** Gets the next children. */

	public SyntaxTreeBuilder getNextChild() {
		if (children == null)
			return null;
		if (currentIndex == children.size())
			return null;

		Object aChild = children.elementAt(currentIndex++);
		// RootFolder must be tested before Folder, because a RootFolder would also match the
		// Folder check.
		if (aChild instanceof RootFolder)
			return (new RootFolderSTB((RootFolder) aChild));
		else if (aChild instanceof Folder)
			return (new FolderSTB((Folder) aChild));
		else
			return null;
	}

	/** Adds the tree generated from a source construction as a child of this construction. */

	public void addChild(SyntaxTreeBuilder childSTB) throws SyntaxTreeBuilderException {
		// Accepts FolderSTB and therefore also RootFolderSTB, which extends it.
		if (childSTB instanceof FolderSTB)
			childBuilders.addElement(childSTB);
		else {
			throw new SyntaxTreeBuilderException(
				"Wrong child node: " + childSTB.getClass().getName());
		}
	}

	/** Gets the complete configuration-file schema whose root is the nameOfGroup argument. */

	public GroupSchema createSchema(String nameOfGroup) {
		// A tree holds no fields of its own; the group only wraps the root folder.
		return new GroupSchema(nameOfGroup);
	}

	/** Gets the Tree object associated with this syntax tree builder. */

	public Object getObject() throws SyntaxTreeBuilderException {
		SubGraph env = (SubGraph) this.env;
		if (env == null)
			Log.error("No environment was set");

		if (tree == null)
			createTree();

		// Any builders after the first are ignored; with none, the tree keeps its existing root.
		if (childBuilders.size() > 0) {
			final SyntaxTreeBuilder aChild = (SyntaxTreeBuilder) childBuilders.elementAt(0);
			// The root folder builder needs the environment to create its folder and nested
			// successors.
			aChild.setEnvironment(this.env);
			tree.stbSetRoot((Folder) aChild.getObject());
		}
		return tree;
	}

	/** Creates the Tree object associated with this syntax tree builder. */

	private void createTree() {
		tree = new Tree();
	}

}
