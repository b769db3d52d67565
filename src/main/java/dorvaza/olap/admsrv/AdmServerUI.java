/*
 * Root node of the administrator tree. The constructor creates one ServerUI child and attaches an
 * empty AdmServerEditor. Children and actions are kept in Vectors. Action lists are rebuilt on
 * each request by clearing the shared actions vector and adding to it again. Static helpers select
 * a path derived from a given one, and property changes are announced through a
 * PropertyChangeSupport.
 */
package dorvaza.olap.admsrv;

import dorvaza.util.I18N;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Administration Module's root node implementation
 *
 */

public class AdmServerUI implements AdmServerNode {

    protected JTree designer;

    protected transient NodeEditor editor;

    protected Vector childs;

    /**
     * removeActions creates this vector again if it is null.
     */
    protected transient Vector actions;

    protected String name;

    protected String description;

    protected PropertyChangeSupport pcs;

    protected AdmServerLauncher frame;

    protected ServerUI serverUI;

    private static I18N resources = AddConfig.resources;

    /**
     * Name given to the ServerUI child, read from the resource bundle.
     */
    protected static final String NEW_SERVER = 
        resources.getString("newCube");

    protected static final String SOURCES_CHANGE = "Sources change";

    protected static final String MEASURES_CHANGE = "Measures change";

    /**
   * Creates the root node with a single server child
   */
    public AdmServerUI(AdmServerLauncher frame, JTree designer, 
                       String name) {
        this.frame = frame;
        this.designer = designer;
        pcs = new PropertyChangeSupport(this);

        childs = new Vector();
        actions = new Vector();

        setName(name);
        // The server node is the first child added, so it sits at index 0.
        serverUI = new ServerUI(frame, designer, this, NEW_SERVER);
        addChild(serverUI);
        setEditor(new AdmServerEditor(designer, this));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String desc) {
        this.description = desc;
    }

    public ImageIcon getIcon() {
        return null;
    }

    public ImageIcon getIcon(String iconName) {
        return null;
    }

    public void addChild(AdmServerNode node) {
        childs.addElement(node);
    }

    public void insertChild(AdmServerNode node, int pos) {
        // pos must be between 0 and the child count; any other value makes Vector throw
        // ArrayIndexOutOfBoundsException.
        childs.insertElementAt(node, pos);
    }

    public void removeChild(AdmServerNode node) {
        childs.removeElement(node);
    }

    public Object getChild(int index) {
        // An index outside 0 to size minus 1 throws ArrayIndexOutOfBoundsException.
        return childs.elementAt(index);
    }

    public int getIndexOfChild(AdmServerNode node) {
        // Returns -1 when the node is not a child; the match uses equals.
        return childs.indexOf(node);
    }

    public int getChildCount() {
        return childs.size();
    }

    public boolean isLeaf() {
        return false;
    }

    public boolean isReady() {
        return false;
    }

    public boolean isRemovable() {
        return false;
    }

    public boolean isPosibleChild(AdmServerNode node) {
        // Only ServerUI nodes may be placed under the root.
        return (node instanceof ServerUI);
    }

    //---   actions managament

    public Enumeration getActions() {
        // Clears the list and adds a single RemoveNode, so both getActions and getEditActions
        // yield exactly one action, while getFileActions yields none.
        removeActions();
        addAction(new RemoveNode(designer));
        return actions.elements();
    }

    /** Returns menu actions to popup in the file menu in this node */
    public Enumeration getFileActions() {
        removeActions();

        return actions.elements();
    }

    /** Returns menu actions to popup in the edit menu in this node */
    public Enumeration getEditActions() {
        removeActions();
        addAction(new RemoveNode(designer));
        return actions.elements();
    }

    public void addAction(AbstractAction action) {
        actions.addElement(action);
    }

    public void removeActions() {
        if (actions != null) {
            actions.removeAllElements();
        } else {
            actions = new Vector();
        }
    }

    //---   editor managament


    public NodeEditor getEditor() {
        return editor;
    }

    public void setEditor(NodeEditor editor) {
        this.editor = editor;
    }

    //---   behavior of nodes

    public static void expandPathForAddAction(JTree designer, TreePath path, 
                                  Object value) {
        // Appends value to the path and selects the result. For example, path [root, server] with
        // value v selects [root, server, v], the new child.
        Object[] paths = new Object[path.getPath().length + 1];
        System.
                arraycopy(path.getPath(), 0, paths, 0, path.getPath().length);
        paths[paths.length - 1] = value;
        designer.setSelectionPath(new TreePath(paths));
    }

    public static void expandPathForInsertAction(JTree designer, 
                                                 TreePath path, Object value) {
        // Replaces the path's last element with value. For example, [root, server, x] with v
        // selects [root, server, v], a sibling of x; a one-element path becomes [v].
        Object[] paths = new Object[path.getPath().length];
        System.
                arraycopy(path.getPath(), 0, paths, 0, 
                          path.getPath().length - 1);
        paths[paths.length - 1] = value;
        designer.setSelectionPath(new TreePath(paths));
    }

    //---   Property Change

    protected void addChangeListener(PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(listener);
    }

    protected void removeChangeListener(PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(listener);
    }

    protected void fireChangeEvent(String what) {
        // Old and new values are both null, and PropertyChangeSupport suppresses an event only
        // when both values are non-null and equal, so every call reaches the listeners.
        pcs.firePropertyChange(what, null, null);
    }
}
