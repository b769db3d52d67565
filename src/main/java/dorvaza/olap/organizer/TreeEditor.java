package dorvaza.olap.organizer;

import dorvaza.graph.Graph;
import dorvaza.graph.Node;
import dorvaza.util.I18N;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Tree local editor Manages the current tree state.
 */
public class TreeEditor  {
    /** The graph that holds the tree. */
    private Graph graph;
    /** The root node in a tree. */
    private Folder root;
    /** The current path. */
    private  transient TreePath currentPath;
    /** The selected path. */
    private  transient TreePath selectedPath;
    /** Listener list for TreeModelEvents. */
    private transient Vector treeModelListeners;
    /** Support for bound property changes. */
    private transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
    /** The root from the remote (server) tree. */
    private Folder remoteRoot;
    /** The root from the local tree. */
    private Folder localRoot;
    /** Internationalization package */
    public static final I18N i18n = Organizer.getBundle();

	/**
	 * Constructs a TreeEditor.
	 */
	public TreeEditor() {
        // Listeners live in a Vector so fireTreeStructureChanged can walk them by index; one must
        // exist before any add or fire.
        treeModelListeners = new Vector();
        graph = new Graph();
        // The root folder is created inside the graph's subgraph and then added as its successor,
        // so it belongs to the same graph as every folder inserted under it.
        root = new Folder(graph.getSubGraph(), i18n.getString("TreeEditor.root"));
        root.setModifyMode(1);
        graph.getSubGraph().addSuccessor(root);
        // The path starts as just the root; setCurrentPath also selects it, so both paths are
        // non-null from construction on.
        setCurrentPath(new TreePath(new Object[]{root}));
	}

    /**
     * Returns the graph where the tree root is added
     * @return The graph
     */
    public Graph getGraph() {
        return graph;
    }

	/**
	 * Returns the tree root (a Folder).
	 */
	public Folder getRoot() {
		return root;
	}

    /**
     * Returns the local tree root (a Folder).
     */
    public Folder getLocalRoot(){
        return localRoot;
    }

    /**
     * Returns the remote tree root (a Folder).
     */
    public Folder getRemoteRoot(){
        return remoteRoot;
    }

    public Node getMergeRoot(){
        return getLocalRoot();
    }

    public Node getJTreeModelAdapterRoot(){
        return getLocalRoot();
    }
    /*
    * Returns the selected path
    */
    TreePath getSelectedPath( ) {
        return selectedPath;
    }

    /*
    * Returns the current path
    */
    TreePath getCurrentPath( ) {
        return currentPath;
    }
    /*
    * Changes the selected path
        */
    void setSelectedPath( TreePath path ) {
        // A null path is ignored, so selectedPath never goes back to null once set.
        if ( path != null ) {
            TreePath oldSelectedPath = selectedPath;
            selectedPath = path;
            // Only a path that differs from the old one fires "selectedPath", so re-selecting the
            // same path raises no event.
            if ( !path.equals( oldSelectedPath ) ) {
                firePropertyChange( "selectedPath", oldSelectedPath, selectedPath );
            }
        }
    }
    /*
    * Changes the current path, also selecting it
    */
    void setCurrentPath( TreePath path ) {
        if ( path != null ) {
            // The selection is updated before currentPath, so "selectedPath" listeners fire before
            // "currentPath" listeners.
            setSelectedPath( path );
            TreePath oldCurrentPath = currentPath;
            currentPath = path;
            // As with selection, "currentPath" fires only when the new path differs from the old
            // one.
            if ( !path.equals( oldCurrentPath ) ) {
                firePropertyChange( "currentPath", oldCurrentPath, currentPath );
            }
        }
    }

    /**
     * Notifies listeners that we have changed the root of
     * the tree model.
     *
     * @param e the event that characterizes the change.
     */
    public void fireTreeStructureChanged(TreeModelEvent e) {
        // Listeners are called in the order they were added, on the caller's thread.
        for(int i = 0; i < treeModelListeners.size(); i++) {
            TreeModelListener tml = (TreeModelListener)treeModelListeners.elementAt(i);
            tml.treeStructureChanged(e);
        }
    }

    /**
     * Adds a listener for the TreeModelEvent posted after the tree changes.
     *
     * @param l the listener to add.
     */
    public void addTreeModelListener(TreeModelListener l) {
        treeModelListeners.addElement(l);
    }

    /**
     * Removes a listener previously added with <B>addTreeModelListener()</B>.
     *
     * @see #addTreeModelListener
     *
     * @param l the listener to remove.
     */
    public void removeTreeModelListener(TreeModelListener l) {
        treeModelListeners.removeElement(l);
    }

    /**
     * Support for reporting bound property changes. If oldValue and
     * newValue are not equal and the PropertyChangeEvent listener list
     * isn't empty, then fire a PropertyChange event to each listener.
     *
     *
     * @see #addPropertyChangeListener
     *
     * @param propertyName the programmatic name of the property that was changed
     * @param oldValue     the old value of the property.
     * @param newValue     the new value of the property.
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }
    /**
     * Removes a PropertyChangeListener from the listener list.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }
    public void save(){
        // With no local root set there is nothing to write, so save does nothing.
        if(localRoot != null){
            Tree localTree = new Tree(localRoot);
            localTree.save(Constants.URL);

        }
    }
    /**
     * Sets the <b>root</b> local folder to the tree
     *
     * @param localRoot The local root folder.
     */
    public void setLocalRoot(Folder localRoot){
        // Any previous local folder is detached first so the root never holds two local folders.
        if(this.localRoot != null)
            this.localRoot.remove();
        this.localRoot = localRoot;
        // Inserted at index 0 so the local folder always comes before the remote one under the
        // root.
        root.insertSuccessorAt(localRoot, 0);
        // The event carries only the root as its path, so views reload the whole tree.
        fireTreeStructureChanged(new TreeModelEvent(this, new Object[]{root}));
    }

    /**
     * Sets the <b>root</b> remote folder to the tree
     *
     * @param remoteRoot The remote root folder.
     */
    public void setRemoteRoot(Folder remoteRoot){
        // Any previous remote folder is detached first; the new one is appended after the local
        // folder.
        if(this.remoteRoot != null)
            this.remoteRoot.remove();
        this.remoteRoot = remoteRoot;
        root.addSuccessor(remoteRoot);
        fireTreeStructureChanged(new TreeModelEvent(this, new Object[]{root}));
    }

    public void removeRemoteRoot(){
        // The remoteRoot field keeps its reference after removal, so a later setRemoteRoot calls
        // remove on it again.
        if(remoteRoot != null)
            remoteRoot.remove();

        fireTreeStructureChanged(new TreeModelEvent(this, new Object[]{root}));
    }

}
