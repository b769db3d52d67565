package dorvaza.olap.designer;

import dorvaza.olap.mdm.DimensionLevelDate;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;

/**
 * This class handles the data available in one DateLevelDef.
 */
public class DateLevelDefUI extends BasicDesignerNode {

  /* atributes to keep current state of node */

  protected JTree designer;
  protected DesignerUI designerUI;
  protected transient Vector actions;

  protected String name;
  protected String description;
  protected String key;
  protected String value;
  protected int granularity;
  protected boolean toFlat = false;
  
  protected final static String DIMENSION_LEVEL_IMAGE = "images/dimensionLevel.gif";
  private final ImageIcon icon = new ImageIcon(getClass().getResource(DIMENSION_LEVEL_IMAGE));

  public DateLevelDefUI(JTree designerTree, DesignerUI current, String name) {
    this.designer = designerTree;
    this.designerUI = current;

    this.childs = new Vector();
    this.actions = new Vector();
    setName(name);
    removeActions();
    addAction(new InsertDateLevel(designerTree, current));
    addAction(new InsertRelativeDate(designerTree));
  }

  /**
   * Removes this node and clears its references.
   * @return boolean, true!
   */
  public boolean remove() {
    super.remove();
    designer = null;
    designerUI = null;
    actions = null;
    name = null;
    description = null;
    key = null;
    value = null;

    return true;
  }

  /**
   * Returns the name of the node. This is used to be displayed in the designer tree.
   * @return The node's name.
   */
  public String getName() {
    return name;
  }

  /**
   * Sets the name of the node.
   */
  public void setName(String newName) {
    // The event fires only when the node has both a parent and a grandparent, and carries the
    // level index and the dimension index.
    name = newName;
    BasicDesignerNode parent = getParent();
    if (parent == null) return;
    int childIndex = parent.getIndexOfChild(this);
    if (parent.getParent() == null) return;
    int dateUIIndex = parent.getParent().getIndexOfChild(parent);
    
    CubeDefUI cui = DesignerUtilities.getCubeDefUI(this);
    if (cui != null) {
      cui.fireDateLevelsChangeEvent(newName,
        NodeChangeEvent.RENAME, childIndex, dateUIIndex, newName);
    }    
  }

  /**
   * Returns the node description.
   * @return The node's description.
   */
  public String getDescription() {
    return description;
  }

  /**
   * Sets the description of this node.
   * @param newDescription The description of the node.
   */
  public void setDescription(String newDescription) {
    description = newDescription;
  }


  /**
   * Returns the icon of the node.
   * @return The icon of this node.
   */
  public ImageIcon getIcon() {
    return icon;
  }

  /**
   * Returns the icon of the node, in the specified open state.
   * @param isOpen The node open state.
   * @return null.
   */
  public ImageIcon getIcon(String isOpen) {
    return null;
  }

  /**
   * Returns whether this level is to be flattened.
   * @see #setToFlat
   */
  public boolean isToFlat() {
    return toFlat;
  }

  /**
   * Sets the toFlat attribute to the boolean state indicated.
   * @param toFlat The boolean state.
   * @see #isToFlat
   */
  public void setToFlat(boolean toFlat) {
    this.toFlat = toFlat;
  }
  
	/**
	 * Adds the specified node to the node children records.
	 */
  public void addChild(DesignerNode child) {
    child.setParent(this);
    this.childs.addElement(child);
    CubeDefUI.setCubeDefChanged(designer, true);
  }

  /**
   * Inserts a child in the specified position.
   * @param child The child to be inserted.
   * @param position the child position.
   */
  public void insertChild(DesignerNode child, int position) {
    child.setParent(this);
    this.childs.insertElementAt(child, position);
    CubeDefUI.setCubeDefChanged(designer, true);
  }

	/**
	 * Removes the specified node from the node children records.
	 * @param child The node to be removed.
	 * @return True it the child could be removed. Otherwise false.
	 */
  public boolean removeChild(DesignerNode child) {
    // child.remove() takes the child out of childs, so the child count drops by one.
    child.remove();
    return true;
  }

  /**
   * Returns a child, at a specified index.
   * @param index The index of the child that to be retuned.
   * @return The child found at the specified index. If the index is out of
   * bounds the this method will raise an ArrayIndexOutOfBounds exception.
   */
  public DesignerNode getChild(int index) {
    return (DesignerNode) childs.elementAt(index);
  }

  /**
   * Returns the index of the specified child.
   * @param child The child thats index is to be found.
   * @return The index of the child or -1 in case the child is not found.
   */
  public int getIndexOfChild(DesignerNode child) {
    return childs.indexOf(child);
  }

  /**
   * Returns the number of node children.
   * @return The node children count.
   */
  public int getChildCount() {
    return childs.size();
  }

  /**
   * Checks if this is a leafe node.
   * @return True if this node has no children. Otherwise false.
   */
  public boolean isLeaf() {
    return childs.size() == 0;
  }

  /**
   * Checks if this node is ready for further processing.
   * @return True if the node is ready for further processing.
   */
  public boolean isReady() {
    return false;
  }

  /**
   * Returns true if this node can be removed from the designer tree and the cube definition.
   * @return True if this node can be removed from the cube definition.
   */
  public boolean isRemovable() {
    // only removable while it has no children
    return childs.size() == 0;
  }

  /**
   * Returns true if the specified node can be a child of this node.
   * @param child The node that is about to become a child of this node.
   * @return True if this node can accept the candidate child.
   */
  public boolean isPosibleChild(DesignerNode child) {
    return false;
  }

  /**
   * Returns all the actions that have been added to this node. This method returns
   * immediately if no action has been added.
   * @return Enumeration An Enumeration of actions.
   * @see #addAction
   * @see #removeActions
   */
  public Enumeration getActions() {
    return actions.elements();
  }

  /**
   * Adds an action to the actoin list.
   * @see #removeActions
   * @see #getActions
   */
  public void addAction(AbstractAction action) {
    actions.addElement(action);
  }

  /**
   * Removes all the actions added to this node.
   * @see #addAction
   * @see #getActions
   */
  public void removeActions() {
    if (actions != null) {
      actions.removeAllElements();
    } else {
      actions = new Vector();
    }
  }

  public NodeEditor getEditor() {
    if (editor == null) {
      setEditor(new DateLevelDefEditor(designer, designerUI, this));
    }
    return editor;
  }

  public void setEditor(NodeEditor newEditor) {
    editor = newEditor;
  }


  /**
   * Returns a DimensionLevelDate instance with all properties from this node.
   * @return DimensionLevelDate
   */
  public DimensionLevelDate getDimensionLevelDate() {
    // Each call builds a new object, so changing the result does not change this node.
    DimensionLevelDate result = new DimensionLevelDate(getName(), getGranularity());
    result.setDescription(getDescription());
    result.setToFlat(isToFlat());
    return result;
  }

  /**
   * Sets all the properties of a DimensionLevelDate to this object and marks
   * the node as created from load.
   * @param thes DimensionLevelDate
   */
  public void setDimensionLevelDate(DimensionLevelDate thes) {
    setDescription(thes.getDescription());
    setGranularity(thes.getGranularity());
    setToFlat(thes.isToFlat());
    setCreatedFromLoad(true);
  }


  protected void setGranularity(int newGranularity) {
    granularity = newGranularity;
  }

  protected int getGranularity() {
    return granularity;
  }
  
  /**
   * This method will be called to insert (or move) a child node inside the
   * children vector. The use of this method is not intended to be used from
   * user codes, for normal use, check addChild and insertChild methods.
   * @param child DesignerNode Node
   * @param position int, indicates the index where the node will be inserted
   * @return boolean, False means child node could not be inserted
   *  at desired location.
   */
  public boolean setChildIndex(DesignerNode child, int position) {
    childs.removeElement(child);
    childs.insertElementAt(child, position);
    CubeDefUI.setCubeDefChanged(designer, true);
    return true;
  }

}
