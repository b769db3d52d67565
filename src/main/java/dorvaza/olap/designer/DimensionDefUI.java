/*
 * Holds the editable state of one cube dimension as a node in a Swing designer tree, and converts
 * between that state and the DimensionDef model objects. The dimension has one of four types: a
 * normal dimension keeps its levels as child level nodes, while edge, range and format dimensions
 * keep level rows in Vector tables. setDimensionDef picks a type from the loaded model and fills
 * the children or a table; getDimensionDef builds a new model from the current type, then copies
 * the shared settings. Type, table, name and level changes are reported to the owning cube, and
 * level removals also notify local PropertyChangeSupport listeners.
 */
package dorvaza.olap.designer;

import dorvaza.olap.mdm.DimensionDef;
import dorvaza.olap.mdm.DimensionEdgeDef;
import dorvaza.olap.mdm.DimensionFormatDef;
import dorvaza.olap.mdm.DimensionLevelDef;
import dorvaza.olap.mdm.DimensionLevelEdge;
import dorvaza.olap.mdm.DimensionLevelFormat;
import dorvaza.olap.mdm.DimensionLevelRange;
import dorvaza.olap.mdm.DimensionRangeDef;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;

/**
 * Class which implement the DimensionDef designer component.
 */
public class DimensionDefUI extends BasicDesignerNode implements Serializable{
  /**
   * Receives listeners from addChangeListener and fires DIMENSION_LEVEL_CHANGE after each level
   * removal and after a normal load. It is null after remove(), so the listener methods then throw
   * NullPointerException.
   */
  protected PropertyChangeSupport pcs;
  /** Stores the dimension type */
  protected int dimensionType;

  // For measures mode
  protected int measuresMode = DimensionDef.MEASURES_CUBE;
  // For storage type
  protected int storageType;
  // For estimated levels count of Edge dimension
  protected int estimatedLevelsCount;

  protected DesignerLauncher frame;
  /**
   * Tree whose model and selection path removeAllLevels uses. It is also handed to
   * CubeDefUI.setCubeDefChanged whenever children change.
   */
  protected JTree designer;
  protected DesignerUI designerUI;
  /**
   * Being transient, this is not serialized. removeActions recreates an empty vector when it is
   * null, and getActions fills an empty vector again.
   */
  protected transient Vector actions;
  protected String name;
  protected String description;
  /**
   * Copied into built models only when non-null, so the model keeps its own value otherwise.
   */
  protected String blankString;
  protected String rangeMeasureName;
  /**
   * formatName and formatValue are shared by every format row. On load they come from the last
   * format level, and on build they are given to each new format level.
   */
  protected String formatName;
  protected String formatValue;
  /**
   * -1 means unset, and then getNormalDimensionDef does not pass it to the model.
   */
  protected int uniqueLevel;
  /**
   * Each row holds four strings: source field, source description, destination field, destination
   * description. An empty description column means no extra descriptive level.
   */
  protected Vector edgeTableData;
  /**
   * Each row holds name, from and to as strings. Open ends use the MEASURES_COMBO_MIN and
   * MEASURES_COMBO_MAX markers of DimensionRangeDefEditor.
   */
  protected Vector rangeTableData;
  /**
   * Each row holds label, from, size and a flattened flag. The flag may be a Boolean after a load
   * or a String after editing, and both are accepted when the model is built.
   */
  protected Vector formatTableData;
  protected int relatedDimension=-1;
  /**
   * Used only for edge dimensions. It is passed between the model and this node by reference,
   * without a copy.
   */
  protected boolean[] flatten;
  protected boolean visible;

  /**
   * Resolved relative to this class through getResource when each instance is created.
   */
  protected static final String DIMENSION_IMAGE="images/dimension.gif";

  /**
   * Values for dimensionType. They decide whether levels live in child nodes (NORMAL_TYPE) or in
   * one of the three tables.
   */
  protected static final int NORMAL_TYPE=0;
  protected static final int EDGE_TYPE=1;
  protected static final int RANGE_TYPE=2;
  protected static final int FORMAT_TYPE=3;

  protected static final String DIMENSION_LEVEL_CHANGE="dimensionLevelChange";
  /**
   * Float extremes widened to double serve as open-range sentinels. toRangeString compares them
   * exactly, so -Float.MAX_VALUE read from a model maps back to the MIN marker.
   */
  protected static final double RANGE_MIN_VALUE = -Float.MAX_VALUE;
  protected static final double RANGE_MAX_VALUE = Float.MAX_VALUE;

  
/**
 * Resource bundle shared with the launcher. Its "level" entry supplies the generated level labels.
 */
private static I18N messages=DesignerLauncher.resources;

  private final ImageIcon dimensionIcon = new ImageIcon(getClass().getResource(DIMENSION_IMAGE));

  /**
   * pcs must exist before setName, which may fire cube events. With no parent yet,
   * setDimensionType sends nothing, and uniqueLevel starts at -1 (unset).
   */
  public DimensionDefUI(DesignerLauncher frame,JTree designer,DesignerUI designerUI,String name){
    this.frame=frame;
    this.designer=designer;
    this.designerUI=designerUI;
    pcs=new PropertyChangeSupport(this);
    //Default NORMAL_TYPE
    setDimensionType(NORMAL_TYPE);
    childs=new Vector();
    actions=new Vector();
    setName(name);
    setUniqueLevel(-1);
    this.visible=true;

  }

  /**
   * Runs the base removal, then drops every reference held here. The node must not be used
   * afterwards, because pcs, childs and actions are null.
   */
  public boolean remove(){
    super.remove();
    pcs=null;
    frame=null;
    designer=null;
    designerUI=null;
    childs=null;
    actions=null;
    name=null;
    description=null;
    blankString=null;
    rangeMeasureName=null;
    formatName=null;
    formatValue=null;
    edgeTableData=null;
    rangeTableData=null;
    formatTableData=null;
    return true;
  }

  protected void addChangeListener(PropertyChangeListener pcl){
    pcs.addPropertyChangeListener(pcl);
  }

  protected void removeChangeListener(PropertyChangeListener pcl){
    pcs.removePropertyChangeListener(pcl);
  }

  /**
   * Old and new values are both null, so PropertyChangeSupport delivers the event every time
   * instead of treating it as an unchanged value.
   */
  protected void fireChangeEvent(String eventName){
    pcs.firePropertyChange(eventName,null,null);
  }

  public String getName(){
    return name;
  }

  public void setName(String name){
    this.name=name;
    // Renaming notifies the owning cube with a RENAME event and this dimension's index. The index
    // stays 0 while the node has no parent. Any failure is only logged, so a rename during
    // construction, before the cube exists, still succeeds.
    try{
      BasicDesignerNode dim_parent = getParent();
      int dimIndex=0;
      if (dim_parent !=null)
        dimIndex=dim_parent.getIndexOfChild(this);
      CubeDefUI cubeDef = DesignerUtilities.getCubeDefUI(this);
      if (cubeDef!=null)
        cubeDef.fireDimensionChangeEvent(name, NodeChangeEvent.RENAME, dimIndex);
     }catch (Exception e){
	    Log.debug(e.getMessage());
     }
  }

  public String getDescription(){
    return description;
  }

  public void setDescription(String description){
    this.description=description;
  }

  /**
   * A stored 0 counts as unset and is replaced by 6. The getter also writes this default back into
   * the field.
   */
  public int getStorageType() {
  	if (storageType == 0)
		storageType = 6;
    return storageType;
  }
  
  public void setStorageType(int storageType) {
  	if (storageType == 0)
		storageType = 6;
    this.storageType = storageType;
  }

  
  public int getRelatedDimension(){
    return relatedDimension;
  }

  public void setRelatedDimension(int relatedDimension){
    this.relatedDimension = relatedDimension;
  }

  public ImageIcon getIcon(){
    return dimensionIcon;
  }

  /**
   * Returns null for every key; only the no-argument getIcon supplies an image.
   */
  public ImageIcon getIcon(String key){
    return null;
  }

  public void addChild(DesignerNode newChild){
    newChild.setParent(this);
    childs.addElement(newChild);
    // Adding a level node marks the cube as changed and reports a NEW event with the new level's
    // position, which is the last index. The node must already have a parent and a cube, or this
    // throws.
    dorvaza.olap.designer.CubeDefUI.setCubeDefChanged(designer,true);
    if (newChild instanceof DimensionLevelDefUI){
      int dimensionIndex=getParent().getIndexOfChild(this);
      DesignerUtilities.getCubeDefUI(this).fireDimensionLevelsChangeEvent(NodeChangeEvent.NEW,
      childs.size()-1,dimensionIndex,newChild.getName());
    }
  }

  /**
   * Works like addChild, but the NEW event carries the given position. index must lie between 0
   * and the current child count.
   */
  public void insertChild(DesignerNode newChild,int index){
    newChild.setParent(this);
    childs.insertElementAt(newChild,index);
    dorvaza.olap.designer.CubeDefUI.setCubeDefChanged(designer,true);
    if (newChild instanceof DimensionLevelDefUI){
      int dimensionIndex=getParent().getIndexOfChild(this);
      DesignerUtilities.getCubeDefUI(this).fireDimensionLevelsChangeEvent(NodeChangeEvent.NEW,index,dimensionIndex,newChild.getName());
    }
  }

  /**
   * Works from the last child down, so REMOVE events report indexes in descending order, for
   * example 2, 1, 0 for three levels. The tree refresh uses the current selection path and runs
   * only if there were levels.
   */
  public void removeAllLevels(){
    int childsCount=childs.size();
    for (int i=childsCount-1;i>=0;i--)
      removeChild(i);
    if (childsCount > 0){
      Object[] path = designer.getSelectionPath().getPath();
      TreeModelEvent treeModelE = new TreeModelEvent(this,path);
      DesignerModel model = (DesignerModel)designer.getModel();
      model.fireContentsChangedEvent(treeModelE);
    }
  }

  /**
   * The child is fetched before its remove() call, so the REMOVE event reports the index and name
   * it had. DIMENSION_LEVEL_CHANGE fires whatever the child type.
   */
  public boolean removeChild(int index){
    DesignerNode node = (DesignerNode)childs.elementAt(index);
    node.remove();
    if (node instanceof DimensionLevelDefUI){
      int dimensionIndex=getParent().getIndexOfChild(this);
      DesignerUtilities.getCubeDefUI(this).fireDimensionLevelsChangeEvent(NodeChangeEvent.REMOVE,index,dimensionIndex,node.getName());
    }
    fireChangeEvent(DIMENSION_LEVEL_CHANGE);
    return true;
  }

  public boolean removeChild(DesignerNode node){
    // indexOf returns -1 for a node that is not a child, and that -1 is what the REMOVE event then
    // reports.
    int index=childs.indexOf(node);
    node.remove();
    if (node instanceof DimensionLevelDefUI){
      int dimensionIndex=getParent().getIndexOfChild(this);
      DesignerUtilities.getCubeDefUI(this).fireDimensionLevelsChangeEvent(NodeChangeEvent.REMOVE,index,dimensionIndex,node.getName());
    }
    fireChangeEvent(DIMENSION_LEVEL_CHANGE);
    return true;
  }

  /**
   * Edge levels get a generated label, for example index 0 gives the "level" text plus " 1". Range
   * and format levels use the first column of the matching table row, so index must be a valid
   * row.
   */
  public String getChildName(int index){
    String text=null;
    switch (getDimensionType()){
      case EDGE_TYPE:
        text = messages.getString("level") + " " + (index+1);
        break;
      case RANGE_TYPE:
        text=(String)((Vector)getRangeTableData().elementAt(index)).elementAt(0);
        break;
      case FORMAT_TYPE:
        text=(String)((Vector)getFormatTableData().elementAt(index)).elementAt(0);
        break;
      default:
        text = getChild(index).getName();
    }
    return text;
  }

  public DesignerNode getChild(int index){
    return (DesignerNode)childs.elementAt(index);
  }

  public int getIndexOfChild(DesignerNode section){
    return childs.indexOf(section);
  }

  public int getChildCount(){
    return childs.size();
  }

  public boolean isLeaf(){
    return childs.size() == 0 ? true : false;
  }

  /**
   * Always false, whatever the content.
   */
  public boolean isReady(){
    return false;
  }

  public boolean isRemovable(){
    return true;
  }

  /**
   * Only level nodes may be dropped under a dimension.
   */
  public boolean isPosibleChild(DesignerNode node){
    return (node instanceof DimensionLevelDefUI) ? true : false;
  }

  /**
   * Builds the three actions on the first call, or whenever the vector is empty after
   * removeActions. Later calls enumerate the same instances, so enabling or disabling them
   * persists.
   */
  public Enumeration getActions(){
    if (actions.size()==0){
      addAction(new AddDimensionLevel(designer,designerUI));
      addAction(new InsertDimension(frame,designer,designerUI));
      addAction(new InsertDate(designer,designerUI));
    }
    return actions.elements();
  }

  public void addAction(AbstractAction action){
    actions.addElement(action);
  }

  public void removeActions(){
    if (actions != null)
      actions.removeAllElements();
    else
      actions = new Vector();
  }

  /**
   * Creates the editor once and reuses it afterwards.
   */
  public NodeEditor getEditor(){
    if (editor == null)
      setEditor(new DimensionDefEditor(designerUI,designer,this));
    return editor;
  }

  public void setEditor(NodeEditor editor){
    this.editor=editor;
  }

  public DimensionDef getDimensionDef(){
    DimensionDef dimensionDef = null;
    switch (getDimensionType()){
      case DimensionDefUI.NORMAL_TYPE:
        dimensionDef=getNormalDimensionDef();
        break;
      case DimensionDefUI.EDGE_TYPE:
        dimensionDef=getEdgeDimensionDef();
        break;
      case DimensionDefUI.RANGE_TYPE:
        dimensionDef=getRangeDimensionDef();
        break;
      case DimensionDefUI.FORMAT_TYPE:
        dimensionDef=getFormatDimensionDef();
        break;
    }
    // This needs a parent and a cube. It fires DIMENSION_CHANGE_TYPE before the common settings
    // are copied.
    // An unknown type leaves dimensionDef null, and the next line then throws.
    int dimensionIndex=getParent().getIndexOfChild(this);
    DesignerUtilities.getCubeDefUI(this).fireDimensionChangeEvent(NodeChangeEvent.DIMENSION_CHANGE_TYPE,dimensionIndex);
    // These shared settings are copied to every type. The storage type goes through the getter, so
    // an unset 0 becomes 6.
    dimensionDef.setMeasuresMode(getMeasuresMode());
	dimensionDef.setStorageType(getStorageType());
	dimensionDef.setRelatedDimension(getRelatedDimension());
    return dimensionDef;
  }

  /**
   * Builds a fresh level model from each child through getLevels. It records each level's isToFlat
   * in child order, so flag i belongs to child i.
   */
  public DimensionDef getNormalDimensionDef(){
    DimensionDef dimensionDef=new DimensionDef(getName());
    dimensionDef.setDescription(getDescription());
    dimensionDef.setVisible(getVisible());
    if (getBlankString() != null)
      dimensionDef.setBlankString(getBlankString());
    if (getUniqueLevel() != -1)
      dimensionDef.setUniqueLevel(getUniqueLevel());
    Enumeration levels = getLevels();
    boolean[] flattenLevel= new boolean[getChildCount()];
    int i=0;
    while (levels.hasMoreElements()){
	DimensionLevelDef dimensionLevel=(DimensionLevelDef)levels.nextElement();
	dimensionDef.addLevel(dimensionLevel);
	flattenLevel[i]=dimensionLevel.isToFlat();
	i++;
    }
    dimensionDef.setFlattenLevel(flattenLevel);
    return dimensionDef;
  }

  /**
   * Each table row yields one DimensionLevelEdge from source to destination, then a
   * DimensionLevelDef for each non-empty description. For example, the row ["A","name","B",""]
   * adds edge A→B and level (A,"name"), in that order.
   */
  public DimensionEdgeDef getEdgeDimensionDef(){
    DimensionEdgeDef dimensionDef=new DimensionEdgeDef(getName());
    dimensionDef.setDescription(getDescription());
    //Estimated Levels Count
    dimensionDef.setEstimatedLevelsCount(getEstimatedLevelsCount());
    dimensionDef.setVisible(getVisible());
    dimensionDef.setFlattenLevel(getFlattenLevels());
    if (getBlankString() != null)
      dimensionDef.setBlankString(getBlankString());
    Vector row;
    for (int i=0;i<getEdgeTableData().size();i++){
      row = (Vector)getEdgeTableData().elementAt(i);
      dimensionDef.addLevel(new DimensionLevelEdge((String)row.elementAt(0),(String)row.elementAt(2)));
      if (!"".equals(row.elementAt(1)))
        dimensionDef.addLevel(new DimensionLevelDef((String)row.elementAt(0),(String)row.elementAt(1)));
      if (!"".equals(row.elementAt(3)))
        dimensionDef.addLevel(new DimensionLevelDef((String)row.elementAt(2),(String)row.elementAt(3)));
    }
    return dimensionDef;
  }

  /**
   * A null range table yields a dimension with no levels. Each from/to cell goes through
   * toRangeValue, so the marker strings become the float extremes.
   */
  public DimensionRangeDef getRangeDimensionDef(){
    DimensionRangeDef dimensionDef=new DimensionRangeDef(getName(),getRangeMeasureName());
    dimensionDef.setDescription(getDescription());
    dimensionDef.setVisible(getVisible());
    if (getBlankString() != null)
      dimensionDef.setBlankString(getBlankString());
    Vector  row;
    int size=getRangeTableData() == null ? 0 : getRangeTableData().size();
    for (int i=0;i<size;i++){
      row = (Vector)getRangeTableData().elementAt(i);
      dimensionDef.addLevel(new DimensionLevelRange((String)row.elementAt(0),
        toRangeValue(row.elementAt(1)),
        toRangeValue(row.elementAt(2))));
    }
    return dimensionDef;
  }

  /**
   * Every row becomes a DimensionLevelFormat with the shared formatName and formatValue, plus from
   * and size parsed as ints. A blank label becomes the "level" text followed directly by the row
   * index, for example row 2 gives "level2" with no space.
   */
  public DimensionDef getFormatDimensionDef(){
    DimensionDef dimensionDef=new DimensionFormatDef(getName());
    dimensionDef.setDescription(getDescription());
    dimensionDef.setVisible(getVisible());
    if (getBlankString() != null)
      dimensionDef.setBlankString(getBlankString());
    Vector row;
    int size=getFormatTableData() == null ? 0 : getFormatTableData().size();
    boolean[] flatten = new boolean[size];
    for (int i=0;i<size;i++){
      row = (Vector)getFormatTableData().elementAt(i);
      String label = (String)row.elementAt(0);
      DimensionLevelDef dimensionLevel=new DimensionLevelFormat(getFormatName(),getFormatValue(),
                                                           getIntValue(row.elementAt(1)),getIntValue(row.elementAt(2)));
      dimensionLevel.setLabel(
      	label == null || label.length() == 0 ?  messages.getString("level") + i : label
      );
      dimensionDef.addLevel(dimensionLevel);
      Object flattenedValue = row.elementAt(3);
      boolean isFlattened = false;
      // A String flag counts as true only when Boolean.valueOf reads "true", ignoring case. Any
      // other type, including null, leaves the level unflattened.
      if (flattenedValue instanceof String)
        isFlattened = Boolean.valueOf((String)flattenedValue).booleanValue();
      else if (flattenedValue instanceof Boolean)
        isFlattened = ((Boolean)flattenedValue).booleanValue();
      flatten[i]=isFlattened;
    }
    dimensionDef.setFlattenLevel(flatten);
    return dimensionDef;
  }

  /**
   * value must be a String holding a decimal int. Otherwise the cast or the parse throws, and the
   * model build stops.
   */
  public int getIntValue(Object value){
    return new Integer((String)value).intValue();
  }


  /**
   * Every child must be a DimensionLevelDefUI, or the cast throws. Each call asks the children for
   * their level definitions again.
   */
  public Enumeration getLevels(){
    Vector levels=new Vector();
    for (int i=0;i<getChildCount();i++)
      levels.addElement(((DimensionLevelDefUI)getChild(i)).getDimensionLevelDef());
    return levels.elements();
  }

  public Enumeration getNameLevels(){
    Vector names=new Vector();
    for (int i=0;i<getChildCount();i++)
      names.addElement(((DimensionLevelDefUI)getChild(i)).getName());
    return names.elements();
  }

  public void setMeasuresMode(int measuresMode){
    this.measuresMode=measuresMode;
  }

  public int getMeasuresMode(){
    return measuresMode;
  }

  /**
   * Shared settings are copied first. The type is then chosen from the model: its edge or range
   * class, NORMAL for no levels, FORMAT when the first level is a format level, otherwise NORMAL.
   * The matching loader runs, and the node is flagged as created from a load.
   */
  public void setDimensionDef(DimensionDef dimension){
    setDescription(dimension.getDescription());
    setBlankString(dimension.getBlankString());
    setStorageType(dimension.getStorageType());
    setMeasuresMode(dimension.getMeasuresMode());
    setRelatedDimension(dimension.getRelatedDimension());
    setVisible(dimension.getVisible());
    if (dimension instanceof DimensionEdgeDef)
      setDimensionType(EDGE_TYPE);
    else if (dimension instanceof DimensionRangeDef)
      setDimensionType(RANGE_TYPE);
    else if (dimension.numberOfLevels()==0)
      setDimensionType(NORMAL_TYPE);
    else if (dimension.getLevelDef(0) instanceof DimensionLevelFormat)
        setDimensionType(FORMAT_TYPE);
    else
      setDimensionType(NORMAL_TYPE);
    switch (getDimensionType()){
      case DimensionDefUI.NORMAL_TYPE:
        setNormalDimensionDef(dimension);
        break;
      case DimensionDefUI.EDGE_TYPE:
        setEdgeDimensionDef((DimensionEdgeDef)dimension);
        break;
      case DimensionDefUI.RANGE_TYPE:
        setRangeDimensionDef((DimensionRangeDef)dimension);
        break;
      case DimensionDefUI.FORMAT_TYPE:
        setFormatDimensionDef(dimension);
        break;
    }
    setCreatedFromLoad(true);
  }

  public void setNormalDimensionDef(DimensionDef dimension){
    DimensionLevelDef dimensionLevel;
    int i=0;
    setUniqueLevel(dimension.getUniqueLevel());
    Enumeration levels=dimension.getLevels().elements();
    // The model's first level is skipped and never becomes a child node. With levels [L0, L1, L2],
    // children L1 and L2 are created and given flags flatten[0] and flatten[1].
    levels.nextElement();
    boolean[] flatten = dimension.getFlattenLevel();
    int size=flatten==null ? 0 : flatten.length;
    while (levels.hasMoreElements()){
      dimensionLevel=(DimensionLevelDef)levels.nextElement();
      // Missing flags default to false, so a shorter or null flatten array is accepted.
      dimensionLevel.setToFlat(i<size?flatten[i]:false);
      DimensionLevelDefUI dimensionLevelUI = new DimensionLevelDefUI(designer,designerUI,dimensionLevel.getName(),this);
      // addChild runs before setDimensionLevelDef, so the NEW event reports the name given to the
      // constructor.
      addChild(dimensionLevelUI);
      dimensionLevelUI.setDimensionLevelDef(dimensionLevel);
      i++;
    }
    fireChangeEvent(DIMENSION_LEVEL_CHANGE);
  }

  public void setEdgeDimensionDef(DimensionEdgeDef dimension){
    // Makes sure the actions exist so the add-level action can be disabled; edge levels come only
    // from the table.
    getActions();
    setNewDimensionLevelEnabled(false);
    setEstimatedLevelsCount(dimension.getEstimatedLevelsCount());
    setFlattenLevels(dimension.getFlattenLevel());
    String source;
    String dest;
    String targetSource;
    String targetDest;
    Vector table=new Vector();
    Vector row;
    for (int i=0;i<dimension.numberOfLevels();i++){
      if (dimension.getLevelDef(i) instanceof DimensionLevelEdge){
        DimensionLevelEdge edLevel=(DimensionLevelEdge)dimension.getLevelDef(i);
        source=edLevel.getSourceField();
            // The description columns start empty. setEdgeTableDescriptions
            // later overwrites them from the non-edge levels whose key matches a source or
            // destination field.
            targetSource="";
        dest=edLevel.getDestField();
                targetDest="";
        row=new Vector();
        row.addElement(source);
         row.addElement(targetSource);
        row.addElement(dest);
         row.addElement(targetDest);
        table.addElement(row);
      }
    }
    // This second pass runs after every row exists, so a descriptive level matches rows wherever
    // it appears in the model.
    for (int i=0;i<dimension.numberOfLevels();i++)
      if (!(dimension.getLevelDef(i) instanceof DimensionLevelEdge)){
        DimensionLevelDef levelInfo=dimension.getLevelDef(i);
            setEdgeTableDescriptions(table,levelInfo.getKey(),levelInfo.getLabelField());
      }
    setEdgeTableData(table);
  }

  /**
   * key is compared with both field columns of every row, and each match is overwritten. For
   * example, key "B" with rows [A,_,B,_] and [B,_,C,_] fills column 3 of the first row and column
   * 1 of the second.
   */
  public void setEdgeTableDescriptions(Vector table,String key,String description){
    getActions();
    setNewDimensionLevelEnabled(false);
    Vector row;
        for (int i=0;i<table.size();i++){
          row=(Vector)table.elementAt(i);
      if (((String)row.elementAt(0)).equals(key))
        row.setElementAt(description,1);
      if (((String)row.elementAt(2)).equals(key))
        row.setElementAt(description,3);
    }
  }

  /**
   * Only range levels become rows, and other levels are ignored. The measure name is set directly,
   * and open bounds are turned into marker strings.
   */
  public void setRangeDimensionDef(DimensionRangeDef dimension){
    getActions();
    setNewDimensionLevelEnabled(false);
    rangeMeasureName=dimension.getMeasureName();
    Vector  table=new Vector();
    Vector row;
    for (int i=0;i<dimension.numberOfLevels();i++){
      if (dimension.getLevelDef(i) instanceof DimensionLevelRange){
        DimensionLevelRange levelRange=(DimensionLevelRange)dimension.getLevelDef(i);
        row=new Vector();
        row.addElement(levelRange.getName());
        row.addElement(toRangeString(levelRange.getFrom()));
        row.addElement(toRangeString(levelRange.getTo()));
        table.addElement(row);
      }
    }
    setRangeTableData(table);
  }

  public void setFormatDimensionDef(DimensionDef dimension){
    getActions();
    setNewDimensionLevelEnabled(false);
    Vector table=new Vector();
    Vector row;
    DimensionLevelFormat levelInfo = null;
    boolean[] flatten = dimension.getFlattenLevel();
    int size=flatten==null ? 0 : flatten.length;
    for (int i=0;i<dimension.numberOfLevels();i++){
      if (dimension.getLevelDef(i) instanceof DimensionLevelFormat){
        levelInfo=(DimensionLevelFormat)dimension.getLevelDef(i);
        // The flag index is the level's position in the model, counting non-format levels too, and
        // missing flags mean false.
        levelInfo.setToFlat(i<size?flatten[i]:false);
        row=new Vector();
	String label = levelInfo.getLabel();
        // A null label becomes the "level" text plus the model position, with no space. An empty
        // label is kept as it is.
        row.addElement(label == null ? messages.getString("level") + i : label);
        // from and size are stored as strings, so getIntValue can parse them back when the model
        // is rebuilt.
        row.addElement(String.valueOf(levelInfo.getFrom()));
        row.addElement(String.valueOf(levelInfo.getSize()));
        row.addElement(levelInfo.isToFlat()?Boolean.TRUE:Boolean.FALSE);
        table.addElement(row);
      }
    }
    setFormatTableData(table);
    // levelInfo is left at the last format level, and its name and label field become the shared
    // format settings.
    setFormatName(levelInfo.getName());
    setFormatValue(levelInfo.getLabelField());
  }


  public void setBlankString(String blank){
    blankString=blank;
  }

  public String getBlankString(){
    return blankString;
  }

  public void setUniqueLevel(int uniqueLevel){
    this.uniqueLevel = uniqueLevel;
  }

  public int getUniqueLevel(){
    return uniqueLevel;
  }

  public Vector getEdgeTableData(){
    return edgeTableData;
  }

  /**
   * The table is kept by reference. The cube is notified with DIMENSION_CHANGE_TYPE only when this
   * node has a parent, so loads before attachment are silent.
   */
  public void setEdgeTableData(Vector table){
    edgeTableData=table;
    BasicDesignerNode dimension = getParent();
    if (dimension != null){
      int dimensionIndex=dimension.getIndexOfChild(this);
      DesignerUtilities.getCubeDefUI(this).fireDimensionChangeEvent(
        NodeChangeEvent.DIMENSION_CHANGE_TYPE,
        dimensionIndex);
    }
  }

  public Vector getRangeTableData(){
    return rangeTableData;
  }

  public void setRangeTableData(Vector table){
    rangeTableData=table;
    BasicDesignerNode dimension = getParent();
    if (dimension != null){
      int dimensionIndex=dimension.getIndexOfChild(this);
      DesignerUtilities.getCubeDefUI(this).fireDimensionChangeEvent(
        NodeChangeEvent.DIMENSION_CHANGE_TYPE,
        dimensionIndex);
    }
  }

  public Vector getFormatTableData(){
    return formatTableData;
  }

  public void setFormatTableData(Vector table){
    formatTableData=table;
    BasicDesignerNode dimension = getParent();
    if (dimension != null){
      int dimensionIndex=dimension.getIndexOfChild(this);
      DesignerUtilities.getCubeDefUI(this).fireDimensionChangeEvent(
        NodeChangeEvent.DIMENSION_CHANGE_TYPE,
        dimensionIndex);
    }
  }

  public int getDimensionType(){
    return dimensionType;
  }

  /**
   * With a parent, a type change is always reported to the cube, even when the type is unchanged.
   */
  public void setDimensionType(int type){
    dimensionType=type;
    BasicDesignerNode dimension = getParent();
    if (dimension != null){
      int dimensionIndex=dimension.getIndexOfChild(this);
      DesignerUtilities.getCubeDefUI(this).fireDimensionChangeEvent(
        NodeChangeEvent.DIMENSION_CHANGE_TYPE,
        dimensionIndex);
    }
  }

  public String getRangeMeasureName(){
    return rangeMeasureName;
  }

  public void setRangeMeasureName(String measureName){
    rangeMeasureName=measureName;
  }

  /**
   * getActions fills the action list if it is empty. Only the first AddDimensionLevel found is
   * changed.
   */
  public void setNewDimensionLevelEnabled(boolean enabled){
    Enumeration actionsEnum = getActions();
    AbstractAction action;
    while (actionsEnum.hasMoreElements()){
      action=(AbstractAction)actionsEnum.nextElement();
      if (action instanceof AddDimensionLevel){
        action.setEnabled(enabled);
        break;
      }
    }
  }

  public String getFormatName(){
    return formatName;
  }

  public void setFormatName(String name){
    formatName=name;
  }

  public String getFormatValue(){
    return formatValue;
  }

  public void setFormatValue(String value){
    formatValue=value;
  }

  /**
   *Sets if is visible the dimension
   */
  public void setVisible(boolean visible){
        this.visible=visible;
  }
  /**
   *Gets if is visible the dimension
   */
  public boolean getVisible(){
        return visible;
  }
  /**
   * Same value as getVisible.
   */
  public boolean isVisible(){
        return visible;
  }

  /**
   * Only edge dimensions return the stored estimate. The other types count their table rows or
   * child nodes, for example a range table with 3 rows gives 3.
   */
  public int getEstimatedLevelsCount(){
    int count=0;
    switch (getDimensionType()) {
      case EDGE_TYPE:
        count=estimatedLevelsCount;
        break;
      case RANGE_TYPE:
        count=getRangeTableData()!=null ? getRangeTableData().size():0;
        break;
      case FORMAT_TYPE:
        count = getFormatTableData()!=null ? getFormatTableData().size():0;
        break;
      default:
        count = getChildCount();
        break;
    }
    return count;
  }

  public void setEstimatedLevelsCount(int value){
    estimatedLevelsCount=value;
  }
  
  /**
   * Returns the live child vector, so changes to it bypass the cube notifications.
   */
  public Vector getChilds(){
    return childs;
  }

  public void setFlattenLevels(boolean[] levels){
    flatten=levels;
  }

  public boolean[] getFlattenLevels(){
    return flatten;
  }

  /**
   * newIndex counts positions after the removal, so moving the first of [a,b,c] to 2 gives
   * [b,c,a]. The cube is marked changed, but no level event is fired.
   */
  public boolean setChildIndex(DesignerNode child,int newIndex){
    childs.removeElement(child);
    childs.insertElementAt(child,newIndex);
    dorvaza.olap.designer.CubeDefUI.setCubeDefChanged(designer,true);
    return true;
  }

  /**
   * Matches the sentinels exactly; any other value uses String.valueOf, for example 10.0 gives
   * "10.0".
   */
  private static String toRangeString(double value){
    String str;
    if (value == RANGE_MIN_VALUE)
      str=DimensionRangeDefEditor.MEASURES_COMBO_MIN;
    else if (value == RANGE_MAX_VALUE)
      str=DimensionRangeDefEditor.MEASURES_COMBO_MAX;
    else
      str=String.valueOf(value);
    return str;
  }

  /**
   * The markers are matched with equals. Anything else must be a String Double can parse, for
   * example "10" gives 10.0, or the conversion throws.
   */
  private static double toRangeValue(Object value){
    double val;
    if (DimensionRangeDefEditor.MEASURES_COMBO_MIN.equals(value))
      val=RANGE_MIN_VALUE;
    else if(DimensionRangeDefEditor.MEASURES_COMBO_MAX.equals(value))
      val=RANGE_MAX_VALUE;
    else
      val=(new Double((String)value)).doubleValue();
    return val;
  }
}
