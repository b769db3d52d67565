/*
 * Tree node wrapping a Config: the constructor recursively builds a ConfigNode for each child
 * config, and name, icon, editor and removability come from the Config. A visible-leaf flag from
 * the config hides children from the tree. getActions rebuilds a shared Vector on each call with
 * add actions, insert actions, config-defined actions and a Refresh. The insert actions are based
 * on the parent of the current selection. update re-reads children and label from the Config after
 * edits, then notifies the tree model for the selected path.
 */
package com.dorvaza.cs.admsrv;

import dorvaza.config.Config;
import dorvaza.util.I18N;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

/**
 * Configurable element
 */
public class ConfigNode implements AdmServerNode{

    protected JTree designer;
    protected Config config;
    protected NodeEditor editor;
    protected Vector childs;
    protected transient Vector actions;
    protected String name;
    protected String description;
    /**
     * Read once in the constructor. When true, getChildCount reports 0 and isLeaf is true, even
     * though childs still holds nodes.
     */
    protected boolean isVisibleLeaf;
    private static I18N resources = AddConfig.resources;
    
   
    protected static final String CLIENTS_IMAGE = "images/clients.gif";

    /**
     * addConfigChilds recurses through the whole config subtree, so every descendant node is built
     * here, before the label is set.
     */
    public ConfigNode(JTree designer, Config config) {
        this.designer = designer;
        this.config = config;
        childs = new Vector();
        isVisibleLeaf = config.isVisibleLeaf();
        addConfigChilds();
        actions = new Vector();
        setName(config.getLabel());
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
        // Builds a new ImageIcon from the raw data on every call, and returns null when the config
        // has no icon data.
        if (config.getIconData()!=null) {
            return new ImageIcon(config.getIconData());
        }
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

    /**
     * The config child is removed by this node's index before the Vector entry goes, since the
     * index is lost afterwards. This relies on childs staying in step with the config's children.
     */
    public void removeChild(AdmServerNode node) {
        config.removeChild(getIndexOfChild(node));
        childs.removeElement(node);
    }

    public Object getChild(int index) {
        return childs.elementAt(index);
    }

    public int getIndexOfChild(AdmServerNode node) {
        return childs.indexOf(node);
    }

    public int getChildCount() {
        return isVisibleLeaf? 0 : childs.size();
    }

    public boolean isLeaf() {
        return isVisibleLeaf || childs.size()==0;
    }

    public boolean isReady() {
        return false;
    }

    /**
     * The parent is taken from the current selection, as the element before last in the path, not
     * from this node. It therefore needs a selection of at least two elements that ends at this
     * node.
     */
    public boolean isRemovable(){
        Object[] paths = designer.getSelectionPath().getPath();
        AdmServerNode node = (AdmServerNode)paths[paths.length -2];
        if (node instanceof ConfigNode) {
            // Asks the parent's Config whether the child at this node's index may be removed.
            return ((ConfigNode)node)
                    .getConfig().isRemoveableChild(node.getIndexOfChild(this));
        }
        return false;
    }

    public boolean isPosibleChild(AdmServerNode child) {
        if (child instanceof ConfigNode ) {
            return true;
        } else {
            return false;
        }
    }

    public Enumeration getActions() {
        removeActions();
        // Adds one AddConfig per supported child type, with i indexing getSupportedChilds. Three
        // supported types yield three add actions.
        for (int i = 0; i < getSupportedChilds().size(); i++) {
            addAction(new AddConfig(designer, i));
        }

        // Insert actions place a sibling, so they are built from the parent's supported child
        // types, not this node's.
        TreePath treePath = designer.getSelectionPath();
        if (treePath != null) {
            Object[] paths = treePath.getPath();
            AdmServerNode node = (AdmServerNode)paths[paths.length -2];
            if (node instanceof ConfigNode) {
                for (int i = 0; i < ((ConfigNode)node).getSupportedChilds().size(); i++) {
                    addAction(new InsertConfig(designer, i));
                }
            }
        }

        Vector configActions = config.getActions();
        int cont = configActions==null?0:configActions.size();
        if (cont > 0) {
            // Empty strings bracket the config-defined actions, so the Vector holds more than
            // AbstractActions.
            actions.add("");
            for (int i=0; i<cont; i++) {
                // Each ExecuteAction gets the action's toString label and index i; the index comes
                // back through executeAction(i) to the Config.
                addAction(
                    new ExecuteAction(this, configActions.elementAt(i).toString(), i));
            }
            actions.add("");
        }
        addAction(new Refresh(designer));
        return actions.elements();
    }

    public void addAction(AbstractAction action) {
        actions.addElement(action);
    }

    public void executeAction(int i) {
        config.executeAction(i);
    }

    public void removeActions(){
        if (actions != null) {
            actions.removeAllElements();
        } else {
            actions = new Vector();
        }
    }

    /**
     * The editor is created on first request from the config's editor and reused afterwards.
     */
    public NodeEditor getEditor() {
        if (editor == null) {
            editor = new ConfigEditor(this, config.getEditor());
        }
        return editor;
    }

    public void setEditor(NodeEditor editor) {
        this.editor = editor;
    }

    public Config getConfig(){
        return config;
    }

    public void setConfig(Config config){
        this.config = config;
    }

    public Config getNewChild(int i){
        return config.getNewChild(i);
    }

    public Vector getSupportedChilds() {
        return config.getLocalizedSupportedChilds();
    }

    protected void addConfigChilds() {
        for (int i = 0; i < config.getChildsCount(); i++) {
            addChild(new ConfigNode(designer, config.getChild(i)));
        }
    }

    /**
     * Discards every child node and re-creates it from the Config, so old node objects are
     * replaced rather than updated. The label is then re-read and the tree notified.
     */
    protected void update() {
        int i = childs.size();
        childs.removeAllElements();
            addConfigChilds();
        i = childs.size();
        setName(config.getLabel());
        updateTree();
    }

    /**
     * The event carries the current selection path, not this node's own path, and nothing fires
     * when no selection exists.
     */
    protected void updateTree() {
        TreePath treePath = designer.getSelectionPath();
        if (treePath != null) {
            AdmServerModel model = (AdmServerModel)designer.getModel();
            model.fireContentsChangedEvent(
                new TreeModelEvent(this, treePath));
        }
    }

}
