package dorvaza.remotetree;

/**
 * Tree that can be exported: its root, and the importable tree sent in its place.
 */
public interface ExportableTree {

	/**
	 * TreeExportImpl sends this root with id 1 when it is the first node sent.
	 */
	ExportableNode getTreeRoot();

	/** The tree object the importing side gets; the root is set into it there */
	ImportableTree getTree();
}
