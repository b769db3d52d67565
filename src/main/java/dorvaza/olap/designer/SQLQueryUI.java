/*
 * Represents one SQL query as a node in the designer's cube tree and converts it to and from an
 * SQLFormat. The query's columns are held in five parallel vectors (fields, nFields, types,
 * tableKeys, tableFields) that share one index per column. setFormat fills all five from a loaded
 * format, and getFormat reads them back by the same index, so they must stay in step. Connection
 * data (protocol, parameters, login, password) is taken from the first database definition of a
 * loaded format. Child changes flag the cube definition as changed through CubeDefUI, and the
 * editor and the actions are created on demand.
 */
package dorvaza.olap.designer;

import dorvaza.olap.mdm.DBDef;
import dorvaza.olap.mdm.DBList;
import dorvaza.olap.mdm.ExternalFieldFormat;
import dorvaza.olap.mdm.ExternalFormat;
import dorvaza.olap.mdm.SQLFieldFormat;
import dorvaza.olap.mdm.SQLFormat;
import dorvaza.util.swing.GUIUtilities;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;

public class SQLQueryUI extends BasicDesignerNode implements Serializable {
	protected CubeDefUI cube;
    /**
     * List of sources passed unchanged to the format by getFormat and replaced as a whole by
     * setFormat.
     */
    protected Vector sources;
	protected DBList dBList;

	protected SQLDBDefUI parent;
	/**
	 * Whether the query is used for qualifying; when a memory table is present, getFormat ignores
	 * this flag and derives qualify from onlyForTable instead.
	 */
	protected boolean qualify;
	protected boolean verify;
	/**
	 * When true, the query also loads a memory table, and getFormat uses the table branch that
	 * reads onlyForTable, tableMemoryName and showWarning.
	 */
	protected boolean hasTableMemory;
	/**
	 * Only read while hasTableMemory is true; in that case it marks the format as ignored and
	 * turns qualifying off.
	 */
	protected boolean onlyForTable;
	protected boolean showWarning; // mostrar warning cuando se cargan datos

	protected JTree designer;
	protected DesignerUI designerUI;
	protected Vector fields;//contiene nombres de campos de la consulta
	protected Vector types;//contiene los tipos de mdm.SQLFieldFormat
	protected Vector dateTypes;//contiene los tipos de java.sql.Type defecto para JDBC-ODBC Bridge
	/**
	 * Indexed by column position like the other column vectors; the constructor does not create
	 * it, so it stays null until setFormat or setNumbersOfFields fills it.
	 */
	protected Vector nFields; // numero de campo de este campo en la consulta
	// si esta es una clave del un join de tablas y se usa en memoria
	protected Vector tableKeys;
	// si este campo es un campo clave o no clve de la tabla en memoria
	protected Vector tableFields;

	/**
	 * Transient, so it is null after deserialization; removeActions recreates it in that case
	 * before getActions adds to it.
	 */
	protected transient Vector actions;

	protected String name;
	protected String description;

	protected String login;
	protected String password;

	protected String code;
	protected String conectionName;

	protected String protocol;
	protected String parameters;

	protected String tableMemoryName;
	/**
	 * Passed to the format as its tuple count per record; the constructor sets it to 1.
	 */
	protected int tuplesByRecord;

	protected static final String FILE_IMAGE = "images/file.gif";
	protected static final String ODBC= "odbc";

	protected static final String DEFAULT_CONECTION = "ids";
	protected static final String DEFAULT_PARAMETERS= "ids";
	protected static final String DEFAULT_PROTOCOL  = "odbc";

	private static final ImageIcon fileIcon;
    
    static{
      fileIcon = GUIUtilities.getImageIcon(SQLQueryUI.class,FILE_IMAGE);
    }    

	public SQLQueryUI(JTree d,String name,SQLDBDefUI parent,CubeDefUI cube) {
		this.parent=parent;
		this.designer=d;
		// The tree model's root must be the DesignerUI; any other root type makes this cast throw
		// ClassCastException.
		designerUI=(DesignerUI)this.designer.getModel().getRoot();
		this.cube=cube;
		this.childs=new Vector();
		this.actions=new Vector();
		setName(name);

		this.fields=new Vector();
		this.types=new Vector();
		this.sources= new Vector();
		this.tableKeys= new Vector();
		this.tableFields= new Vector();
		this.hasTableMemory=false;
		// Starts as an empty string rather than null, and showWarning starts true.
		this.tableMemoryName="";
		this.showWarning=true;

		//defecto
		setQualify(true);
		// Together with setQualify(true) above, these give a new query its defaults: verify on,
		// one tuple per record, and the default connection name, protocol and parameters
		// constants.
		setVerify(true);
		setTuplesByRecord(1);
		setConectionName(DEFAULT_CONECTION);
		setProtocol(DEFAULT_PROTOCOL);
		setParameters(DEFAULT_PARAMETERS);
	}

	public boolean remove(){
      // The superclass cleanup runs first, then every reference this node holds is dropped so that
      // a removed node keeps no tree, cube or connection data alive; the method always reports
      // success.
      super.remove();
      cube        		=null ;
      sources	 		=null ;
      dBList		 	=null ;
      parent 			=null ;
	  designer 			=null ;
      designerUI 		=null ;
      fields 			=null ;
      types  			=null ;
      dateTypes  		=null ;
      nFields 			=null ;
      tableKeys 		=null ;
      tableFields 		=null ;
	  actions 			=null ;
      name  	 		=null ;
      description 		=null ;
      login 			=null ;
      password 			=null ;
      code 				=null ;
      conectionName		=null ;
      protocol 			=null ;
      parameters 		=null ;
      tableMemoryName 	=null ;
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
		return fileIcon;
	}

	public ImageIcon getIcon(String path) {
		return null;
	}

	/**
	 * Children are attached with this node as parent, and the cube definition is flagged as
	 * changed; insertChild does the same at a given position.
	 */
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
		// Delegates removal to the child itself and always returns true.
		child.remove();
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
		if (childs.size()==0) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isReady() {
		return false;
	}

	public boolean isRemovable() {
      	// A query can be removed only while it has no children.
      	return (childs.size()==0)?true:false;
	}

    public boolean isPosibleChild(DesignerNode node){
      // Rejects every node, so nothing may be dropped under a query.
      return false;
    }

	public void setCubeDefUI(CubeDefUI cubeDef) {
		this.cube=cubeDef;
	}

	public CubeDefUI getCubeDefUI() {
		return cube;
	}

	public Enumeration getActions() {
		// The list is rebuilt on each call with fresh InsertSQLQuery and InsertSQLGuard actions
		// bound to the current designer and cube, so the enumeration never carries actions left
		// from an earlier call.
		removeActions();
		addAction(new InsertSQLQuery(this.designer,this.cube));
		addAction(new InsertSQLGuard(this.designer,this.cube));
		return actions.elements();
	}

	public void addAction(AbstractAction a) {
		actions.addElement(a);
	}

	public void removeActions() {
		// Handles the null left by deserialization or by remove, creating a new vector instead of
		// clearing one.
		if (actions!=null) {
			actions.removeAllElements();
		} else {
			actions=new Vector();
		}
	}

	//Metodos AXIL
	public ExternalFormat getFormat(DBList dl1,String s) {
		// Builds the format from the given DBList and string plus this query's code, then copies
		// the name, description and sources.
		ExternalFormat f1=new SQLFormat(dl1,s,getCode() );
		f1.setSources(getSources());
		f1.setName(getName());
		f1.setDescription(getDescription());
		// One SQLFieldFormat is built per column from the same index i; for example, column 2
		// takes its name from fields[2], its number from nFields[2] and its type from types[2].
		for(int i=0;i<getFields().size();i++) {
			String name=((String)getFields().elementAt(i));
			int n=((Integer)getNumbersOfFields().elementAt(i)).intValue();
			int type=((Integer)getTypes().elementAt(i)).intValue();

			ExternalFieldFormat efF1=new SQLFieldFormat(name,type,n);
			// Table key and field flags are read only for memory-table queries, so tableKeys and
			// tableFields need an entry for every column only in that case.
			if(hasTableMemory()){
				boolean tableKey=((Boolean)getTableKeys().elementAt(i)).booleanValue();
				boolean tableField=((Boolean)getTableFields().elementAt(i)).booleanValue();
				efF1.setTableKey(tableKey);
				efF1.setTableField(tableField);
			}

			f1.addField(efF1);
		}

		//calcular si se buscan o no dimensiones en esta query con HASH de sources
		//porlo tanto se pasa a no ignorado para que se calculen todas las dim.
		//Convencion: si se usa la calculan todas las que tienen las ramas vacias
		//pero se resetea esto en SourceFormats
		f1.setIgnoreAll(false);
		// With a memory table, onlyForTable drives both flags in opposite directions: true gives
		// ignored true and qualify false, and false gives ignored false and qualify true. The
		// table name and the warning flag are passed along only in this branch.
		if(hasTableMemory()){
			f1.setIgnored(isOnlyForTable());
			f1.setQualify(!(isOnlyForTable()));
			f1.setLocalTableName(getTableMemoryName());
			f1.setShowWarning(isShowWarning());
		}else{
			// Without a memory table the query is never ignored, keeps its own qualify flag and
			// has no local table name.
			f1.setIgnored(false);
			f1.setQualify(getQualify());
			f1.setLocalTableName(null);
		}

		f1.setVerifyOnRuntime(getVerify());
		f1.setTuplesCountByRecord(getTuplesByRecord());
		return f1;
	}

	public void setFormat(SQLFormat sqlFormat) {
		setName(sqlFormat.getName());
		setDescription(sqlFormat.getDescription());
		setConectionName(sqlFormat.getSourceName());
		setCode(sqlFormat.getCode());
		setSources(sqlFormat.getSources());

		// Reads the first database definition in the format's list, so that list must hold at
		// least one; its sub-protocol, data source, user and password become this node's protocol,
		// parameters, login and password.
		DBDef dbDef	=sqlFormat.getDBList().getDBDef(0);
		setDBList(sqlFormat.getDBList());
		setProtocol(dbDef.getSubProtocol());
		setParameters(dbDef.getDataSource());
		setLogin(dbDef.getUsr());
		setPassword(dbDef.getPass());

		Enumeration fieldsSource=sqlFormat.getFields().elements(); //usa SourceFormat.FieldFormat(nombre,tipo)
		// Each loaded field is split into the five parallel vectors in the format's order, with
		// numbers and flags boxed, so that getFormat can later rebuild the fields by index.
		Vector f=new Vector();
		Vector n=new Vector();
		Vector t=new Vector();
		Vector tK=new Vector();
		Vector tF=new Vector();
		while(fieldsSource.hasMoreElements()){
			SQLFieldFormat ffSource=(SQLFieldFormat)fieldsSource.nextElement();
			f.addElement(ffSource.getName());
			n.addElement(new Integer(ffSource.getNumberOfField()));
			t.addElement(new Integer(ffSource.getType()));
			tK.addElement(new Boolean(ffSource.isTableKey()));
			tF.addElement(new Boolean(ffSource.isTableField()));
		}
		this.fields=f;
		setNumbersOfFields(n);
		setTypes(t);
		setTableKeys(tK);
		setTableFields(tF);

		setHasTableMemory(sqlFormat.isLocalTable());
		// Reverses getFormat's mapping: for a memory table, ignored becomes onlyForTable and
		// qualify becomes its opposite, so a query saved with onlyForTable true loads back with
		// onlyForTable true and qualify false.
		if(sqlFormat.isLocalTable()){

			setOnlyForTable(sqlFormat.isIgnored());
			setQualify(!(sqlFormat.isIgnored()));

		}else{
			//siempre false
			setQualify(sqlFormat.isForQualify());
			// onlyForTable is cleared whenever there is no memory table, which matches getFormat,
			// since it reads that flag only in the memory-table branch.
			setOnlyForTable(false);
		}
		// The table name and the warning flag are copied in both cases, although getFormat sends
		// them on only for memory-table queries.
		setTableMemoryName(sqlFormat.getLocalTableName());
		setShowWarning(sqlFormat.isShowWarning());

		setVerify(sqlFormat.getVerifyOnRuntime());
		setTuplesByRecord(sqlFormat.getTuplesCountByRecord());

		// Marks the node as built from a loaded definition.
		this.setCreatedFromLoad(true);
	}

	public SQLDBDefUI getPPPPParent(){
	  	return parent;
	}

	public NodeEditor getEditor(){
      // The editor is created on first request and reused afterwards.
      if ( this.editor == null){
       	setEditor(new SQLQueryEditor(designer, this));
      }
      return editor;
	}

	public void setEditor(NodeEditor editor) {
	    this.editor = editor;
	}

	public void setSources(Vector sources){
      this.sources = sources;
	}

	public Vector getSources(){
      return sources;
	}

	protected void setLogin(String s){
      this.login = s;
	}

	protected String getLogin(){
      return login;
	}

	protected void setPassword(String s){
      this.password = s;
	}

	protected String getPassword(){
      return password;
	}

	protected void setCode(String s){
      this.code = s;
	}

	protected String getCode(){
      return code;
	}

	protected void setFields(Vector f){
      this.fields = f;
	}

	protected Vector getFields(){
      return fields;
	}

	protected void setTypes(Vector t){
      this.types = t;
	}

	protected Vector getTypes(){
      return types;
	}

	//Busca que campos seran necesarios para la consulta en el modelo DBMetaData.
	//Las caracteristicas de estos campos se verifican en el momento de la inicializacion.
	protected Vector getSourceFieldInfo() {
		//caso que tenga tabla en memoria y sea solo para tabla
		if(isOnlyForTable() && hasTableMemory()){
			// A query that only fills a memory table asks for no source fields.
			return new Vector();
		}

		// Otherwise each column yields its name and type, paired by index from fields and types.
		Vector v=new Vector();
		for(int xx=0; xx<fields.size(); xx++) {
			v.addElement(new SourceFieldInfo((String) fields.elementAt(xx),((Integer)types.elementAt(xx)).intValue()));
		}
		return v;
	}

	protected void setNumbersOfFields(Vector a){
      this.nFields = a;
	}

	protected Vector getNumbersOfFields(){
      return nFields;
	}

	protected Vector getTableKeys() {
		return tableKeys;
	}

	protected void setTableKeys(Vector tableKeys) {
		this.tableKeys = tableKeys;
	}

	protected Vector getTableFields() {
		return tableFields;
	}

	protected void setTableFields(Vector tableFields) {
		this.tableFields = tableFields;
	}

	protected boolean hasTableMemory() {
		return hasTableMemory;
	}

	protected void setHasTableMemory(boolean hasTable) {
		hasTableMemory = hasTable;
	}

	protected String getTableMemoryName() {
		return tableMemoryName;
	}

	protected void setTableMemoryName(String name) {
		tableMemoryName= name;
	}

	protected boolean isShowWarning() {
		return showWarning;
	}

	protected void setShowWarning(boolean showWarning) {
		this.showWarning = showWarning;
	}

	protected boolean isOnlyForTable() {
		return onlyForTable;
	}

	protected void setOnlyForTable(boolean onlyTable) {
		onlyForTable= onlyTable;
	}

	protected void setConectionName(String s){
      this.conectionName = s;
	}

	protected String getConectionName(){
      return conectionName;
	}

	protected void setProtocol(String s){
      this.protocol = s;
	}

	protected String getProtocol(){
      return protocol;
	}

	protected void setParameters(String s){
      this.parameters = s;
	}

	protected String getParameters(){
      return parameters;
	}

	protected boolean getQualify(){
      return qualify;
	}

	protected void setQualify(boolean b){
      this.qualify=b;
	}

	protected DBList getDBList(){
      return dBList ;
	}

	protected void setDBList(DBList dl){
      this.dBList =dl;
	}

	protected boolean getVerify(){
      return verify;
	}

	protected void setVerify(boolean b){
      this.verify=b;
	}

	protected int getTuplesByRecord(){
      return tuplesByRecord;
	}

	protected void setTuplesByRecord(int i){
      this.tuplesByRecord=i;
	}

	public boolean setChildIndex(DesignerNode child, int newIndex) {
		// The child is removed before it is inserted, so newIndex counts positions without it:
		// with children A, B, C, moving A to 2 leaves B, C and then gives B, C, A.
		childs.removeElement(child);
		childs.insertElementAt(child,newIndex);
		CubeDefUI.setCubeDefChanged(designer,true);
		return true;
	}

}
