package dorvaza.olap.designer;

import dorvaza.olap.mdm.DBDef;
import dorvaza.olap.mdm.DBDefAdvanced;
import dorvaza.olap.mdm.DBList;
import dorvaza.olap.mdm.SQLFormat;
import dorvaza.olap.mdm.RowCountFormat;
import dorvaza.util.swing.GUIUtilities;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;

public class SQLDBDefUI extends BasicDesignerNode implements Serializable {
	/**
	 * DESCRIPTION
	 */
	protected String description;
	protected JTree designer;
	protected DesignerUI designerUI;
	protected boolean verify;
	/**
	 * Transient, so after deserialization this is null; removeActions and getActions recreate it,
	 * but addAction needs it non-null first.
	 */
	protected transient Vector actions;
	protected String name,login,password,protocol,parameters,driver;
	protected DBDefAdvanced advancedOptions;
	protected CubeDefUI cube;
	protected static final String FILE_IMAGE="images/sqldbdef.gif";
	protected static final String ODBC="odbc";
	protected static final String DEFAULT_PARAMETERS="";
	protected static final String DEFAULT_PROTOCOL=ODBC;
	/**
	 * The icon is loaded once per class, not per node; the lazy sqlDbDefClass lookup fills the
	 * static field on first use, and a missing class surfaces as NoClassDefFoundError during class
	 * initialization.
	 */
	private static final ImageIcon sqlDbDefIcon = GUIUtilities.getImageIcon((SQLDBDefUI.sqlDbDefClass == null) ? (SQLDBDefUI.sqlDbDefClass = loadClass("dorvaza.olap.designer.SQLDBDefUI")) : SQLDBDefUI.sqlDbDefClass, FILE_IMAGE);

	/**
	 * Constructor
	 * @param d, the designer
	 * @param name, name node
	 * 
	 */
	public SQLDBDefUI(JTree d,String name,CubeDefUI ct) {
		super();
		//asigno el modelo
		designer=d;
		// The tree model root must be a DesignerUI, or this cast throws ClassCastException while
		// the node is built.
		designerUI=(DesignerUI)(d.getModel().getRoot());
		cube=ct;
		//inicializo los hijos
		childs=new Vector();		
		//inicializo las acciones
		actions=new Vector();		
		//establezco el nombre
		setName(name);
		//seteo la verificación por defecto			
		setVerify(true);
		// A new node starts on the ODBC protocol with empty parameters; setDBDef overwrites both
		// when loading.
		setProtocol(this.DEFAULT_PROTOCOL);
		setParameters(this.DEFAULT_PARAMETERS);
		setAdvancedOptions(new DBDefAdvanced());
	}

	/**
	 * Make the name of this <code>SQLDBDefUI</code>
	 * @return String, must be a valid name
	 */
	public String getName() {
		return name;
	}/**
	 * Set a name to this <code>SQLDBDefUI</code>
	 * @param n, A valid name
	 */
	public void setName(String n){
		name=n;
	}

	/**
	 * Make the Description of this <code>SQLDBDefUI</code>
	 * @return String, the Database description
	 */
	public String getDescription() {
		return description;
	}/**
	 * Set a Description to this <code>SQLDBDefUI</code>
	 * @param d, The Database Description
	 */
	public void setDescription(String d) {
		description=d;
	}

	/**
	 * Make the icon of this <code>SQLDBDefUI</code>
	 * @return ImageIcon, the icon image
	 */
	public ImageIcon getIcon(){
		return sqlDbDefIcon;
	}

	/**
	 * provide the icon of this <code>SQLDBDefUI</code>
	 * @param fileImage, the path to the file image
	 * @return ImageIcon, always null
	 */	
	public ImageIcon getIcon(String fileImage){
		return null;
	}	
	/**
	 * Add a child to this <code>SQLDBDefUI</code>
	 * @param c, the child to be added
	 */
	public void addChild(DesignerNode c){
		c.setParent(this);
		//lo agrego a la lista
		childs.addElement(c);
		// Every structural change marks the owning cube definition as changed so the designer
		// knows there is unsaved work.
		CubeDefUI.setCubeDefChanged(designer,true);
	}
	/**
	 * insert a child to this <code>SQLDBDefUI</code> in the index possition
	 * @param c, the child to be added
	 * @param index, the index possition
	 */
	public void insertChild(DesignerNode c, int index){
		c.setParent(this);
		//lo agrego a la lista
		childs.insertElementAt(c,index);
		CubeDefUI.setCubeDefChanged(designer,true);
	}	
	/**
	 * remove a child of this <code>SQLDBDefUI</code>
	 * @param c, the child to be removed
	 */
	public boolean removeChild(DesignerNode c){
		//distribuyo la acción de borrado a los hijos
		c.remove();
		// The child only runs its own remove; this node's list is not touched here, so the child
		// stays in childs unless its remove detaches it.
		return true;
	}
	/**
	 * Get a children entry in this <code>SQLDBDefUI</code>
	 * @param index position
	 * @return DesignerNode
	 */
	public DesignerNode getChild(int index){
		return (DesignerNode)childs.elementAt(index);
	}
	/**
	 * Get index of child possition of c in the hash of children
	 * @param c, the child to ask the index
	 * @return int, -1 if the children does not exist
	 */
	public int getIndexOfChild(DesignerNode c){
		return childs.indexOf(c);
	}
	/**
	 * provide de children count
	 * @return int, The children count
	 */
	public int getChildCount(){
		return childs.size();
	}

	/**
	 * Does this <code>DesignerNode</code> have any children
	 * @return boolean if does have
	 */
	public boolean isLeaf(){
		// childs is null after remove, so the null test keeps tree rendering from failing on a
		// removed node; the other child methods have no such check.
		return (childs==null || childs.size()==0);
	}

	/**
	 * provide a flag indicating if this node is ready to deploy a ViewCube compability
	 * @return boolean, if the node is ready
	 */
	public boolean isReady(){return false;}
	/**
	 * provide a flag indicating if this node can be removed
	 * @return boolean, if the node is removable
	 */
	public boolean isRemovable(){return true;}
	/**
	 * provide true only if a node o is posible first level child to this son
	 * @param node, the one to ask its posible to be a child
	 * @return true if o is a PosibleChilda
	 */
	public boolean isPosibleChild(DesignerNode node){
		//existen dos opciones
		return ((node instanceof SQLQueryUI) || (node instanceof SQLGuardUI)) ;
	}
	/**
	 * provide the actions of this <code>SQLDBDefUI</code> to 
	 * deploy in a menu or toolBar
	 * @return Enumeration, an enumeration of Actions
	 */
	public Enumeration getActions() {
		// Actions are built lazily and only once; after removeActions empties the list, the next
		// call rebuilds the same three actions.
		if (actions==null)
			actions=new Vector();
		if (actions.size()==0){
			//add the actions to this
			this.addAction(new AddSQLQuery(designer,cube));
			this.addAction(new AddSQLGuard(designer,cube));
			this.addAction(new InsertSQLDBDef(designer,this.cube));			
		}
		return actions.elements();
	}
	/**
	 * Add a action to this <code>NodeEditor</code>
	 * @param action, the action to be added
	 */
	public void addAction(AbstractAction action){
		actions.addElement(action);
	}
	/**
	 * remove all actions of this <code>NodeEditor</code>
	 */
	public void removeActions(){
		if (actions!=null)
			actions.removeAllElements();
		else
			actions=new Vector();
	}
	/**
	 * Make the <code>NodeEditor</code> of this <code>SQLDBDefUI</code>
	 * @return NodeEditor
	 */
	public NodeEditor getEditor(){
		if (editor==null) 
			setEditor(new SQLDBDefEditor(designer,this));
		return editor;		
	}
	/**
	 * Set the <code>NodeEditor</code> of this <code>SQLDBDefUI</code>
	 * @param anEditor, the editor
	 */	
	public void setEditor(NodeEditor anEditor){
		editor=anEditor;
	} 

	/**
	 * remove this <code>SQLDBDefUI</code> and release its references
	 * @return boolean, always true
	 */
	public boolean remove(){
		//destruir las variable de arranque
		super.remove();
		// Clearing these references lets a removed node release the tree, cube and children; any
		// later call that uses childs or actions throws NullPointerException.
		designer=null;
		designerUI=null;
		childs=null;
		actions=null;
		cube=null;
		return true;
	}	
	/**
	 * get BD management instance
	 * @return DBDef
	 */
	public DBDef getDBDef(){
		DBDef dbdef=new DBDef(getName(),getProtocol(),getDriverClassName(),getParameters(),getLogin(),getPassword());
		dbdef.setAdvancedOptions(getAdvancedOptions());
		return dbdef;
	}
	/**
	 * Get the format fragment of a DatabaseList description
	 * each Children can add their own format to the collection
	 * @return Vector Collection of SQLFormats
	 */
	public Vector	getSubListOfFormats(DBList xmlDBList){
		Vector formats=new Vector();
		// Each call builds a fresh DBDef from the current fields, so edits made after an earlier
		// call are picked up.
		DBDef dbdef=getDBDef();
		dbdef.setDescription(getDescription());
		dbdef.setVerifyOnRuntime(getVerify());
		//me asigno al dataBase
		xmlDBList.addDatabase(dbdef);
		for (int i=0;i<this.getChildCount();i++){
			DesignerNode child=this.getChild(i);
			// Only SQLQueryUI and SQLGuardUI children add a format; any other child kind is
			// skipped, so formats can be shorter than the child count.
			if (child instanceof SQLQueryUI)
				formats.addElement(((SQLQueryUI)child).getFormat(xmlDBList,this.getName()));
			else if (child instanceof SQLGuardUI)
				formats.addElement(((SQLGuardUI)child).getFormat(xmlDBList,this.getName()));			
		}
		return formats;
	}
	/**
	 * Sets the DBDef information to this node
	 * @param dbdef, the database definition
	 */
public void	setDBDef(DBDef dbdef){
	setName(dbdef.getName());
	setDescription(dbdef.getDescription());
	setProtocol(dbdef.getSubProtocol());
	setParameters(dbdef.getDataSource());
	setLogin(dbdef.getUsr());
	setPassword(dbdef.getPass());
	setDriverClassName(dbdef.getDriverClassName());																
	setVerify(dbdef.getVerifyOnRuntime());
	setAdvancedOptions(dbdef.getAdvancedOptions());	
	// Marks that this node was filled from a loaded definition rather than created by the user.
	this.setCreatedFromLoad(true);
}
/**
 * A RowCountFormat becomes a guard child and any other SQLFormat a query child; each child is
 * attached before its format is set, so it already has its parent when the format is applied.
 */
public void addFormat(SQLFormat format){
	//selección del hijo a contruir
	if (format instanceof RowCountFormat){
		SQLGuardUI sqlGuard=new SQLGuardUI(designer,"",this,cube);
		this.addChild(sqlGuard);
		sqlGuard.setFormat((RowCountFormat)format);		
	}
	else{
		SQLQueryUI sqlQuery=new SQLQueryUI(designer,"",this,cube);
		this.addChild(sqlQuery);
		sqlQuery.setFormat(format);
	}
}
/**
 * Fields of all query children are joined in child order; for example, children with 2 and 3
 * fields give 5 entries, first child first.
 */
public Vector getFields(){
	//puede haber hijos que no sean SQL
	//los hijos deben devolver los campos que tienen
	Vector fields=new Vector();
	for (int i=0;i<getChildCount();i++)
		if (getChild(i) instanceof SQLQueryUI){
			Vector ac=((SQLQueryUI)getChild(i)).getSourceFieldInfo();
			for (int j=0;j<ac.size();j++)
				fields.addElement(ac.elementAt(j));
		}
	return fields;	
}
/**
 * Returns the live list itself, so a caller's changes affect this node directly.
 */
public Vector getChilds(){
	return childs;
}
protected CubeDefUI getCubeDefUI(){
	return cube;
}
/**
 * Get a vector with the datatypes of every children in the order of the
 * querys
 * @return vector the datatypes
 */
protected Vector getTypes(){
	// Types follow the same child order as getFields, so for query children the two vectors line
	// up position by position.
	Vector types=new Vector();
	for (int i=0;i<this.getChildCount();i++)
	{	
		DesignerNode child=this.getChild(i);
		if (child instanceof SQLQueryUI)
		{	
			Vector atypes=((SQLQueryUI)child).getTypes();
			for (int j=0;j<atypes.size();j++)
				types.addElement(atypes.elementAt(j));
		}
	}	
	return types;
}
protected void setLogin(String login){ this.login=login;}
protected String getLogin(){return login;}
protected void setPassword(String password){this.password=password;}
protected String getPassword(){return password;}
protected void setProtocol(String protocol){this.protocol=protocol;}
protected String getProtocol(){return protocol;}
protected void setParameters(String parameters){this.parameters=parameters;}
protected String getParameters(){return parameters;}
protected void setAdvancedOptions(DBDefAdvanced advanced){advancedOptions=advanced;}
protected DBDefAdvanced getAdvancedOptions(){
	// Never returns null: a missing options object is replaced with a default one and kept.
	if (advancedOptions==null)
		advancedOptions=new DBDefAdvanced();
	return advancedOptions;
}
protected void setDriverClassName(String driver){this.driver=driver;}
protected String getDriverClassName(){return driver;}
  
  /**
   * Orden
   */
  public boolean setChildIndex(DesignerNode o,int index){
   	//fuerzo el mismo orden q tenias
   childs.removeElement(o);
   // The node is removed first, so the index refers to the list without it; an index above the
   // remaining size throws ArrayIndexOutOfBoundsException after o has already been taken out.
   childs.insertElementAt(o,index);
    //notificar
    CubeDefUI.setCubeDefChanged(designer,true);
    return true;
  }

protected boolean getVerify(){return verify;}
protected void setVerify(boolean verify){this.verify=verify;}


	//Esto es para inicialización de clases
   /**
	 * Loads the class with the given name
	 */
	static Class loadClass(java.lang.String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// The checked exception is turned into an Error so it can be thrown from a static
			// initializer.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Cache for the Class object used by the sqlDbDefIcon initializer; null until that initializer
	 * runs loadClass.
	 */
	static Class sqlDbDefClass;
	//fin de inicialización de clases

}
