/*
 * Root node of the administration tree: it holds an ordered Vector of child nodes, starting with
 * one ServerUI built in the constructor, and an AdmServerEditor as its editor. The action getters
 * all reuse one actions Vector, clearing and refilling it on every call. Because Vector.elements()
 * is live, a later call changes what an earlier Enumeration walks. Two static helpers move the
 * JTree selection to a newly added or inserted element. A PropertyChangeSupport lets callers
 * broadcast named change events.
 */
package com.dorvaza.cs.admsrv;

import dorvaza.util.I18N;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class AdmServerUI implements AdmServerNode {

    protected JTree designer;
    protected transient NodeEditor editor;
    protected Vector childs;
    /**
     * Each action getter rebuilds this Vector; removeActions allocates a new one when it is null.
     */
    protected transient Vector actions;
    protected String name;
    protected String description;
    protected PropertyChangeSupport pcs;
    protected AdmServerLauncher frame;
    protected ServerUI serverUI;
    private static I18N resources = AddConfig.resources;
    
    /**
     * Localized label, found under the resource key "newCube", given to the ServerUI child created
     * in the constructor.
     */
    protected static final String NEW_SERVER = resources.getString("newCube");
    
    protected static final String SOURCES_CHANGE = "Sources change";

    protected static final String MEASURES_CHANGE = "Measures change";
    
    
    
    /**
     * pcs and childs must exist before addChild runs, so the ServerUI added here always sits at
     * child index 0.
     */
    public AdmServerUI(AdmServerLauncher frame, JTree designer,
            String name) {
        this.frame = frame;
        this.designer = designer;
        pcs = new PropertyChangeSupport(this);
        childs = new Vector();
        actions = new Vector();
        setName(name);
        //Add server node
        serverUI = new ServerUI(frame, designer, this, NEW_SERVER);
        addChild(serverUI);
        setEditor( new AdmServerEditor(designer, this) );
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

    public void setDescription(String description) {
        this.description = description;
    }

    public ImageIcon getIcon() {
        return null;
    }

    public ImageIcon getIcon(String state){
        return null;
    }

    public void addChild(AdmServerNode node) {
        childs.addElement(node);
    }

    public void insertChild(AdmServerNode node, int index) {
        childs.insertElementAt(node, index);
    }

    public void removeChild(AdmServerNode node) {
        childs.removeElement(node);
    }

    public Object getChild(int index) {
        return childs.elementAt(index);
    }

    public int getIndexOfChild(AdmServerNode node) {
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

    public boolean isRemovable(){
       return false;
    }

    /**
     * Only ServerUI instances are accepted as children; every other node type is refused.
     */
    public boolean isPosibleChild(AdmServerNode child) {
        if (child instanceof ServerUI ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears the shared actions, then adds a single RemoveNode bound to the designer tree.
     */
    public Enumeration getActions() {
        removeActions();
        addAction(new RemoveNode(designer));
        return actions.elements();
    }

    /**
     * Clears the actions and adds nothing, so the returned Enumeration is always empty.
     */
    public Enumeration getFileActions() {
        removeActions();
        return actions.elements();
    }

    public Enumeration getEditActions() {
        removeActions();
        addAction(new RemoveNode(designer));
        return actions.elements();
    }

    public void addAction(AbstractAction action) {
        actions.addElement(action);
    }

    /**
     * Handles a null Vector by allocating one, so addAction can follow any call to this method.
     */
    public void removeActions(){
        if (actions != null) {
            actions.removeAllElements();
        } else {
            actions = new Vector();
        }
    }

    public NodeEditor getEditor() {
        return editor;
    }

    public void setEditor(NodeEditor editor) {
        this.editor = editor;
    }

    /**
     * Builds a path one element longer than treePath, with newElement appended, and selects it as
     * a child of the selected node. Example: [root, server] becomes [root, server, newElement].
     */
    public static void expandPathForAddAction(JTree designer, TreePath treePath,
            Object newElement) {
        Object[] paths = new Object[treePath.getPath().length + 1];
        System.arraycopy(treePath.getPath(), 0, paths, 0, treePath.getPath().length);
        paths[paths.length - 1] = newElement;
        designer.setSelectionPath(new TreePath(paths));
    }

    /**
     * Keeps the path length and replaces only the last element, so newElement is selected as a
     * sibling under the same parent. Example: [root, server, a] becomes [root, server,
     * newElement].
     */
    public static void expandPathForInsertAction(JTree designer, TreePath treePath,
            Object newElement) {
        Object[] paths = new Object[treePath.getPath().length];
        System.arraycopy(treePath.getPath(), 0, paths, 0, treePath.getPath().length - 1);
        paths[paths.length - 1] = newElement;
        designer.setSelectionPath(new TreePath(paths));
    }

    protected void addChangeListener(PropertyChangeListener l) {
        pcs.addPropertyChangeListener(l);
    }

    protected void removeChangeListener(PropertyChangeListener l) {
        pcs.removePropertyChangeListener(l);
    }

    /**
     * Old and new values are both null, so PropertyChangeSupport does not drop the event as
     * unchanged. Listeners get only the label, as the property name.
     */
    protected void fireChangeEvent(String label) {
        pcs.firePropertyChange(label, null, null);
    }

}
