/*
 * Groups a cube's SQL connections under one fixed tree node whose children are SQLDBDefUI nodes,
 * one per database definition. setFormats hands each loaded SQLFormat to the child named by the
 * format's source name. On the first load it creates children from the format's DBList, and it
 * adds a child for any name not yet present. getFormats and getDBDefs walk the children in order
 * to collect their formats and definitions. Adding children flags the cube definition as changed,
 * and removing one fires a sources change event on the owning cube definition.
 */
package dorvaza.olap.designer;

import dorvaza.olap.mdm.DBDef;
import dorvaza.olap.mdm.DBList;
import dorvaza.olap.mdm.ExternalFormat;
import dorvaza.olap.mdm.SQLFormat;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;

public class SQLQuerysUI extends BasicDesignerNode {
	protected JTree designer;
	protected CubeDefUI cube;
	
	protected Vector actions;
	
	protected String name;
	protected String description;
	
	protected static final String SQL_IMAGE = "images/sql.gif";
	
	private static final ImageIcon sqlIcon;
    
    static{
      
      sqlIcon = GUIUtilities.getImageIcon(SQLQuerysUI.class,SQL_IMAGE);
      
    }
	
	public SQLQuerysUI(JTree d,String name,CubeDefUI cube) {
		super();
		
		this.designer=d;
		this.cube=cube;
		this.childs=new Vector();
		this.actions=new Vector();
		setName(name);
		
		// The group node cannot be moved, and isRemovable returns false, so it stays in place in
		// the tree.
		setIsMovable(false);
	}
	
	public boolean remove(){
      // The superclass cleanup runs first, then this node drops its own references and reports
      // success.
      super.remove();
      
      designer 	=null ;
      cube 		=null ;
      actions 	=null ;
      name 		=null ;
      description =null ;
      return true;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name=name;
	}
	
	public String getDescription() {
		return description;
	}
	
	public void setDescription(String desc) {
		this.description=desc;
	}
	
	public ImageIcon getIcon() {
		return sqlIcon;
	}
	
	public ImageIcon getIcon(String path) {
		return null;
	}
	
	public void addChild(DesignerNode node) {
		node.setParent(this);
		childs.addElement(node);
		CubeDefUI.setCubeDefChanged(designer,true);
	}
	
	public void insertChild(DesignerNode node,int index) {
		node.setParent(this);
		childs.insertElementAt(node,index);
		CubeDefUI.setCubeDefChanged(designer,true);
	}
	
	public boolean removeChild(DesignerNode child) {
			child.remove();
			// After the child removes itself, the owning cube definition is told that its sources
			// changed.
			DesignerUtilities.getCubeDefUI(this).fireSourcesChangeEvent();
			return true;
	}
	
	public DesignerNode getChild(int searchIndex) {
		return ((DesignerNode)childs.elementAt(searchIndex));
	}
	
	public int getIndexOfChild(DesignerNode searchNode) {
		return childs.indexOf(searchNode);
	}
	
	public int getChildCount() {
		return childs.size();
	}
		
	public boolean isLeaf() {
		if (childs.size()==0) return true;
		else return false;
	}
	
	public boolean isReady() {
		return false;
	}
	
	public boolean isRemovable() {
		return false;
	}

    public boolean isPosibleChild(DesignerNode node){
      // Only query nodes pass this check as direct children.
      return (node instanceof SQLQueryUI);
    }
	
	public Enumeration getActions() {
		// The AddSQLDBDef action is created on first request and reused afterwards; if
		// removeActions empties the list, the next call creates it again.
		if(actions.size()==0) {
			addAction(new AddSQLDBDef(this.designer,this.cube));	
		}
		return actions.elements();
	}
	
	public void addAction(AbstractAction a) {
		actions.addElement(a);
	}
	
	public void removeActions() {
		if (actions!=null) actions.removeAllElements();
		else actions=new Vector();
	}		

	public NodeEditor getEditor(){
      if ( this.editor == null){
         setEditor(new SQLQuerysEditor(designer, this));
      }

      return editor;
	}
	
	public void setEditor(NodeEditor editor) {
	    this.editor = editor;
	}

	public Enumeration getFormats(){
	  Vector sqlFormats = new Vector();
	  // A single new DBList is shared by all children during this call, and each child's formats
	  // are appended in child order.
	  DBList dl = new dorvaza.olap.mdm.DBList();
	  for(int i=0; i< this.getChildCount(); i++){
		appendVector(sqlFormats,((SQLDBDefUI)getChild(i)).getSubListOfFormats(dl));
	  }
	  return sqlFormats.elements();
	}

	public Vector getDBDefs(){
	  Vector dbDefs = new Vector();
	  DBDef dbDef =null;
	  int count = this.getChildCount();
	  for(int i=0; i<count; i++){
		// Each child is cast to SQLDBDefUI, so every child must be one; the definitions come back
		// in child order.
		dbDef=((SQLDBDefUI)getChild(i)).getDBDef();
		dbDefs.addElement(dbDef);
	  }
	  return dbDefs;
	}

	public Vector getChilds(){
	  return childs;
	}


	public void setFormats(Enumeration e){
	  while(e.hasMoreElements()){
		ExternalFormat ef = (ExternalFormat)e.nextElement();
		// Only SQLFormat entries are used, and other format kinds are skipped.
		if( ef instanceof SQLFormat )
		  addSQLFormatAndOrDBDef( (SQLFormat)ef );
	  }
	}

	protected void addSQLFormatAndOrDBDef(SQLFormat sf){
	  // Children are built from the format's list only while this node has none. For example, a
	  // first format whose list holds a and b creates children a and b, while a later format
	  // naming c creates a single child c below.
	  loadChildren(sf.getDBList());
	  String sourceName = sf.getSourceName();

	  SQLDBDefUI dbDefUI = findChildForName( sourceName );
	  if( dbDefUI == null ){

		// If no definition with that name exists, the new child is still created without one, and
		// only a trace message records it.
		DBDef dbDef = findDBDefInList(sf.getDBList(), sourceName);
		if( dbDef ==null){
		  Log.trace("Atention SQLQuerysUI.addSQLFormatAndOr...: dbdef =null");
		}

		dbDefUI = new SQLDBDefUI( this.designer, sourceName, cube );
		if( dbDef !=null )
		  dbDefUI.setDBDef(dbDef);

		this.addChild( dbDefUI );
	  }
	  // The format goes to the matching child, whether that child was found or just created.
	  dbDefUI.addFormat( sf );
	}

	protected void loadChildren(DBList list){
	  // Skipped when children already exist or when no list is given.
	  if( this.getChildCount() != 0 || list == null){
		return;
	  }
	  DBDef dbDef = null;
	  int num = list.numberOfDBDefs();
	  for(int i=0;i<num;i++){
		dbDef = list.getDBDef(i);
		SQLDBDefUI dbDefUI = new SQLDBDefUI( this.designer , dbDef.getName(), this.cube );
		dbDefUI.setDBDef(dbDef);
		this.addChild(dbDefUI);
	  }
	}

	protected SQLDBDefUI findChildForName(String name){
	  SQLDBDefUI dbDefUI = null;
	  // A null name matches nothing; otherwise the first child with an equal name is returned.
	  if( name==null )
		{return null;}
	  for(int i=0;i<this.getChildCount();i++){
		dbDefUI = (SQLDBDefUI)this.getChild(i);
		if( name.equals(dbDefUI.getName()) ){
		  return dbDefUI;
		};
	  }
	  return null;

	}

	protected DBDef findDBDefInList(DBList list, String name){
	  DBDef dbDef = null;
	  // Returns null for a null name or list; otherwise it returns the first definition with an
	  // equal name.
	  if( name==null || list==null )
		{return null;}
	  for(int i=0;i<list.numberOfDBDefs();i++){
		dbDef = list.getDBDef(i);
		if( name.equals(dbDef.getName()) ){
		  return dbDef;
		};
	  }
	  return null;
	}

	protected void appendVector(Vector into, Vector from){
	  // If either vector is null this does nothing; otherwise the elements are appended in order.
	  if(into==null||from==null){
		return;
	  }
	  for(int i=0;i<from.size();i++){
		into.addElement(from.elementAt(i));
	  }
	}

	public boolean setChildIndex(DesignerNode child, int newIndex) {
	  // As in SQLQueryUI, newIndex counts positions after the child has been removed.
	  childs.removeElement(child);
	  childs.insertElementAt(child,newIndex);
	  CubeDefUI.setCubeDefChanged(designer,true);
	  return true;
	}
	
}
