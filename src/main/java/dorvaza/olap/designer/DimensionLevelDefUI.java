/*
 * Keeps the editable settings of one dimension level as a node of the designer tree: the source
 * fields for key, label, short and long description, the sort type, direction and field, the color
 * field, a flatten flag, a name and a description. getDimensionLevelDef copies these into a new
 * DimensionLevelDef, and setDimensionLevelDef loads them back from one. The constructor registers
 * the node with the cube definition found through its parent dimension, and from then on
 * sourcesChange clears any field name that the sources no longer offer; remove undoes that
 * registration and drops every reference. The editor and the single insert action are built on
 * first request.
 */
package dorvaza.olap.designer;

import dorvaza.olap.mdm.DimensionLevelDef;
import dorvaza.util.swing.GUIUtilities;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;

public class DimensionLevelDefUI extends BasicDesignerNode implements SourcesChangeListener {
	protected  JTree designer;
	protected  DimensionDefUI parent;
	protected DesignerUI designerUI; // used opening the dimension editor.
	/**
	 * getActions fills this with one InsertDimensionLevel when it is empty, and removeActions
	 * casts element 0 to that type, so anything added first through addAction must be of that
	 * type.
	 */
	protected Vector actions; // must have only one.

	protected String name;
	protected String description;
	protected int sortType;
	protected int sortDirection;
	protected String sortingField;
	protected String colorField;

	protected boolean toFlat;

	/**
	 * Names of source fields; sourcesChange resets each one to null once it leaves the current
	 * source list.
	 */
	protected String key,value,descField,longDescField;
	protected static final String DIMENSION_LEVEL_IMAGE="images/dimensionLevel.gif";
	protected static final String DIMENSION_LEVEL_CHANGE="dimensionLevelChange";

	private static final ImageIcon levelIcon = 
		GUIUtilities.getImageIcon(DimensionLevelDefUI.class, DIMENSION_LEVEL_IMAGE);

	public DimensionLevelDefUI(JTree designer, DesignerUI designerUI, String name, DimensionDefUI parent) {
		super();
		this.designer=designer;
		this.designerUI=designerUI; // used opening the editor.
		this.parent=parent;
		this.childs=new Vector();
		this.actions=new Vector();
		this.name=name;
		// The cube is looked up through parent, so the parent dimension must be set before this
		// call.
		DesignerUtilities.getCubeDefUI(parent).addSourcesChangeListener(this);
	}

	public void sourcesChange(NodeChangeEvent evt) {
		// Each of the four field names that is set but no longer in the list becomes null, and
		// null ones stay null; for example, if key names a field that was dropped from the
		// sources, key becomes null and the next getDimensionLevelDef passes null as the key.
		Vector sources=designerUI.getNamesSourcesFieldsVector(5,this);
		if (key!=null && !sources.contains(key)) key=null;
		if (value!=null && !sources.contains(value)) value=null;
		if (descField!=null && !sources.contains(descField)) descField=null;
		if (longDescField!=null && !sources.contains(longDescField)) longDescField=null;
	}


	public boolean remove() {
		// Unregistering has to come first because the cube is found through parent, which is
		// cleared a few lines below. The method reports true in every case.
		DesignerUtilities.getCubeDefUI(parent).removeSourcesChangeListener(this);
		super.remove();
		designer=null;
		parent=null;
		designerUI=null;
		actions=null;
		name=null;
		description=null;
		sortingField=null;
		colorField=null;

		key=value=descField=longDescField=null;
		return true;
	}

	public String getName() {
		return name;
	}

	/**
	 * The rename event carries index0, this level's position in its dimension, and index1, the
	 * dimension's position in its own parent; for the third level of the second dimension they are
	 * 2 and 1. No event is fired when the node is unattached, when the dimension has no parent, or
	 * when no cube is found, but the name is stored in every case.
	 */
	public void setName(String name) {
		this.name = name;
		BasicDesignerNode parent=getParent();
		if (parent==null) return;
		int index0=parent.getIndexOfChild(this);
		if (parent.getParent()==null) return;
		// position of the owning dimension inside its parent
		int index1=parent.getParent().getIndexOfChild(parent);
		CubeDefUI cubeDefUI;
		if ((cubeDefUI=DesignerUtilities.getCubeDefUI(this))!=null) 
			cubeDefUI.fireDimensionLevelsChangeEvent(name, NodeChangeEvent.RENAME, index0, index1, name);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description=description;
	}

	public ImageIcon getIcon() {
		return levelIcon;
	}

	public ImageIcon getIcon(String description) {
		return null;
	}

	public boolean isToFlat() {
		return toFlat;
	}

	public void setToFlat(boolean newToFlat) {
		toFlat = newToFlat;
	}

	public void addChild(DesignerNode child) {
		child.setParent(this);
		childs.addElement(child);
		CubeDefUI.setCubeDefChanged(designer,true);
	}
	
	/**
	 * pos must lie between 0 and the current child count, or the Vector throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void insertChild(DesignerNode child, int pos) {
		child.setParent(this);
		childs.insertElementAt(child,pos);
		CubeDefUI.setCubeDefChanged(designer,true);
	}

	/**
	 * The child's own remove does the work here, and this method always returns true.
	 */
	public boolean removeChild(DesignerNode child) {
		child.remove();
		return true;
	}

	public DesignerNode getChild(int i) {
		return (DesignerNode) childs.elementAt(i);
	}

	public int getIndexOfChild(DesignerNode child) {
		return childs.indexOf(child);
	}

	public int getChildCount() {
		return childs.size();
	}

	public boolean isLeaf() {
		return (childs.size()==0);
	}

	public boolean isReady() {
		return false;
	}

	/**
	 * A level can be removed only while it has no children, and isPosibleChild below refuses every
	 * candidate.
	 */
	public boolean isRemovable() {
		return (childs.size()==0);
	}

	public boolean isPosibleChild(DesignerNode child) {
		return false;
	}

	public Enumeration getActions() {
		if (actions.size()==0) {
			addAction(new InsertDimensionLevel(designer, designerUI));
		}		
		return actions.elements();
	}

	/**
	 * add actions
	 * @param a
	 */
	public void addAction(AbstractAction a) {
		actions.addElement(a);
	}

	/**
	 * The first action is isolated before the list is cleared. After remove() has set the list to
	 * null, a fresh empty Vector is created so that getActions can rebuild it.
	 */
	public void removeActions() {
		if (actions!=null) {
			if (actions.size()!=0)
				((InsertDimensionLevel) actions.elementAt(0)).isolate();
			actions.removeAllElements();;
		} else 
			actions=new Vector();
	}

	public NodeEditor getEditor() {
		// The editor is cached in the inherited field; calling setEditor(null) makes the next call
		// build a new one.
		if (editor==null) setEditor(new DimensionLevelDefEditor(designer, designerUI, this));			
		return editor;
	}

	public void setEditor(NodeEditor newEditor) {
		editor = newEditor;
	}

	/**
	 * A new object is built on every call. The node's name becomes the label, and value becomes
	 * the label field.
	 */
	public DimensionLevelDef getDimensionLevelDef() {
		DimensionLevelDef dimensionLevelDef = new DimensionLevelDef(getKey());
		dimensionLevelDef.setLabelField(getValue());
		dimensionLevelDef.setDescField(getDescField());
		dimensionLevelDef.setLongDescField(getLongDescField());
		dimensionLevelDef.setLabel(getName());
		dimensionLevelDef.setDescription(getDescription());
		dimensionLevelDef.setSortType(getSortType());
		dimensionLevelDef.setSortingField(getSortingField());
		dimensionLevelDef.setColorField(getColorField());
		dimensionLevelDef.setSortDirection(getSortDirection());

		dimensionLevelDef.setToFlat(isToFlat());
			
		return dimensionLevelDef;
	}

	public void setDimensionLevelDef(DimensionLevelDef dimensionLevelDef) {
		// setName runs first, so loading a definition into an attached node also fires a rename
		// event; the last step marks the node as created from load, which editors check.
		setName(dimensionLevelDef.getLabel());
		setDescription(dimensionLevelDef.getDescription());
		setKey(dimensionLevelDef.getKey());
		setValue(dimensionLevelDef.getLabelField());
		setDescField(dimensionLevelDef.getDescField());
		setLongDescField(dimensionLevelDef.getLongDescField());

		setSortType(dimensionLevelDef.getSortType());
		setSortingField(dimensionLevelDef.getSortingField());
		setColorField(dimensionLevelDef.getColorField());
		setSortDirection(dimensionLevelDef.getSortDirection());

		setToFlat(dimensionLevelDef.isToFlat());
		setCreatedFromLoad(true);
	}
	
	protected void setKey(String key) {
		this.key = key;
	}
	
	protected String getKey() {
		return key;
	}

	protected void setValue(String value) {
		this.value = value;
	}
	
	protected String getValue() {
		return value;
	}
	
	protected void setDescField(String descField) {
		this.descField = descField;
	}
	
	protected String getDescField() {
		return descField;
	}

	protected void setLongDescField(String longDescField) {
		this.longDescField = longDescField;
	}
	
	protected String getLongDescField() {
		return longDescField;
	}
	
	/**
	 * The event is forwarded to the owning dimension, so this must not be called after remove()
	 * has cleared parent.
	 */
	protected void fireChangeEvent(String event) {
		parent.fireChangeEvent(event);
	}

	/**
	 * @param i sort type
	 */
	protected void setSortType(int i) {
		sortType=i;
	}
	
	/**
	 * @return sort type
	 */
	protected int getSortType() {
		return sortType;
	}	

	protected void setSortingField(String fieldName) {
		sortingField=fieldName;
	}
	
	protected void setColorField(String fieldName) {
		colorField=fieldName;
	}

	protected String getColorField() {
		return colorField;
	}

	/**
	 * @return sorting field
	 */
	protected String getSortingField() {
		return sortingField;
	}
	
	/**
	 * @param i sort direction
	 */
	protected void setSortDirection(int i) {
		sortDirection=i;
	}
	
	/**
	 * @return sort direction
	 */
	protected int getSortDirection() {
		return sortDirection;
	}	

	/**
	 * index refers to the list after the child has been taken out; with children [A,B,C], moving A
	 * to 2 gives [B,C] and then [B,C,A]. A child that is not in the list is simply inserted.
	 */
	public boolean setChildIndex(DesignerNode child, int index) {
		childs.removeElement(child);
		childs.insertElementAt(child,index);
		CubeDefUI.setCubeDefChanged(designer,true);
		return true;
	}


	static Class classForName(String className) {
		try {
			// A ClassNotFoundException is turned into an unchecked NoClassDefFoundError that keeps
			// its message.
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}


}
