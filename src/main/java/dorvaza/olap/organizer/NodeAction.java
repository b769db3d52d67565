package dorvaza.olap.organizer;

import dorvaza.graph.Node;
import dorvaza.util.I18N;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Action of the organizer on the node selected in its tree editor; its name is the bundle text
 * of the given key.
 */
abstract class NodeAction extends AbstractAction {
	/**
	 * One bundle is shared by all node actions and is fetched when the class is initialized.
	 */
	protected static final I18N i18n = Organizer.getBundle();

	protected Organizer organizer;

	public NodeAction(Organizer organizer, String name) {
		// The name is the bundle text of the key; a missing key leaves the key itself as the name.
		super(Organizer.getBundle().getString(name));
		this.organizer = organizer;
	}

	protected TreeEditor getTreeEditor() {
		return organizer.getTreeEditor();
	}

	protected JFrame getJFrame() {
		return organizer.getJFrame();
	}

	protected JTree getTree() {
		return organizer.getJTreePanel().getJTree();
	}

	protected I18N getBundle() {
		return i18n;
	}

	/** The path selected in the tree editor. */
	protected TreePath getSelectedPath() {
		return getTreeEditor().getSelectedPath();
	}

	/** The last element of the selected path, or null. */
	protected Object getSelectedObject() {
		TreePath path = getSelectedPath();
		return path == null ? null : path.getLastPathComponent();
	}

	/** The selected object when it is a node of the graph, else null. */
	protected Node getSelectedNode() {
		Object o = getSelectedObject();
		return (o instanceof Node) ? (Node) o : null;
	}
}
