package dorvaza.olap.admsrv;

import dorvaza.util.I18N;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;

/**
 * Tree node that shows the server log.
 */
public class LogUI implements AdmServerNode {
  /**
   * Shares AddConfig's resource bundle.
   */
  private static I18N resources = AddConfig.resources;

  protected JTree designer;
  protected AdmServerUI designerUI;
  protected transient NodeEditor editor;
  protected Vector childs;
  protected transient Vector actions;
  protected String name;
  protected String description;

  // Node Image
  protected static final String LOG_IMAGE = "images/log.gif";

  /**
   * LogUI constructor.
   */
  public LogUI(JTree designer, AdmServerUI designerUI, String name) {
    this.designer = designer;
    this.designerUI = designerUI;
    this.childs = new Vector();
    this.actions = new Vector();
    setName(name);
    // Every log node gets its own LogEditor.
    setEditor(new LogEditor());
  }

  /** Accessor.*/
  public String getName() {
    return name;
  }

  /** Accessor.*/
  public void setName(String name) {
    this.name = name;
  }

  /** Node-specific description, if any.*/
  public String getDescription() {
    return description;
  }

  /** Node-specific description, if any.*/
  public void setDescription(String description) {
    this.description = description;
  }

  /** Accessor.*/
  public ImageIcon getIcon() {
    // Throws if LOG_IMAGE is not found, since the URL then is null.
    return new ImageIcon(getClass().getResource(LOG_IMAGE));
  }

  /** Accessor.*/
  public ImageIcon getIcon(String name) {
    // No named icons: null for any name.
    return null;
  }

  /** Managing children. Add a child.*/
  public void addChild(AdmServerNode child) {
    childs.addElement(child);
  }

  /** Managing children. Insert a child.*/
  public void insertChild(AdmServerNode child, int index) {
    // insertElementAt throws for an index below 0 or above the child count.
    childs.insertElementAt(child, index);
  }

  /** Managing children. Remove a child.*/
  public void removeChild(AdmServerNode child) {
    childs.removeElement(child);
  }

  /** Managing children. Accessor.*/
  public Object getChild(int index) {
    // elementAt throws for an index outside 0 to getChildCount() - 1.
    return childs.elementAt(index);
  }

  /** Managing children. Get the index of a child.*/
  public int getIndexOfChild(AdmServerNode child) {
    // -1 when the node is not among the children.
    return childs.indexOf(child);
  }

  /** Managing children. Accessor.*/
  public int getChildCount() {
    return childs.size();
  }

  /** Accessor.*/
  public boolean isLeaf() {
    // A leaf until a child is added with addChild or insertChild.
    return childs.size() == 0;
  }

  /** Is it "Ready" to execute? */
  public boolean isReady() {
    return false;
  }

  public boolean isRemovable() {
    // The log node can never be removed.
    return false;
  }

  /** Managing children. Is a node as a posible child? */
  public boolean isPosibleChild(AdmServerNode child) {
    // Refuses every node, while addChild and insertChild add children without asking this.
    return false;
  }

  /** Return the node's supported actions.*/
  public Enumeration getActions() {
    // Clear old actions.
    removeActions();
    // The list was just cleared, so this enumeration is always empty.
    return actions.elements();
  }

  /** Add an action.*/
  public void addAction(AbstractAction action) {
    actions.addElement(action);
  }

  /** Remove current actions.*/
  public void removeActions() {
    // actions is transient and can be null after deserialization, so it is recreated here.
    if (actions != null) {
      actions.removeAllElements();
    } else {
      actions = new Vector();
    }
  }

  /** Accessor.*/
  public NodeEditor getEditor() {
    return editor;
  }

  /** Accessor.*/
  public void setEditor(NodeEditor editor) {
    this.editor = editor;
  }
}
