package dorvaza.olap.designer;

import dorvaza.olap.mdm.DateDimensionDef;
import dorvaza.olap.mdm.DimensionDef;
import dorvaza.olap.mdm.DimensionLevelDate;
import dorvaza.olap.mdm.DimensionLevelDef;
import dorvaza.olap.mdm.RelativeDateLevelDef;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;

/**
 * Designer tree node for a date dimension. Its children are regular date levels (DateLevelDefUI)
 * followed by relative dates; relativeDateIndex marks where the relative dates begin, and every
 * add, insert, remove and move keeps regular levels ahead of that index.
 */
public class DateDefUI extends BasicDesignerNode {

  /* atributes to keep current state of node */
  protected int storageType;
  protected int measuresMode = DimensionDef.MEASURES_CUBE;
  protected JTree designer;
  protected DesignerUI designerUI;
  protected transient Vector actions;
  protected String name;
  protected String description;
  
  protected String key;
  protected String value;
  protected int yearField = 1;
  /* atribute that keeps track of the index in which the first relative date
   * is inserted to the dimension 
   * if value == -1 means no one has added. */
  protected int relativeDateIndex = -1;
  
protected int relatedDimension = -1;
protected int yearLabelMode = -1;

protected boolean visible;

  
  protected final static String DATE_IMAGE = "images/date.gif";
  private final static ImageIcon icon = 
    GUIUtilities.getImageIcon(DateDefUI.class, DATE_IMAGE);

  /**
   * The actions vector must exist before setName and removeActions run. setName fires its change
   * event only once the node is attached to a cube, so during construction it just stores the
   * name.
   */
  public DateDefUI(JTree designerTree, DesignerUI current, String name) {
    this.designer = designerTree;
    this.designerUI = current;
    this.childs = new Vector();
    this.actions = new Vector();
    setName(name);
    removeActions();
    addAction(new AddDateLevel(designerTree, current));
    addAction(new AddRelativeDate(designerTree));
    
    DesignerLauncher launcher = current.getDesignerLauncher(); 
    addAction(new InsertDimension(launcher, designerTree, current));
    addAction(new InsertDate(designerTree, current));
    visible = true;
  }
  
  public boolean remove() {
    super.remove();
    designer = null;
    designerUI = null;
    childs = null;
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
    name = newName;

    // When there is no parent the index stays 0. The event carries the position of this dimension
    // within its parent.
    BasicDesignerNode parent = getParent();
    int index = 0;
    if (parent != null) {
      index = parent.getIndexOfChild(this);
    }
    CubeDefUI cui = DesignerUtilities.getCubeDefUI(this);
    if (cui != null) {
      cui.fireDateChangeEvent(newName, NodeChangeEvent.RENAME, index);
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

  public int getRelatedDimension() {
  	return relatedDimension;
  }

  public void setRelatedDimension(int newRelatedDimension) {
  	relatedDimension = newRelatedDimension; 
  }

  public int getYearLabelMode() {
  	return yearLabelMode;
  }

  public void setYearLabelMode(int newYearLabelMode) {
  	yearLabelMode = newYearLabelMode; 
  }
  
  
	/**
	 * Adds the specified node to the node children records.
	 */
  public void addChild(DesignerNode child) {
    child.setParent(this);
    int index = -1;
    if (child instanceof DateLevelDefUI) {
      if (relativeDateIndex != -1) {
        // if there already exists a relative date it should be always in the
        // last position.
        index = relativeDateIndex;
        relativeDateIndex++;
      }
    } else {
      if (relativeDateIndex == -1) {
        relativeDateIndex = childs.size();
      }
    }
    if (index != -1) {
      childs.insertElementAt(child, index);
    } else {
      childs.addElement(child);
      index = childs.size()-1;
    }
    CubeDefUI.setCubeDefChanged(designer, true);
    // A level event needs a parent and a cube, so adding a DateLevelDefUI to a detached node
    // throws NullPointerException.
    if (child instanceof DateLevelDefUI) {
      BasicDesignerNode parent = getParent();
      int dimensionIndex = parent.getIndexOfChild(this);
      CubeDefUI cui = DesignerUtilities.getCubeDefUI(this);
      cui.fireDateLevelsChangeEvent(
        NodeChangeEvent.NEW, index, dimensionIndex, child.getName());
    }
  }

  /**
   * Inserts a child in the specified position.
   * @param child The child to be inserted.
   * @param index the child position.
   */

  public void insertChild(DesignerNode child, int index) {
    child.setParent(this);
    childs.insertElementAt(child, index);
    CubeDefUI.setCubeDefChanged(designer, true);
    if (child instanceof DateLevelDefUI) {
      BasicDesignerNode parent = getParent();
      int dimensionIndex = parent.getIndexOfChild(this);
      CubeDefUI cui = DesignerUtilities.getCubeDefUI(this);
      cui.fireDateLevelsChangeEvent(
        NodeChangeEvent.NEW, index, dimensionIndex, child.getName());
      // A level inserted at or before the boundary pushes the relative dates one place to the
      // right.
      if (relativeDateIndex != -1) {
        // if there already exists a relative date it should be always in the
        // last position.
        if (index <= relativeDateIndex) {
          relativeDateIndex++;
        }
      }
    } else {
      // A relative date inserted ahead of the current boundary becomes the new first relative
      // date.
      if (relativeDateIndex == -1 ||
          index < relativeDateIndex) {
        relativeDateIndex = index;
      }
    }
  }

	/**
	 * Removes the specified node from the node children records.
	 * @param child The node to be removed.
	 * @return True it the child could be removed. Otherwise false.
	 */
  public boolean removeChild(DesignerNode child) {
    int index = childs.indexOf(child);
    child.remove();
    if (child instanceof DateLevelDefUI) {
      BasicDesignerNode parent = getParent();
      int dimensionIndex = parent.getIndexOfChild(this);
      CubeDefUI cui = DesignerUtilities.getCubeDefUI(this);
      cui.fireDateLevelsChangeEvent(
        NodeChangeEvent.REMOVE, index, dimensionIndex, child.getName());
      if (relativeDateIndex != -1) {
        // Removing a level ahead of the boundary moves the relative dates one place to the left.
        if (index < relativeDateIndex) {
          relativeDateIndex--;
        }
      }
    } else {
      // The boundary is reset only when the list now ends at the old boundary, meaning no relative
      // date remains there.
      if (index == relativeDateIndex &&
          childs.size() == index) {
        // this means that the last child has been deleted
        relativeDateIndex = -1;
      }
    }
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
    return true;
  }

  /**
   * Returns true if the specified node can be a child of this node.
   * @param child The node that is about to become a child of this node.
   * @return True if this node can accept the candidate child.
   */
  public boolean isPosibleChild(DesignerNode child) {
    return (child instanceof DateLevelDefUI ||
            child instanceof RelativeDateUI);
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
      setEditor(new DateDefEditor(designer, this));
    }

    return editor;
  }

  public void setEditor(NodeEditor newEditor) {
    editor = newEditor;
  }

  /**
   * A storage type of 0 is stored as 1, so 1 acts as the default.
   */
  public void setStorageType(int newStorageType) {
    if (newStorageType == 0) {
      newStorageType = 1;
    }
    storageType = newStorageType;
  }

  /**
   * An unset storage type (0) is normalized to 1 the first time it is read.
   */
  public int getStorageType() {
    if (storageType == 0) {
      storageType = 1;
    }
    return storageType;
  }


  /**
   * Builds the model definition from the current children, relative dates included, and records
   * one flatten flag for each regular level.
   */
  public DateDimensionDef getDateDimensionDef() {
    DateDimensionDef result = new DateDimensionDef(
      getName(), getYearField(), getValue(), getYearLabelMode());
    result.setDescription(getDescription());
    result.setStorageType(getStorageType());
    result.setMeasuresMode(getMeasuresMode());
    result.setRelatedDimension(getRelatedDimension());
    result.setVisible(getVisible());
 
    Enumeration levels = getLevels();
    int sizeOfNonRels = 0;
    while (levels.hasMoreElements()) {
      DimensionLevelDef level = (DimensionLevelDef) levels.nextElement();
      if (!(level instanceof RelativeDateLevelDef)) {
        sizeOfNonRels++;
      }
      result.addLevel(level);
    }

    // determine flat levels
    boolean[] flatLevels = new boolean[sizeOfNonRels];
    levels = getLevels();
    int counter = 0;
    while (levels.hasMoreElements()) {
      DimensionLevelDef level = (DimensionLevelDef) levels.nextElement();
      if (!(level instanceof RelativeDateLevelDef)) {
        flatLevels[counter] = level.isToFlat();
      }
      counter++;
    }
    result.setFlattenLevel(flatLevels);

    return result;
  }

  public DateDimensionDef getDateDimensionDefForRelativeDate() {
    DateDimensionDef result =
        new DateDimensionDef(getName(), getYearField(), getValue());
    result.setDescription(getDescription());

    Enumeration levels = getDateLevels();
    while (levels.hasMoreElements()) {
      DimensionLevelDef level = (DimensionLevelDef) levels.nextElement();
      result.addLevel(level);
    }

    return result;
  }

  /**
   * Returns basicly all DimensionLevelDef or RelativeDateLevelDef objects
   * available in the dimension.
   * @return An instance of Enumeration.
   */
  public Enumeration getLevels() {
    Vector result = new Vector();
    for (int i = 0; i < getChildCount(); i++) {
      if (getChild(i) instanceof DateLevelDefUI) {
        result.addElement(((DateLevelDefUI) getChild(i)).getDimensionLevelDate());
      } else {
        result.addElement(
            ((RelativeDateUI) getChild(i)).getRelativeDateLevelDef());
      }
    }
    return result.elements();
  }

  public Enumeration getDateLevels() {
    return getDateLevelsAsVector().elements();
  }
  
  public Vector getDateLevelsAsVector(boolean withNames) {
    Vector result = new Vector();
    for (int i = 0; i < getChildCount(); i++) {
      if (getChild(i) instanceof DateLevelDefUI) {
        if (withNames == true) {
          result.addElement(((DateLevelDefUI) getChild(i)).getName());  
        } else {
          result.addElement(((DateLevelDefUI) getChild(i)).getDimensionLevelDate());
        }
      }
    }
    return result;
  }
  
  public Vector getDateLevelsAsVector() {
    return getDateLevelsAsVector(false);
  }

  public void setMeasuresMode(int newMode) {
    measuresMode = newMode;
  }

  public int getMeasuresMode() {
    return measuresMode;
  }

  /**
   * Loads this node from a model definition. The first level in getAllLevels is skipped. Key and
   * value come from the first date level that has them, and flatten flags are applied in order,
   * defaulting to false once the array runs out.
   */
  public void setDateDimensionDef(DateDimensionDef thef) {
    setDescription(thef.getDescription());
    setStorageType(thef.getStorageType());
    setMeasuresMode(thef.getMeasuresMode());
    setRelatedDimension(thef.getRelatedDimension());
    setYearLabelMode(thef.getYearLabelMode());
    setVisible(thef.getVisible()); 
    
    String value = null;
    String key = null;

    Enumeration levels = thef.getAllLevels().elements();
    levels.nextElement();  // skip the first level
    int counter = 0;
    boolean[] flatlevels = thef.getFlattenLevel();
    int flatlevelsLength = flatlevels == null ? 0 : flatlevels.length;
    while (levels.hasMoreElements()) {
      DimensionLevelDef level = (DimensionLevelDef) levels.nextElement();
      if (level instanceof DimensionLevelDate) {
        if (key == null) {
          key = level.getKey();
        }
        if (value == null) {
          value = level.getLabelField();
        }
        if (counter < flatlevelsLength) {
          level.setToFlat(flatlevels[counter]);
        } else {
          level.setToFlat(false);
        }
        counter++;
        // addChild runs before the level data is set, so the add event carries the bare name.
        DateLevelDefUI dui = new DateLevelDefUI(
          designer, designerUI, level.getName());
        addChild(dui);
        dui.setDimensionLevelDate((DimensionLevelDate) level);
      } else {
        // A relative date that fails to load is logged and skipped, and loading goes on with the
        // next level.
        try {
          RelativeDateUI rdui = new RelativeDateUI(designer, this,
            level.getName());
          addChild(rdui);
          rdui.setRelativeDateLevelDef(thef, (RelativeDateLevelDef) level);
        } catch (Exception ex) {
          Log.trace("Troubles while loading, DateDimensionDef.setDateDimensionDef ...");
        }
      }
    }
    setYearField(thef.getInitialMonth());
    setValue(value);
    setKey(key);
    setCreatedFromLoad(true);
  }
  
  public Vector getChilds() {
    return childs;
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
    int oldIndex = childs.indexOf(child);
    if (relativeDateIndex != -1) {
      if (oldIndex >= relativeDateIndex
          && position < relativeDateIndex) {
        return false;
      } else if (oldIndex < relativeDateIndex
                 && position >= relativeDateIndex) {
        return false;
      }
    }
    childs.removeElement(child);
    childs.insertElementAt(child, position);
    CubeDefUI.setCubeDefChanged(designer, true);
    return true;
  }
  
  /**
   * Returns the number of regular date levels, relative dates excluded.
   */
  public int getBasicLevelsCount() {
    int result = 0;
    for (int i = 0; i < childs.size(); i++) {
      if (childs.elementAt(i) instanceof DateLevelDefUI) {
        result++;
      }
    }
    return result;
  }

  protected void setKey(String newKey) {
    key = newKey;
  }

  protected String getKey() {
    return key;
  }

  protected void setValue(String newValue) {
    value = newValue;
  }

  protected String getValue() {
    return value;
  }

  protected void setYearField(int newMonth) {
    yearField = newMonth;
  }

  protected int getYearField() {
    return yearField;
  }

  protected Vector getGranularities() {
    Vector result = new Vector();
    for (int i = 0; i < getChildCount(); i++) {
      if (getChild(i) instanceof DateLevelDefUI) {
        DateLevelDefUI child = (DateLevelDefUI) getChild(i);
        result.addElement(new Integer(child.getGranularity()));
      }
    }    
    return result;
  }
  
  protected boolean isAnyDateLevelDefUI() {
    boolean result = false;
    for (int i = 0; i < getChildCount(); i++) {
      if (getChild(i) instanceof DateLevelDefUI) {
        result = true;
        break;
      }
    }
    return result;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }
  
  public boolean getVisible() {
    return visible;
  }
  
  public boolean isVisible() {
    return visible;
  }
}
