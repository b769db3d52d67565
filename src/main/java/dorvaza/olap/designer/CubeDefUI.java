package dorvaza.olap.designer;

import dorvaza.olap.config.BuildActionsConfig;
import dorvaza.olap.config.ModelConfig;
import dorvaza.olap.config.ParamSet;
import dorvaza.olap.config.ParamSetDef;
import dorvaza.olap.mdm.CubeDef;
import dorvaza.olap.mdm.DBList;
import dorvaza.olap.mdm.DimensionDef;
import dorvaza.olap.mdm.ExternalFormat;
import dorvaza.olap.mdm.ISGroup;
import dorvaza.olap.mdm.MdmMessageException2;
import dorvaza.olap.mdm.MeasureDef;
import dorvaza.olap.mdm.ModelInfo;
import dorvaza.olap.mdm.SName;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;

/**
 * Representa un Modelo en el arbol del Disenador.
 * Mantiene tambien una estructura util para realizar cambios 
 * en el modelo original. <br>
 * El metodo <code>getCubeDef()</code> obtiene el modelo a partir de
 * los datos del nodo.<br>
 * El metodo <code>setCubeDef()</code> fija datos en el nodo a partir de
 * un objeto <code>CubeDef</code> existente.<br>
 * Implementa la interfase <code>DesignerNode</code> para acceso 
 * uniforme desde el arbol.<br>
 */
public class CubeDefUI extends BasicDesignerNode implements Serializable {

  protected                 ModelInfo cubeDefModelInfo;

  /** Modelo representado por el nodo */
  protected                 CubeDef cubeDef;

  /** Indica si se modifico la estructura del modelo desde que se fijo. */
  protected                 boolean cubeDefChanged;
    
  /** Indica si se modifico la estructura de modelo desde 
      la ultima generacion de cubo */
  protected                 boolean cubeDefChangedFromLastCubeGeneration;

  protected                 javax.swing.JTree designer;

  /** Referencia al panel que contiene al arbol */
  protected                 DesignerUI designerUI;
    
  /** Vector de listeners para cambios en fuentes */
  protected                 Vector pcsSourcesChange; // SourcesChangeListener

  /** Vector de listeners para cambios en definiciones de dimensiones */
  protected                 Vector pcsDimensionChange; // DimensionsChangeListener
    
  /** Vector de listeners para cambios en niveles de dimensiones */
  protected                 Vector pcsDimensionLevelsChange; //DimensionsLevelsChangeListener

  /** Vector de listeners para cambios en definiciones de fechas */
  protected                 Vector pcsDateChange; // DatesChangeListener
    
  /** Vector de listeners para cambios en niveles de fechas */
  protected                 Vector pcsDateLevelsChange;    //DateLevelsChangeListener

  /** Vector de listeners para cambios generales en las propiedades del cubo */
  protected                 Vector pcsCubeDefPropertiesChange; // CubeDefPropertiesChangeListener

  /** Vector de listeners para cambios generales en las medidas del cubo */
  protected                 Vector pcsMeasureChange; // MeasureChangeListener

  /** Vector de AbstractAction para crear menu */
  protected transient Vector actions;

  /** String para reemplazar a los NULL */
  protected                 String blankString;
    
  protected                 DesignerLauncher frame;
  
  protected                 int measureMode;

  /** Archivo de definicion del cubo */
  protected                 String fileDef;

  /** Directorio del archivo de definicion del cubo */
  protected                 String directoryDef;

  /** Archivo de datos del cubo */
  protected                 String fileCube;

  /** Directorio del archivo de datos del cubo */
  protected                 String directoryCube;

  /** Name of the node */
  protected                 String name;

  /** IS con la que arranca construccion del Cubo */
  protected                 ISGroup buildIS;

  /** 
   *  Should the generation work.
   */
  protected                 boolean generateOk;
  
  /** 
   *  List of SourceField containing data from the source tables or files. 
   */
  protected                 ArrayList sourcesFields; //SourceFieldInfo

  /** 
   * List of Sets of String containing unique names of SourceFields seclected by  
   * type when required.
   */
  protected                 ArrayList namesSourcesFields;    //Set of String
 
  /**
   * Cache of Vector of Strings where we store the unique Names of SourceFields. 
   * Sorted, and ordered acording to 'namesSourcesFields'.
   */
  protected                 ArrayList namesSourcesFieldsVector;    //Vector of String

  private static final I18N i18n = DesignerLauncher.resources;
  
  protected                 final static String BLANK = i18n.getString("blank");
  protected                 final static String DIMENSIONS = i18n.getString("dimensions");
  protected                 final static String MEASURES = i18n.getString("measures");
  protected                 final static String SOURCES = i18n.getString("sources");
  protected                 final static String DEFAULT_DOMAIN = i18n.getString("defaultDomain");
  protected                 final static String CUBE_IMAGE = "images/cube.gif";
  protected                 final static int DEFAULT_MEASURE_MODE = 0;
  protected                 final static int DIFFERENT_TYPES_COUNT = 5; //Number of different field types we have
  static Class cubeDefClass;

  private static final ImageIcon cubeIcon = GUIUtilities.getImageIcon(cubeDefClass == null ? (cubeDefClass = classForName("dorvaza.olap.designer.CubeDefUI")) : cubeDefClass, CUBE_IMAGE);


  public CubeDefUI(DesignerLauncher frame, javax.swing.JTree designer, DesignerUI designerUI, String name){
    this.frame = frame;
    this.designer = designer;
    this.designerUI = designerUI;
    generateOk = false;

    measureMode = DEFAULT_MEASURE_MODE;

    childs = new Vector(3);
    actions = new Vector();

    pcsMeasureChange = new Vector();
    pcsSourcesChange = new Vector();
    pcsDateChange = new Vector();
    pcsDateLevelsChange = new Vector();
    pcsDimensionChange = new Vector();
    pcsDimensionLevelsChange = new Vector();
    pcsCubeDefPropertiesChange = new Vector();

    // vector of sourcesFields is rebuilt by each change in Sources elements.
    // We build in advance the other vectors and we alloc size large enough for
    // all types of SOURCEFields.
    
    namesSourcesFields = new ArrayList(CubeDefUI.DIFFERENT_TYPES_COUNT); 
    namesSourcesFieldsVector        = new ArrayList(CubeDefUI.DIFFERENT_TYPES_COUNT); 
    initNameCaches ();
    
    // Child order is fixed: dimensions at 0, measures at 1, sources at 2. The getChild(0/1/2)
    // casts throughout this class depend on it.
    addChild(new DimensionUI(frame, designer, designerUI, DIMENSIONS));
    addChild(new MeasureUI(designer, MEASURES, this));
    addChild(new SourceUI(frame, designer, this, SOURCES));

    // cubeDef is built before setName, so it gets the name held at that moment, not the
    // constructor argument. fileDef and directoryDef are still null here.
    cubeDef = new CubeDef(getName(), getMeasuresMode());
    cubeDefModelInfo = new ModelInfo(new SName(null, fileDef + directoryDef));
    cubeDefModelInfo.setName(name);
    setName(name);
    cubeDefModelInfo.setDomain(DEFAULT_DOMAIN);	  
    // When input sets exist, the first one becomes the build input set by default.
    Vector fullIs = cubeDef.getFullInputSets(); // may be null
    if ( fullIs!= null ) {
      setBuildIS((ISGroup)fullIs.elementAt(0));
    }
    // A new node counts as changed, both in general and since the last generation.
    setCubeDefChanged(true);
  }

  /**
   * Releases every reference after the parent removal, so the node cannot be used afterwards.
   */
  public boolean remove(){
    super.remove();
    cubeDefModelInfo = null;
    cubeDef = null;
    designer = null;
    designerUI = null;
    childs = null;
    pcsSourcesChange = null;
    pcsDateChange = null;
    pcsDateLevelsChange = null;
    pcsDimensionChange = null;
    pcsDimensionLevelsChange = null;
    pcsCubeDefPropertiesChange = null;
    pcsMeasureChange = null;
    actions = null;
    blankString = null;
    frame = null;
    fileDef = null;
    directoryDef = null;
    fileCube = null;
    directoryCube = null;
    name = null;
    buildIS = null;
    sourcesFields = null;
    namesSourcesFields = null;
    namesSourcesFieldsVector = null;
    return true;
  }

  public String getName(){ 
    return name; 
  }

  public void setName(String name){ 
    this.name = name; 
  }

  /**
   * Recreates the info lazily if it is null. setDescription has no such guard.
   */
  public String getDescription(){ 
    if ( cubeDefModelInfo == null ) 
	cubeDefModelInfo = new ModelInfo(new SName(null, fileDef + directoryDef));
    return cubeDefModelInfo.getDescription();
  }

  public void setDescription(String description){ 
    cubeDefModelInfo.setDescription(description); 
  }

  public ImageIcon getIcon(){
    return cubeIcon;
  }

  public ImageIcon getIcon(String file) {
    return null;
  }

  public void addChild(DesignerNode n){
    n.setParent(this);
    childs.addElement(n);
  }

  public void insertChild(DesignerNode n, int i){
    n.setParent(this);
    childs.insertElementAt(n, i);
  }

  /**
   * Only tells the child to remove itself. The child stays in childs.
   */
  public boolean removeChild(DesignerNode n){    
    n.remove();
    return true;
  }

  public DesignerNode getChild(int i){
    return (DesignerNode)childs.elementAt(i);
  }

  public int getIndexOfChild(DesignerNode n){ 
    return childs.indexOf(n); 
  }

  public int getChildCount(){ 
    return childs.size(); 
  }

  public boolean isLeaf(){ 
    return false; 
  }

  public boolean isReady(){ 
    return false; 
  }

  public boolean isRemovable() { 
      return true;
  }

  public boolean isPosibleChild(DesignerNode dn) { 
      return (dn instanceof DimensionUI || 
              dn instanceof MeasureUI || 
              dn instanceof SourceUI);
  }

  /**
   * Devuelve acciones disponibles para este nodo. 
   */
  public Enumeration getActions(){
    // The actions are cleared on each call, so the returned enumeration is empty unless actions
    // are added after this point.
    removeActions();
    return actions.elements();
  }

  public void addAction(AbstractAction aa){ 
    actions.addElement(aa); 
  }

  public void removeActions(){ 
    if(actions != null)
      actions.removeAllElements();
    else
      actions = new Vector();
  }

  /** 
   * Devuelve un editor para este objeto. 
   * Puede (o no) devolver la instancia guardada, si es que tiene una.
   * @return editor para Nodo.
   */
  public NodeEditor getEditor() {
    if ( editor == null ) {
      setEditor(new CubeDefEditor(designer, this));
    }
    return editor;
  }

  public void setEditor(NodeEditor editor) {
    this.editor = editor;
  }

  public Vector getDimensionsChilds() {
    return ((DimensionUI)getChild(0)).getChilds();
  }

  public Enumeration getDimensions() {
    return ((DimensionUI)getChild(0)).getDimensions();
  }

  public void setDimensions(Enumeration e) {
    ((DimensionUI)getChild(0)).setDimensions(e);
  }


  public Enumeration getMeasures() {
    return ((MeasureUI)getChild(1)).getMeasures();
  }

  public void setMeasures(Enumeration e) {
    ((MeasureUI)getChild(1)).setMeasures(e);
  }

  /**
   * Genera una instancia de CubeDef equivalente a este.
   * @return CubeDef para este nodo.
   */
  public synchronized CubeDef getCubeDef()
  {
    cubeDef.setMeasuresMode(getMeasuresMode());
    cubeDef.setBlankString(BLANK);
        
    //set info (cubeDef) 
    getInfo().setName(getName());
    // buildIS is an ISGroup, so comparing it with "" is always false here. In practice this only
    // checks for null.
    if(buildIS != null && !buildIS.equals("")) {
	  getInfo().setCurrentInputSet(buildIS.getName());
    }
    cubeDef.setInfo(getInfo());
    cubeDef.setName(getName());
    
    String old = (getBlankString()); 
    if(old != null && old.length() > 0)
      cubeDef.setBlankString(old);
        
    //dimenesions
    cubeDef.removeDimensions();
    Enumeration dims = getDimensions();
    while(dims.hasMoreElements())
          cubeDef.addDimension((DimensionDef)dims.nextElement());
        
    //measures
    cubeDef.removeMeasures();
    Enumeration meas = getMeasures();
    while(meas.hasMoreElements())
      cubeDef.addMeasure((MeasureDef)meas.nextElement());

    /* External Formats */
    cubeDef.removeExternalFormats();
    Enumeration extfor = getExternalFormats();
    while(extfor.hasMoreElements()) {
	ExternalFormat ef = (ExternalFormat)extfor.nextElement();
	cubeDef.addExternalFormat(ef);
    }
    
    //add the DBList and return
    cubeDef.setDBList(new DBList(getSourceDBDefs()));
    return cubeDef;
  }

  /**
   * Returns null when there is no cubeDef or when the config lookup throws MdmMessageException2.
   */
  public ParamSet getParamSet() {
    ParamSet paramSet = null;
    
    try {
      if ( cubeDef!=null ) {
        paramSet = new ParamSet((ParamSetDef)cubeDef.getConfig().getGroup("ParamDef"), "ParamSet");
      }
    }
    catch(MdmMessageException2 mme2) {
    }
      
    return paramSet;
  }


  /**
   * Returns the ModelConfig associated to the CubeDef of this node
   */  
  public ModelConfig getModelConfig() { 
    if ( cubeDef==null ) {
      Log.warning("No tengo CubeDef para ModelConfig");
      return null;
    }

    return cubeDef.getModelConfig();
  }


  /**
   * Returns the Vector of InputSets associated to the CubeDef of this node
   */  
  public Vector getFullInputSets() { 
    if ( cubeDef==null ) {
      Log.warning("No tengo CubeDef para InputSets");
      return null;
    }

    return cubeDef.getFullInputSets();
  }


  /**
   * Returns the BuildActionsConfig associated to the CubeDef of this node
   */  
  public BuildActionsConfig getBuildActionsConfig() { 
    if ( cubeDef==null ) {
      Log.warning("No tengo CubeDef para BuildActionsConfig");
      return null;
    }

    return cubeDef.getBuildActionsConfig();
  }


  /**
   * Returns if this CubeDef requires selection of an IS previous to the build process.
   */  
  public boolean getNeedsISSelection() {
    if ( cubeDef==null ) {
      Log.warning("No tengo CubeDef para NeedsISSelection");
      return false;
    }

    return cubeDef.getNeedsISSelection();
  }


  /**
   * Returns the DesignerUI containing this CubeDefUI node. 
   */  
  public DesignerUI getDesignerUI() {
    return designerUI;
  }


  /**
   * Loads the node from an existing CubeDef. When several input sets share the current name, the
   * last match becomes the build input set. If none matches, buildIS keeps its previous value. The
   * node is then marked as loaded and unchanged, and the source-field caches are rebuilt.
   */
  public void setCubeDef(CubeDef cubeDef) {
    this.cubeDef = cubeDef;
    
    Vector fullIs = cubeDef.getFullInputSets(); // may be null
    if ( fullIs!= null ) {
      String currentIS = ((ModelInfo)cubeDef.getInfo()).getCurrentInputSet();
      int index = -1;
      for (int i=0; i<fullIs.size(); i++) {
        if ( ((ISGroup)fullIs.elementAt(i)).getName().equals(currentIS) ) {
          index = i; 
        }
      }
      if ( index != -1 ) setBuildIS((ISGroup)fullIs.elementAt(index));
          
    }
    
    setName(cubeDef.getName());
    setInfo((ModelInfo)cubeDef.getInfo());
    setBlankString(cubeDef.getBlankString());
    setDimensions(cubeDef.getDimensions().elements());
    setMeasures(cubeDef.getMeasures().elements());
    setMeasureMode(cubeDef.getMeasuresMode());
    setDBList(cubeDef.getDBList());
    Vector v = cubeDef.getExternalFormats();
    for(int i=0; i<v.size(); i++) {
	ExternalFormat ef = (ExternalFormat)v.elementAt(i);
    }
    setExternalFormats(cubeDef.getExternalFormats());
    setCreatedFromLoad(true);
    setCubeDefChanged(false);

    // Must run after setDBList and setExternalFormats, because it reads the sources children that
    // those calls fill.
    rebuildSourcesFields();
  }

  public void setDBList(DBList dbList) {
    ((SourceUI)getChild(2)).setDBList(dbList);
  }

  /**
   * Set External Formats in the Node
   */
  public void setExternalFormats(Vector v) {
      ((SourceUI)getChild(2)).setFormats(v);
  }

  public Enumeration getExternalFormats() {
      return ((SourceUI)getChild(2)).getFormats();
  }

  /**
   * Moves a child to a new position. The getChild(0/1/2) casts in this class assume the order
   * dimensions, measures, sources, so moving a child breaks them. The cube selected in the tree is
   * marked as changed, not necessarily this node.
   */
  public boolean setChildIndex(DesignerNode dn, int index) {
    childs.removeElement(dn);
    childs.insertElementAt(dn, index);
    
    setCubeDefChanged(designer, true);
    return true;
  }

  /**
   * Returns a copy of the sorted names of source fields usable for 'type'. Names are deduplicated,
   * because a TreeSet keeps each string only once. The result for each type is computed once and
   * cached until the next rebuildSourcesFields. Before any rebuild, sourcesFields is null and an
   * empty Vector is returned.
   */
  public Vector getSourcesFieldVector (int type) {
    Vector aux;
    
    if(sourcesFields == null){
      return new Vector();
    }

    // Only types -1, 1, 3, 4 and 5 map to a slot. Any other type gives -1, and the get below then
    // throws IndexOutOfBoundsException.
    int index = toNamesIndex(type);
      
    // A null slot means the cache is empty, either never filled or cleared by
    // rebuildSourcesFields.
    if (namesSourcesFields.get(index) == null ){
      Iterator ssFields = sourcesFields.iterator();
      // Orders names by String.compareTo, so the cached Vector comes out sorted and without
      // duplicates.
      TreeSet set = new TreeSet(new Comparator() {
        public int compare(Object o1, Object o2) {
          return ((String) o1).compareTo((String)o2);
        }

        public boolean equals(Object o) {
          return ((String) o).equals(this);
        }
      }) ;
              
      while (ssFields.hasNext()) {
        SourceFieldInfo ssField = (SourceFieldInfo)ssFields.next();

        if (canUseFieldType(type,ssField.getType())){
          set.add(ssField.getName());
        }
      }
      // Both caches are filled at the same index, so namesSourcesFieldsVector always has a Vector
      // wherever namesSourcesFields holds a set.
      namesSourcesFields.set(index,set);
      storeFieldNames(index, set);
    }

    // The clone keeps callers from changing the cached Vector.
    aux = (Vector)((Vector)namesSourcesFieldsVector.get(index)).clone();
    return aux;

  }

  protected void addCubeDefPropertiesChangeListener(CubeDefPropertiesChangeListener cdpcl){
    pcsCubeDefPropertiesChange.addElement(cdpcl);
  }

  protected void removeCubeDefPropertiesChangeListener(CubeDefPropertiesChangeListener cdpcl){
    pcsCubeDefPropertiesChange.removeElement(cdpcl);
  }

  protected void fireCubeDefPropertiesChangeEvent(){
    for(int i = 0; i < pcsCubeDefPropertiesChange.size(); i++)
      ((CubeDefPropertiesChangeListener)pcsCubeDefPropertiesChange.elementAt(i)).cubeDefPropertiesChange(new NodeChangeEvent(this));
  }

  protected void addMeasureChangeListener(MeasureChangeListener mcl){
    pcsMeasureChange.addElement(mcl);
  }

  protected void removeMeasureChangeListener(MeasureChangeListener mcl){
    pcsMeasureChange.removeElement(mcl);
  }

  protected void fireMeasureChangeEvent(){
    for(int i = 0; i < pcsMeasureChange.size(); i++){
      ((MeasureChangeListener)pcsMeasureChange.elementAt(i)).measureChange(new NodeChangeEvent(this));
	  }
  }

  protected void addDimensionsChangeListener(DimensionsChangeListener dcl){
    pcsDimensionChange.addElement(dcl);
  }

  protected void removeDimensionsChangeListener(DimensionsChangeListener dcl){
    pcsDimensionChange.removeElement(dcl);
  }

  protected void fireDimensionChangeEvent(int op, int level) { 
    fireDimensionChangeEvent(this, op, level);
  }

  protected void fireDimensionChangeEvent(Object obj, int op, int level) {
    for(int i = 0; i < pcsDimensionChange.size(); i++)
      ((DimensionsChangeListener)pcsDimensionChange.elementAt(i)).dimensionsChange(new NodeChangeEvent(obj, op, level));
  }

  protected void addDimensionsLevelsChangeListener(DimensionsLevelsChangeListener dlcl){
    pcsDimensionLevelsChange.addElement(dlcl);
  }

  protected void removeDimensionsLevelsChangeListener(DimensionsLevelsChangeListener dlcl){
    pcsDimensionLevelsChange.removeElement(dlcl);
  }

  protected void fireDimensionLevelsChangeEvent(int op, int posDim, int posLvl, String levelName){
    fireDimensionLevelsChangeEvent(this, op, posDim, posLvl, levelName);
  }

  /**
   * Null entries in the listener vector are skipped here, unlike the other fire methods.
   */
  protected void fireDimensionLevelsChangeEvent(Object obj, int op, int posDim, int posLvl, String levelName){
    for(int i = 0; i < pcsDimensionLevelsChange.size(); i++)
      if(pcsDimensionLevelsChange.elementAt(i) != null)
        ((DimensionsLevelsChangeListener)pcsDimensionLevelsChange.elementAt(i)).dimensionsLevelsChange(new NodeChangeEvent(obj, op, posDim, posLvl, levelName));
  }

  protected void addDateChangeListener(DatesChangeListener dcl){
    pcsDateChange.addElement(dcl);
  }

  protected void removeDateChangeListener(DatesChangeListener dcl){
    pcsDateChange.removeElement(dcl);
  }

  protected void fireDateChangeEvent(int op, int level) { 
    fireDateChangeEvent(this, op, level);
  }

  protected void fireDateChangeEvent(Object obj, int op, int level) {
    for(int i = 0; i < pcsDateChange.size(); i++)
      ((DatesChangeListener)pcsDateChange.elementAt(i)).datesChange(new NodeChangeEvent(obj, op, level));
  }

  protected void addDateLevelsChangeListener(DateLevelsChangeListener dlcl){
    pcsDateLevelsChange.addElement(dlcl);
  }

  protected void removeDateLevelsChangeListener(DateLevelsChangeListener dlcl){
    pcsDateLevelsChange.removeElement(dlcl);
  }

  protected void fireDateLevelsChangeEvent(int op, int posDim, int posLvl, String levelName){
    fireDateLevelsChangeEvent(this, op, posDim, posLvl, levelName);
  }

  protected void fireDateLevelsChangeEvent(Object obj, int op, int posDim, int posLvl, String levelName){
    for(int i = 0; i < pcsDateLevelsChange.size(); i++)
      ((DateLevelsChangeListener)pcsDateLevelsChange.elementAt(i)).dateLevelsChange(new NodeChangeEvent(obj, op, posDim, posLvl, levelName));
  }

  protected void addSourcesChangeListener(SourcesChangeListener scl){
    pcsSourcesChange.addElement(scl);
  }

  protected void removeSourcesChangeListener(SourcesChangeListener scl){
    pcsSourcesChange.removeElement(scl);
  }

  /**
   * The field caches are rebuilt before listeners are notified, so listeners that call
   * getSourcesFieldVector see the new fields.
   */
  protected void fireSourcesChangeEvent(){

    rebuildSourcesFields();

    for(int i = 0; i < pcsSourcesChange.size(); i++)
      ((SourcesChangeListener)pcsSourcesChange.elementAt(i)).sourcesChange(new NodeChangeEvent(this));
  }

  protected void setInfo(ModelInfo cubeDefModelInfo){ 
    this.cubeDefModelInfo = cubeDefModelInfo; 
  }

  protected ModelInfo getInfo(){ 
    return cubeDefModelInfo; 
  }

  protected void setBlankString(String blankString){ 
    this.blankString = blankString; 
  }

  protected String getBlankString(){ 
    return blankString; 
  }
  protected int getMeasuresMode(){
    return measureMode;
  }
  protected void setMeasureMode(int mode) {
    measureMode = mode;
  }

  protected String getFileDef(){
    return fileDef;
  }

  protected String getDirectoryDef(){
    return directoryDef;
  }

  protected boolean isCubeDefChanged(){
    return cubeDefChanged;
  }

  protected boolean isCubeDefChangedFromLastCubeGeneration(){
    return cubeDefChangedFromLastCubeGeneration;
  }

  /**
   * Any structural change also counts as a change since the last cube generation.
   */
  protected void setCubeDefChanged(boolean b){
    cubeDefChanged = b;
    setCubeDefChangedFromLastCubeGeneration(b);
  }

  protected void setCubeDefChangedFromLastCubeGeneration(boolean b){
    cubeDefChangedFromLastCubeGeneration = b;
  }
  
  ISGroup getBuildIS() {
    return buildIS;
  }

  protected void setBuildIS(ISGroup buildIS) {
    this.buildIS = buildIS;
  }

  /**
   * Does nothing while changes are disabled in DesignerUI. Otherwise it marks the cube node
   * currently selected in the tree.
   */
  protected static void setCubeDefChanged(javax.swing.JTree designer, boolean b){
    if(!DesignerUI.isEnableCubeDefChanges()) 
      return;

    CubeDefUI cui = DesignerUtilities.getSelectedCubeDefUI(designer);
    if(cui != null) cui.setCubeDefChanged(b);
  }
  
  private Vector getSourceDBDefs() {
    return ((SourceUI)getChild(2)).getDBDefs();
  }

  /**
   * Tells whether a field of type 'foundFieldType' can be listed when
   * fields of type 'selectedFieldsType' are requested (-1 accepts any type).
   */
  private boolean canUseFieldType(int selectedFieldsType, int foundFieldType) {
    // Type 4 also accepts field types 1 and 2. Type 5 also accepts 0, 1, 2 and 6. Type -1 accepts
    // every type. Any other type accepts only itself.
    return 
      (selectedFieldsType == 4 && 
        ((foundFieldType == 1) || (foundFieldType == 2))
      
      ) || (selectedFieldsType == -1
      
      ) || (selectedFieldsType == 5 && 
        (foundFieldType == 1 || foundFieldType == 2 || foundFieldType == 0
        || foundFieldType == 6)
      
      ) || (foundFieldType == selectedFieldsType);
  }


  /**
   * Copies the names in 'result' into a Vector cached at position 'type'.
   */
  private void storeFieldNames(int type, TreeSet result){
    
    Vector v = new Vector(result.size());
    Iterator i = result.iterator();
    
    while (i.hasNext()){
      v.addElement(i.next());
    }
    namesSourcesFieldsVector.set(type, v);

  }


  /**
   * Maps a field type to one of the DIFFERENT_TYPES_COUNT (5) cache slots, for example type 4 to
   * slot 1 and type -1 to slot 0.
   */
  private int toNamesIndex (int type) {

    switch (type) {

      case -1                           : return 0;    //All Sources Fields
      case 1                            : return 4;
      case 3                            : return 3;
      case 4                            : return 1;
      case 5                            : return 2;
      default                           : return -1;   //by default, Problems!

    }

  }
  

  /**
   * Fills both lists with DIFFERENT_TYPES_COUNT nulls. This must happen before any set() call,
   * because ArrayList.set needs the index to exist already.
   */
  private void initNameCaches () {
  
      for (int i = CubeDefUI.DIFFERENT_TYPES_COUNT - 1; i >= 0; i--){
          namesSourcesFields.add(null);
          namesSourcesFieldsVector.add(null);
      }

  }



  /**
   * Resets all five slots to null without changing the list size.
   */
  private void clearNameCaches () {
  
      for (int i = CubeDefUI.DIFFERENT_TYPES_COUNT - 1; i >= 0; i--){
          namesSourcesFields.set(i,null);
          namesSourcesFieldsVector.set(i,null);
      }

  }



  /**
   * Rebuilds the flat list of source fields from three places: the sources vector of the SourceUI
   * child, the fields of each file under its first child, and the fields of each query under its
   * second child. Every name cache is then emptied, so the next getSourcesFieldVector call
   * recomputes its names from the new list.
   */
  private void rebuildSourcesFields() {
    Vector sources; 
    int i;
    Enumeration e;
    SourceUI sui = (SourceUI)getChild(2);

    sourcesFields = new ArrayList();

    if((sources = sui.getSources()) != null) {
      for(i=0; i<sources.size(); ++i) {
        sourcesFields.add(sources.elementAt(i));
      }
    }
    // Files are taken from the first child of the sources node, cast to FileSystemUI. Reordering
    // the children of SourceUI breaks this cast.
    FileSystemUI fsui = (FileSystemUI) sui.getChild(0);
    for(i=0; i<fsui.getChildCount(); ++i) {
      e = ((FileUI)fsui.getChild(i)).getSourceFieldInfo().elements();
      while(e.hasMoreElements())
        sourcesFields.add(e.nextElement());
    }
    SQLQuerysUI squ = (SQLQuerysUI) sui.getChild(1);
    // Queries are taken from the second child of the sources node, cast to SQLQuerysUI, so that
    // child order must also hold.
    for(i=0; i<squ.getChildCount(); ++i) {
      e = ((SQLDBDefUI)squ.getChild(i)).getFields().elements();
      while(e.hasMoreElements())
        sourcesFields.add(e.nextElement());
    }

    // Clearing comes last, so a cache is never left filled from the previous field list.
    clearNameCaches ();
  }
  

    // 
    // Class lookup used to load the node icon
    //

    static Class classForName(String className) {
      // Used to get the Class for loading the icon. A missing class becomes NoClassDefFoundError.
      try {
         return Class.forName(className);
     } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
     }
 }

}
