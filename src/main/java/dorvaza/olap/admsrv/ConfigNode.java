/*
 * Builds a tree node around a Config. The constructor recursively creates one child ConfigNode per
 * config child, so the childs vector matches the config's children by index. A visible-leaf config
 * hides its children from the tree. getActions rebuilds the action list on each call from the
 * supported child types and the current tree selection. update rebuilds the child nodes after the
 * config changes and fires a tree event.
 */
package dorvaza.olap.admsrv;

import dorvaza.config.Config;
import dorvaza.util.I18N;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.tree.TreePath;

public class ConfigNode implements AdmServerNode {

  /**
   * isVisibleLeaf is read before the children are built; the children are built recursively, so
   * one constructor call creates the whole subtree.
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

  public void setDescription(String desc) {
    this.description = desc;
  }

  public ImageIcon getIcon() {
    if(config.getIconData() != null)
      return new ImageIcon(config.getIconData());
    else
      return null;
  }

  public ImageIcon getIcon(String id) {
    return null;
  }

  public void addChild(AdmServerNode ch) {
    childs.addElement(ch);
  }

  public void insertChild(AdmServerNode ch, int place) {
    childs.insertElementAt(ch, place);
  }

  /**
   * The index is taken before removeElement, because config.removeChild needs the position this
   * node had in the config's child list.
   */
  public void removeChild(AdmServerNode ch) {
    config.removeChild(getIndexOfChild(ch));
    childs.removeElement(ch);
  }

  public Object getChild(int index) {
    return childs.elementAt(index);
  }

  public int getIndexOfChild(AdmServerNode child) {
    return childs.indexOf(child);
  }

  public int getChildCount() {
    // A visible-leaf node reports zero children even when childs holds nodes.
    return(isVisibleLeaf ? 0 : childs.size());
  }

  public boolean isLeaf() {
    return (isVisibleLeaf || childs.size() == 0);
  }
  
  public boolean isReady() {
    return false;
  }

  /**
   * Assumes this node is the selected one and that the selection path has its parent just before
   * it. Removability is then decided by the parent's config from this node's index.
   */
  public boolean isRemovable() {
    Object o[] = designer.getSelectionPath().getPath();
    AdmServerNode p = (AdmServerNode)o[o.length-2];

    if(p instanceof ConfigNode)
      return((ConfigNode)p).getConfig().isRemoveableChild(p.getIndexOfChild(this));
    else
      return false;
  }

  public boolean isPosibleChild(AdmServerNode tn) {
    return (tn instanceof ConfigNode);
  }
  
  public Enumeration getActions() {
    // Clears the list first, so repeated calls never pile up duplicate actions.
    removeActions();
    // Adds one AddConfig per supported child type of this node and, when a selection exists and
    // its parent is a ConfigNode, one InsertConfig per supported type of that parent. Refresh
    // comes last.
    for(int i=0;i<getSupportedChilds().size();i++)
      addAction(new AddConfig(designer, i));
    TreePath tp = designer.getSelectionPath();
    if(tp != null) {
      Object o[] = tp.getPath();
      AdmServerNode nd = (AdmServerNode)o[o.length-2];
      if((nd instanceof ConfigNode)) {
        for(int i=0; i<((ConfigNode)nd).getSupportedChilds().size(); i++)
          addAction(new InsertConfig(designer, i));
      }
    }
    addAction(new Refresh (designer));
    return actions.elements();
  }

  public void addAction(AbstractAction aa) {
    actions.addElement(aa);
  }

  public void removeActions() {
    // actions is transient, so it can be null after deserialization; in that case a new vector is
    // created.
    if(actions != null)
      actions.removeAllElements();
    else
      actions = new Vector();
  }

  public NodeEditor getEditor() {
    // Creates the editor on first use and returns the same instance afterwards.
    if(editor == null)
      editor = new ConfigEditor(this, config.getEditor());
    return editor;
  }

  public void setEditor(NodeEditor editor) {
    this.editor = editor;
  }

  public Config getConfig() {
    return config;
  }

  public void setConfig(Config config) {
    this.config  = config;
  }

  public Config getNewChild(int number) {
    return config.getNewChild(number);
  }

  public Vector getSupportedChilds() {
    return config.getLocalizedSupportedChilds();
  }

  protected void addConfigChilds() {
    for(int i=0;i<config.getChildsCount();i++){
      addChild(new ConfigNode(designer, config.getChild(i)));
    }
  }

  /**
   * Drops every child node and builds new ones from the config, so old child nodes and their
   * cached editors are replaced. It then refreshes the label from the config.
   */
  protected void update() {
    int count = childs.size();
    childs.removeAllElements();
    addConfigChilds();
    count = childs.size();
    setName(config.getLabel());
    updateTree();
  }

  protected void updateTree() {
    TreePath tp = designer.getSelectionPath();
    // With no selection no event is fired; otherwise the tree model must be an AdmServerModel for
    // this cast to succeed.
    if(tp != null)
      ((AdmServerModel)designer.getModel()).fireContentsChangedEvent(new TreeModelEvent(this, tp));
    return;
  }
  
  protected String name;
  protected String description;
  protected JTree designer;
  protected Config config;
  protected NodeEditor editor;
  protected Vector childs;
  protected transient Vector actions;
  protected boolean isVisibleLeaf;

  private static I18N resources = AddConfig.resources;
  
  protected final static String CLIENTS_IMAGE = "images/clients.gif";
  
}
