package dorvaza.olap.designer;

import dorvaza.olap.mdm.DBList;
import dorvaza.olap.mdm.ExternalFormat;
import dorvaza.olap.mdm.RowCountFormat;
import dorvaza.util.swing.GUIUtilities;

import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTree;

public class SQLGuardUI extends BasicDesignerNode{

  protected CubeDefUI cube;
  protected Vector sources;
  protected SQLDBDefUI parent;
  protected JTree designer;
  protected DBList dBList;
  protected DesignerUI designerUI;
	protected transient Vector actions;
  protected String name;
  protected String description;
  protected String conectionName;
  protected String code;
  protected int length;
  protected int type;

  protected static final String FILE_IMAGE = "images/SQLGuard.gif";
  /**
   * The Class is looked up once and stored in loadedClass, so later uses skip the name lookup.
   */
  private static final ImageIcon icon = GUIUtilities.getImageIcon(SQLGuardUI.loadedClass != null ? SQLGuardUI.loadedClass : (SQLGuardUI.loadedClass = loadClass("dorvaza.olap.designer.SQLGuardUI")), FILE_IMAGE);

  //Constructor
  public SQLGuardUI(JTree designer, String name, SQLDBDefUI parent, CubeDefUI cube){
    super();
    this.parent= parent;
    this.designer = designer;
    designerUI = (DesignerUI)designer.getModel().getRoot();
    this.cube = cube;
    childs = new Vector();
    actions = new Vector();
    setName(name);
    sources = new Vector();
  }
  /** Frees memory and references
  **/
  public boolean remove(){
    super.remove();

    cube = null;
    sources = null;
    parent = null;
    designer = null;
    dBList = null;
    designerUI = null;
    actions = null;
    name = null;
    description = null;
    conectionName = null;
    code = null;
    return true;
  }

  public String getName(){
    return name;
  }

  public void setName(String name){
    this.name = name;
  }

  public String getDescription(){
    return description;
  }

  public void setDescription(String description){
    this.description = description;
  }



  /** Icon of the node
  **/
  public ImageIcon getIcon(){
    return icon;
  }

  /** Method to get icon
    */
  public ImageIcon getIcon(String flag){
    return null;
  }

  /** Always false: this node can not be ready for a cube
  **/
  public boolean isReady(){
    // A guard never reports itself as ready.
    return false;
  }

	/** Add new child
	**/
	public void addChild(DesignerNode child){
		child.setParent(this);

		childs.addElement(child);
		cube.setCubeDefChanged(designer, true);
	}

	/** Insert new child
	**/
	public void insertChild(DesignerNode child, int index){
		child.setParent(this);

		childs.insertElementAt(child, index);
		cube.setCubeDefChanged(designer, true);
	}

	/** Remove a child
	**/
	public boolean removeChild(DesignerNode child) {
		// child.remove() takes the child out of childs and marks the cube as changed.
		child.remove();
	  return true;

	}

  /* Get a child
  */
  public DesignerNode getChild(int index){
    return (DesignerNode)childs.elementAt(index);
  }

  /* Get the index of child
  */
  public int getIndexOfChild(DesignerNode child){
    return childs.indexOf(child);
  }

  /* Get the child count
  */
  public int getChildCount(){
    return childs.size();
  }

  /* Is a leaf (has no children);
  */
  public boolean isLeaf(){
    return childs.size() == 0;
  }
  /**
    * Only can be removed if hasn't got child
    */
  public boolean isRemovable(){
    return childs.size() == 0;
  }


  /** No node can be a child of this one.
   */
  public boolean isPosibleChild(DesignerNode node){
    return false;
  }

  /**
  * Set the cube that owns this node
  */
  public void setCubeDefUI(CubeDefUI cube){
    this.cube = cube;
  }

  /**
  * Get the cube that owns this node
  */
  public CubeDefUI getCubeDefUI(){
    return cube;
  }
    /**
  * Adds two actions to the list.
  */
  public java.util.Enumeration getActions(){
      // The list is rebuilt on every call, so callers always get exactly these two fresh actions.
      removeActions();
      addAction(new InsertSQLQuery(designer, cube));
      addAction(new InsertSQLGuard(designer, cube));
      return actions.elements();
  }
  /**
   * Add a new action to the list
   */
  public void addAction(javax.swing.AbstractAction act)
  {
      actions.addElement(act);
  }
  /**
   * Remove all actions in the list.
   */
  public void removeActions()
  {
      // actions is transient and is set to null by remove, so it is recreated here when missing.
      if(actions!=null){
          actions.removeAllElements();
      }else{
          actions = new Vector();
      }
  }

  /** Builds the external format for this guard
  */
  public ExternalFormat getFormat(DBList dbList, String cube){

    // The guard type and results length become the RowCountFormat's mode and count; setFormat
    // reads them back through getMode and getCount.
    ExternalFormat format = new RowCountFormat(dbList, cube, getCode(), getGuardType(), getResultsLength());
    format.setSources(getSources());
    format.setName(getName());
    format.setDescription(getDescription());
    return format;
  }

  /** Set the guard from a load
  */
  public void setFormat(RowCountFormat format){
  	setName(format.getName());
  	setDescription(format.getDescription());
  	setConectionName(format.getSourceName());
  	setCode(format.getCode());
  	setSources(format.getSources());
  	setGuardType(format.getMode());
  	setDBList(format.getDBList());
  	setResultsLength(format.getCount());
  	// The flag keeps the editor's Apply button disabled at first and stops ISGroup.IS_FULL being
  	// ticked by default.
  	setCreatedFromLoad(true);
  }

  /**
   * Returns the editor for this node
  */
  public NodeEditor getEditor(){
    if (editor == null){
      setEditor(new SQLGuardEditor(designer, this));
    }
    return editor;
  }

  /**
   * Set the editor for this node
  */
  public void setEditor(NodeEditor editor){
    this.editor = editor;
  }


  public void setSources(Vector s){
  	sources = s;
  }

  public Vector getSources(){
  	return sources;
  }

  protected void setCode(String s){
  	code = s;
  }

  protected String getCode(){
  	return code;
  }

  protected void setGuardType(int type){
  	this.type = type;
  }

  protected int getGuardType(){
  	return type;
  }

  protected DBList getDBList(){
    return dBList;
  }

  protected void setDBList(DBList dBList){
    this.dBList = dBList;
  }


  protected void setResultsLength(int length){
  	this.length = length;
  }

  protected int getResultsLength(){
  	return length;
  }

  protected void setConectionName(String s){
  	conectionName = s;
  }

  protected String getConectionName(){
  	return conectionName;
  }

  /** Insert a child to a given index
   */
  public boolean setChildIndex(DesignerNode node, int index){
    // Removing before inserting means the index is taken from the list without the node.
    childs.removeElement(node);
    childs.insertElementAt(node, index);
    cube.setCubeDefChanged(designer, true);
    return true;
  }


  /**
   * Loads a class by name, turning a missing class into a NoClassDefFoundError.
   */
  static Class loadClass(String name){
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e){
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  static Class loadedClass;

}
