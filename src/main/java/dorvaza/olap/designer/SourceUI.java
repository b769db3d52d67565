/*
 * Tree node for a cube's data sources, with a file-system child at index 0 and an SQL-queries
 * child at index 1; the casts in getDBDefs, setDBList and the format methods rely on these
 * positions. It also keeps the cube's virtual fields as three parallel vectors of names,
 * StoreExpressions and Integer type indexes, which are edited through a lazily created
 * SourceEditor. getFormats writes those fields into the cube definition and collects the formats
 * of both children, while setFormats loads both children and reads the fields back from the cube
 * definition.
 */
package dorvaza.olap.designer;

import dorvaza.expr.store.StoreExpression;
import dorvaza.olap.mdm.DBList;
import dorvaza.olap.mdm.VirtualExpression;
import dorvaza.util.I18N;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JTree;

public class SourceUI extends BasicDesignerNode {                                                                          
	protected JTree designer;
	protected DesignerUI designerUI;
	protected CubeDefUI cube;
	protected Vector vfNames;
	protected Vector expresions;
	protected Vector types;
	/**
	 * Declared transient, so it is not serialized; removeActions recreates it when it is null.
	 */
	protected transient Vector actions;

	protected String name;
	protected String description;
	private static I18N resources = DesignerLauncher.resources;

	protected final static String FILE_SYSTEM = resources.getString("fileSystem");
	protected final static String SQL_QUERYS = resources.getString("sqlQuerys");

public SourceUI(JFrame frame, JTree designer, CubeDefUI cube, String name) {
	super();
	this.designer = designer;
	this.cube = cube;

	designerUI = (DesignerUI) designer.getModel().getRoot();

	childs = new Vector();
	actions = new Vector();

	vfNames 		= new Vector();
	expresions	= new Vector();
	types			= new Vector();

	// The order in which the children are added fixes the indexes 0 and 1 used throughout.
	addChild(new FileSystemUI(frame , designer, cube, FILE_SYSTEM));
	addChild(new SQLQuerysUI(designer,SQL_QUERYS, cube));

	setName(name);
	setIsMovable(false);
}
public boolean remove() {
	// After the superclass removal, drops every reference the node holds and always returns true.
	super.remove();
	
	designer 			= null;
	designerUI 			= null;
	cube 				= null;
	vfNames 			= null;
	expresions 			= null;
	types 				= null;
	actions 			= null;
	name 				= null;
	description 		= null;

	return true;
}
public String getName() {
	return name;
}
public void setName(String nm) {
	name = nm;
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
public ImageIcon getIcon(String name) {
	return null;
}
public void addChild(DesignerNode child) {
	child.setParent(this);
	childs.addElement(child);
}
public void insertChild(DesignerNode child, int index) {
	child.setParent(this);
	childs.insertElementAt(child, index);
}
public boolean removeChild(DesignerNode child) {
	child.remove();
	return true;
}
public DesignerNode getChild(int index) {
	return (DesignerNode) childs.elementAt(index);
}
public int getIndexOfChild(DesignerNode child) {
	return childs.indexOf(child);
}
/**
 * Moves the child to the given index and flags the cube definition as changed.
 */
public boolean setChildIndex(DesignerNode child, int index) {
	childs.removeElement(child);
	childs.insertElementAt(child, index);
	CubeDefUI.setCubeDefChanged(designer, true);
	return true;
}
public int getChildCount() {
	return childs.size();
}
public boolean isLeaf() {
	return (childs.size() == 0);
}
public boolean isReady() {
	return false;
}
public boolean isRemovable() {
	return false;
}
/**
 * Only file-system nodes are accepted as children.
 */
public boolean isPosibleChild(DesignerNode child) {
	if (	
		(child instanceof FileSystemUI) 
		) {
		return true;
	}
	return false;
}
public Enumeration getActions() {
	removeActions();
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
public NodeEditor getEditor() {
	// The editor is built on first request and reused afterwards.
	if (editor == null) {
		setEditor(new SourceEditor(designer, this));
	}
	return editor;
}
public void setEditor(NodeEditor newEditor) {
	editor = newEditor;
}
public Vector getDBDefs() {
	return ((SQLQuerysUI)getChild(1)).getDBDefs();
}
public void setDBList(DBList dbList) {
	((SQLQuerysUI)getChild(1)).loadChildren(dbList);
}
public Enumeration getFormats() {
	// Replaces the cube definition's virtual fields with one VirtualExpression per stored field,
	// e.g. two names give two fields, reading the three vectors by the same index. The file-system
	// formats are then collected before the SQL-query formats.
	cube.cubeDef.removeVirtualFields();
	for (int i=0;i< getVFNames().size();i++) {
		VirtualExpression vf =
							new VirtualExpression (
											(String) getVFNames().elementAt(i),
											(StoreExpression) getExpresions().elementAt(i),
											((Integer) getTypes().elementAt(i)).intValue());
		cube.cubeDef.addVirtualField(vf);
	}


	Vector FormatList = new Vector();

	Enumeration enumer = ((FileSystemUI)getChild(0)).getFormats();
		while (enumer.hasMoreElements()){
			FormatList.addElement(enumer.nextElement());
		}
	
	enumer = ((SQLQuerysUI)getChild(1)).getFormats();
		while (enumer.hasMoreElements()){
			FormatList.addElement(enumer.nextElement());
		}

	return FormatList.elements();
}
public void setFormats(Vector formatList) {
	((FileSystemUI)getChild(0)).setFormats(formatList.elements());
	((SQLQuerysUI)getChild(1)).setFormats(formatList.elements());
	
	// Each child gets its own enumeration of the list. The virtual fields are then rebuilt from
	// the cube definition, so they must already be set there, and the node is marked as created
	// from load.
	vfNames.removeAllElements();
	expresions.removeAllElements();
	types.removeAllElements();

	Vector vntemp = cube.cubeDef.getVirtualFields();

	for (int i=0;i< vntemp.size();i++) {
		VirtualExpression vf = 		(VirtualExpression) vntemp.elementAt(i);
		types.addElement(		new Integer(vf.getType()));		
		vfNames.addElement(	vf.getName());
		expresions.addElement(	vf.getStoreExpression());
	}
	setCreatedFromLoad(true);
}
/**
 * Pairs each virtual field name with its type index as a SourceFieldInfo, in stored order.
 */
protected Vector getSources() {
	Vector v = new Vector();
	
	for(int i=0;i<vfNames.size();i++){
		int iyt = ((Integer) types.elementAt(i)).intValue();
		
		v.addElement(new SourceFieldInfo((String)vfNames.elementAt(i), iyt));
	}

	return v;
}
protected Vector getVFNames() {
	return vfNames;
}
/**
 * Replacing the names also fires the cube's sources change event; types and expressions are set
 * without firing one.
 */
protected void setVFNames(Vector vfNames) {
	this.vfNames = vfNames;
	DesignerUtilities.getCubeDefUI(this).fireSourcesChangeEvent();
}
protected Vector getExpresions() {
	return expresions;
}
protected void setExpresions(Vector expresions) {
	this.expresions = expresions;
}
protected Vector getTypes() {
	return types;
}
protected void setTypes(Vector types) {
	this.types = types;
}
}
