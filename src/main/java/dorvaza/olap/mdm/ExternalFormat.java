/*
 * Abstract base for a data source layout: physical fields, virtual fields derived from them,
 * source names, and flags marking whether the source quantifies or qualifies. Subclasses supply
 * the reader and the field factory. This class checks the layout against a cube, builds previews
 * and, when a local table name is set, fills an in-memory LocalTable while the source is read.
 * prepareForReading must run before reading: it creates this format's table if needed and first
 * builds any other format's table that its virtual expressions depend on. setExprLinker must be
 * called before a table is created, because createTable registers the table with it.
 */
package dorvaza.olap.mdm;

import dorvaza.expr.table.LocalTable;
import dorvaza.expr.table.LocalTableDef;
import dorvaza.olap.config.ParamSet;
import dorvaza.olap.config.ParamSetDef;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.task.Monitor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

public abstract class ExternalFormat implements Serializable {
  public final static int TYPE_VOID = -1;
  public final static int TYPE_STRING = 0;
  public final static int TYPE_INTEGER = 1;
  public final static int TYPE_DOUBLE = 2;
  public final static int TYPE_DATE = 3;
  public final static int TYPE_INTEGER_DOUBLE = 4;
  public final static int TYPE_WITHOUT_DATE = 5;
  public final static int TYPE_UNICODE = 6;
  static final long serialVersionUID = 1L;
  protected Vector fields;
  protected String name, description;
  protected boolean quantify, qualify, ignored;
  /**
   * -1 means not yet counted. This class only sets it to -1 and copies it in applyClone, so
   * getNumberOfTuples returns whatever the reading leaves here.
   */
  protected int numberOfTuples;
  protected static transient I18N i18n = CubeDef.i18n;

  protected Vector sources;
  /**
   * Transient, so it is null after deserialization until setVirtualFields recreates it.
   * getAllFields, isDefined and getVirtualField expect it to be non-null.
   */
  protected transient Vector virtualFields = new Vector();
  protected boolean verifyOnRuntime;

  protected String tableName;
  protected boolean showWarning = true;

  protected transient LocalTable localTable;
  protected transient LocalTableDef localTableDef;
  protected transient LocalTableHolder exprLinker;
  protected transient boolean buildingTable;
  /**
   * The number of tuples produced per source record, 1 by default. Above 1, setVirtualFields also
   * accepts components whose names match NameFunction.
   */
  protected int tuplesCountByRecord;

  public ExternalFormat() {
    super();
    fields = new Vector();
    numberOfTuples = -1;
    sources = new Vector();
    tuplesCountByRecord = 1;
  }

  /**
   * Checks in two steps and stops at the first error reported through Monitor. If the format
   * quantifies, every measure whose field it holds must share the same base levels, and each
   * dimension must accept the fields up to its base level. Then no two fields may share an address
   * with different types. The name argument is not used; messages use this format's own name.
   */
  public boolean verifyWith(CubeDef cube, String name) {
    cube.getSourcesInfo();
    Vector dims = cube.getDimensions();
    Monitor.phase(
        i18n. getString("ExternalFormat.verify.startVerifying", this.name)
        );

    if (quantify) {
      Vector measures = cube.getMeasures();
      int[] baseMes = null;
      // collect the fields of quantification for this format
      Vector fields = getAllFields();

      // verify with all measures that match the name
      for (int i = measures.size()-1; i >= 0; i--) {
        MeasureDef md = (MeasureDef) measures.elementAt(i);
        String fieldName = md.fieldName();
        for (int j = fields.size()-1; j >=0; j--) {
          // if exists, then verify with the base measure levels
          if (((ExternalFieldFormat)fields.elementAt(j)).getName().equals(fieldName)) {
            // The first matching measure sets the reference base levels, and each later one must
            // match them under cmpBaseMeasureLevels.
            if (baseMes == null)
              baseMes = md.getBaseLevelDef();
            else if (!cmpBaseMeasureLevels(
                baseMes,
                md.getBaseLevelDef())
                ) {
              Monitor.error(
                  i18n. getString("ExternalFormat.error.differentMeasureBaseLevels", this.name)
                  );
              return false;
            }
            break;
          }
        }
      }
      //verify with the dimensions
      int nDims = dims.size();
      // A non-empty base-level array needs an entry for each dimension, so 2 entries with 3
      // dimensions fails here. A null or empty array means depth 0 for every dimension.
      if (baseMes != null && baseMes.length > 0 && baseMes.length < nDims) {
        Monitor.error(i18n.getString("ExternalFormat.error.tooFewBaseLevels", this.name));
        return false;
      }
      for (int i = 0; i < nDims; i++) {
        int useLevels = (baseMes == null || baseMes.length == 0) ? 0 : baseMes[i];
        // A base level of -1 skips that dimension's check entirely.
        if (useLevels == -1)
          continue;
        DimensionDef dim = (DimensionDef) dims.elementAt(i);
        if (!dim.verifyWith(cube, this.name, fields, useLevels)) {
          return false;
        }
      }
    }
    int n = fields.size();
    HashMap hm = new HashMap(n);
    FieldEntry fe = null;
    // Maps each address to the first field seen there, scanning from the end, and requires a later
    // field at the same address to have the same type. For example, A (address 2, INTEGER) and B
    // (address 2, STRING) fail, and the message names both.
    for (int i = n - 1; i >= 0; i--) {
      ExternalFieldFormat ffm = (ExternalFieldFormat) fields.elementAt(i);
      Integer nrf = new Integer(ffm.getNumberOfField());
      fe = (FieldEntry) hm.get(nrf);
      if (fe != null) {
        if (ffm.getType() != fe.type) {
          Monitor.error(i18n.getString("ExternalFormat.error.differentTypeAndSameAddress", ffm.getName(), fe.name));
          return false;
        }
      }
      else {
        hm.put(nrf, new FieldEntry(this, ffm.getType(), ffm.getName()));
      }
    }
    hm.clear();
    hm = null;
    fe = null;
    return true;
  }

  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }
  public String getDescription() {
    return description;
  }
  public void setDescription(String desc) {
    description = desc;
  }
  public void addField(ExternalFieldFormat field) {
    fields.addElement(field);
  }
  public void addSource(NamedValue sourceName) {
    sources.addElement(sourceName);
  }
  public int getSourcesCount()  {
    return sources.size();
  }
  public NamedValue getSource(int i)  {
    return (NamedValue)sources.elementAt(i);
  }
  /**
   * Matches on the NamedValue's value, not its name, and returns the first match or null.
   */
  public NamedValue getSource(String s)  {
    for (int i = 0; i < sources.size(); i++) {
      if ( ((NamedValue) (sources.elementAt(i))).getValue().equals(s))  {
        return (NamedValue) (sources.elementAt(i));
      }
    }
    return null;
  }
  public Vector getSources() {
    // Returns the live vector, so callers that change it change this format.
    return sources;
  }
  public void setSources(Vector v) {
    sources = v;
  }
  public boolean isAssociated(String srcName) {
    return null != getSource(srcName);
  }
  public Vector getFields() {
    return fields;
  }
  public Vector getAllFields() {
    // Only the physical list is cloned, so appending the virtual fields leaves it unchanged.
    // Physical fields come first in the result.
    Vector temp = (Vector)fields.clone();
    for (int i = 0, max = virtualFields.size(); i < max; i++) {
      temp.addElement(virtualFields.elementAt(i));
    }
    return temp;
  }
  public boolean contains(String fieldName) {
    return getField(fieldName) != null || getVirtualField(fieldName) != null;
  }
  public void setIgnoreAll(boolean b) {
    for (int i = 0; i < fields.size(); i++) {
      ( (ExternalFieldFormat) fields.elementAt(i)).setIgnore(b);
    }
  }
  public void setIgnore(String name, boolean b) {
    // Throws NullPointerException when no physical field has this name.
    ExternalFieldFormat f = getField(name);
    f.setIgnore(b);
  }
  /**
   * Returns the field's address, not its position in the list, and throws MdmRuntimeException for
   * an unknown name.
   */
  public int getAddressOf(String name) {
    int index = indexOf(name);
    if (index >= 0)
      return ((ExternalFieldFormat) fields.elementAt(index)).address;
    throw new MdmRuntimeException("Unknown field: "+name);
  }
  public int indexOf(String fieldName) {
    int n = fields.size();
    for (int i = 0; i < n; i++) {
      if ( ((ExternalFieldFormat) fields.elementAt(i)).equals(fieldName)) {
        return i;
      }
    }
    return -1;
  }
  public void setQualify(boolean b) {
    qualify = b;
  }
  public boolean isForQualify() {
    return qualify;
  }
  public void setQuantify(boolean b) {
    quantify = b;
  }
  public boolean isForQuantify() {
    return quantify;
  }
  public boolean isIgnored() {
    return ignored;
  }
  public void setIgnored(boolean b) {
    ignored = b;
  }
  public boolean getVerifyOnRuntime() {
    return verifyOnRuntime;
  }
  public void setVerifyOnRuntime(boolean v) {
    verifyOnRuntime = v;
  }
  public void setLocalTableName(String value) {
    tableName = value;
  }
  public String getLocalTableName() {
    return tableName;
  }
  public boolean isShowWarning() {
    return showWarning;
  }
  public void setShowWarning(boolean showWarning) {
    this.showWarning = showWarning;
  }
  public boolean isLocalTable() {
    return tableName != null;
  }
  public void setTuplesCountByRecord(int tuplesCount) {
    tuplesCountByRecord = tuplesCount;
  }

  public int getTuplesCountByRecord() {
    return tuplesCountByRecord;
  }

  /**
   * Opens and closes a reader only to show that the source can be reached. Any exception is
   * reported through Monitor and yields false.
   */
  public boolean verifySource(){
    try {
      getReader();
      close();
      return true;
    }
    catch (Exception e) {
      Monitor.error(ErrorText.describe(e));
    }
    return false;
  }

  public abstract DataReader getReader() throws IOException, FileNotFoundException;
  public abstract ExternalFieldFormat getNewField(String name, int type, int address);
  public abstract String getSourceName();
  public abstract long getLastModified();
  public abstract boolean sourceWasModified(long when);

  public abstract void prepareForBuilding(ParamSet setToBuild, ParamSet setToQuery, ISGroup indexes);
  public abstract boolean isEntitled();

  /**
   * When the count is unknown (-1), reads every record to the end. This method never assigns
   * numberOfTuples, so the count is whatever the reading left there.
   */
  public int getNumberOfTuples() throws IOException, FileNotFoundException {
    if (numberOfTuples == -1){
      DataReader lt = getReader();
      while(lt.next() != -1){}
    }
    return numberOfTuples;
  }
  public void close() throws Exception {}
  public String toString() {
    return getName();
  }
  public FieldsInfo getFieldsInfo(CubeDef cube) throws Exception {
    return null;
  }
  /**
   * Keeps only the virtual fields this format can compute. An expression that uses this format's
   * own local table is dropped. Any other field is kept only if each component name is a physical
   * field, or matches NameFunction while more than one tuple comes per record. Accepted fields are
   * appended, not swapped in.
   */
  public void setVirtualFields(Vector fields){
    int n = fields.size();
    if(virtualFields == null){
      virtualFields = new Vector();
    }
    for (int i = 0; i < n; i++){
      VirtualField vf = (VirtualField) fields.elementAt(i);
      if(vf instanceof VirtualExpression){
        VirtualExpression ve = (VirtualExpression)vf;
        if(ve.isUsingLocalTables() &&
           isLocalTable()) {
          String localNames[] = ve.getLocalTableNames();
          boolean lv = false;
          for (int k = (localNames == null ? 0 : localNames.length) - 1; k >= 0; k--) {
            if(localNames[k].equals(tableName)){
              lv = true;
              break;
            }
          }
          if(lv)
             continue;
        }
      }
      // A null or empty component list leaves vf untouched, so such a field is accepted.
      String componentNames[] = vf.getSourceNames();
      for (int k = (componentNames == null ? 0 : componentNames.length) - 1; k >= 0; k--) {
        if(getField(componentNames[k]) != null || 
           NameFunction.matchesName(componentNames[k]) && tuplesCountByRecord > 1)
             continue;
        vf = null;
        break;
      }
      if(vf != null){
        virtualFields.addElement(vf);
      }
    }
  }

  public Vector getVirtualFields(){
    return virtualFields;
  }

  /**
   * Temporarily swaps the field list for one built from getFieldsInfo, so the reader sees every
   * physical column, then restores it. The first element of the result is the column-name array:
   * empty when isEntitled is false, null when there is no fields info. One string array per record
   * follows it.
   */
  public Vector getPreview(int numberOfRecords, CubeDef cube)
      throws IOException, FileNotFoundException, Exception {
    int registros = 1, camposFisicos = 0;
    Vector result = new Vector();
    DataReader reader = null;
    String[] nombreCamposPrivisualizacion = null;
    ParamSet ps = new ParamSet( (ParamSetDef) cube.config.getGroup("ParamDef"),
                                  "ParamSet");
    ps.eval();
    prepareForBuilding(ps, ps, new ISGroup());
    Vector fieldsAux = fields;
    fields = new Vector();
    FieldsInfo fi = getFieldsInfo(cube);
    if (fi != null) {
      camposFisicos = fi.size();
      nombreCamposPrivisualizacion = new String[camposFisicos];
      for (int i = 0; i < camposFisicos; i++) {
        nombreCamposPrivisualizacion[i] = fi.getName(i);
        addField(getNewField(fi.getName(i), fi.getType(i), i));
      }
    }
    if (!isEntitled()) {
      nombreCamposPrivisualizacion = new String[0];
    }
    result.addElement(nombreCamposPrivisualizacion);
    // A negative count means 20 rows.
    if (numberOfRecords < 0)
      numberOfRecords = 20;
    reader = getReader();
    try {
      camposFisicos = reader.getNumberOfFields(this);
      // registros starts at 1 and next() is called before the limit test. So at most
      // numberOfRecords rows are added, and one more record is read after the last one added.
      while (reader.next() != -1 && registros <= numberOfRecords) {
        registros++;
        String[] fields = new String[camposFisicos];
        fillArray(fields, reader);
        result.addElement(fields);
      }
    }
    finally {
      close();
    }
    // The original list is restored only on a normal return. An exception leaves the preview list
    // in place.
    fields = fieldsAux;
    return result;
  }

  /**
   * fields, sources, virtualFields and the table objects are shared with the target, not copied.
   * name becomes a new String, which throws if name is null. showWarning and tuplesCountByRecord
   * are not transferred.
   */
  public void applyClone(ExternalFormat format) {
    format.buildingTable = buildingTable;
    format.description = description;
    format.exprLinker = exprLinker;
    format.fields = fields;
    format.ignored = ignored;
    format.localTable = localTable;
    format.localTableDef = localTableDef;
    format.name = new String(name);
    format.numberOfTuples = numberOfTuples;
    format.qualify = qualify;
    format.quantify = quantify;
    format.sources = sources;
    format.tableName = tableName;
    format.verifyOnRuntime = verifyOnRuntime;
    format.virtualFields = virtualFields;
  }

  /**
   * Only the four basic types have names. TYPE_INTEGER_DOUBLE, TYPE_WITHOUT_DATE, TYPE_UNICODE and
   * TYPE_VOID give "Unknown".
   */
  public static String getTypeName(int type){
    switch (type) {
      case TYPE_DATE:
        return "Date";
      case TYPE_DOUBLE:
        return "Double";
      case TYPE_INTEGER:
        return "Integer";
      case TYPE_STRING:
        return "String";
    }
    return "Unknown";
  }

  /**
   * Listed in type-code order, so each index equals the TYPE_ constant from 0 to 6. Codes 4 and 5
   * appear as plain numbers.
   */
  public static String[] getTypeAllowedValues(){
    return new String[]{
      "TYPE_STRING", "TYPE_INTEGER", "TYPE_DOUBLE",
      "TYPE_DATE", "4", "5", "TYPE_UNICODE"
    };
  }

  void prepareForReading(Vector formatList) throws IOException{
    // A table is built only once. If it already exists, this pass only reads, with buildingTable
    // false.
    if(isLocalTable() && getTable() == null){
      createTable();
      buildingTable = true;
      Monitor.notice("Building table \""+getLocalTableName()+"\"");
    }
    else {
      buildingTable = false;
    }
    int virtualFieldCount = virtualFields == null ? 0 : virtualFields.size();
    if(virtualFieldCount > 0){
      // verify for dependencies
      Vector localTableNames = new Vector();
      // Collects the distinct local table names used by virtual expressions.
      for (int i = virtualFieldCount - 1; i >= 0; i--) {
        VirtualField vf = (VirtualField) virtualFields.elementAt(i);
        if(vf instanceof VirtualExpression){
          VirtualExpression ve = (VirtualExpression)vf;
          if(ve.isUsingLocalTables()){
            String localNames[] = ve.getLocalTableNames();
            int n = localNames.length;
            for (int k = 0; k < n; k++) {
              if(localTableNames.indexOf(localNames[k]) == -1){
                Log.debug("Format \""+getName()+"\": Adding dependency of \""+localNames[k]+'\"');
                localTableNames.addElement(localNames[k]);
              }
            }
          }
        }
      }
      // if there a dependency of another localTable
      // build the other table
      for(int i = localTableNames.size() - 1; i >= 0; i--) {
        ExternalFormat builder = searchBuilderOf(formatList, (String)localTableNames.elementAt(i));
        if(builder.getTable() == null){
          builder.calcTable(formatList);
        }
      }
    }
  }

  boolean isBuildingTable(){return buildingTable;}
  LocalTable getTable() {
    return localTable;
  }

  LocalTableDef getLocalTableDef(){
    // Built lazily and cached. It stays null, and is recomputed on each call, when the format has
    // no table fields or no key field.
    if(localTableDef == null){
      localTableDef = createLocalTableDef();
    }
    return localTableDef;
  }

  /**
   * Reads the whole source only so that the local table gets filled. A close error that is not an
   * IOException is wrapped in an IOException that keeps only its message.
   */
  void calcTable(Vector formatList) throws IOException{
    prepareForReading(formatList);
    DataReader reader = getReader();
    while(reader.next() != -1){
    }
    try {close();} catch(Exception e) {
          if (e instanceof IOException) {
              throw (IOException) e;
          } else {
              throw new IOException("Nested Exception: "+e.getMessage());
          }
    }
    Monitor.notice("Table \""+getLocalTableName()+"\" built.");
  }

  void createTable(){
    // exprLinker must be set before this runs, or the registration throws NullPointerException.
    if(localTable == null){
      localTable = new LocalTable(getLocalTableDef(), showWarning);
      exprLinker.addTable(localTable);
    }
  }
  Vector getLocalTableFields(){
    int n = fields.size();
    Vector result = new Vector();
    // Scans backward, so table fields come out in reverse order. For fields [a(table), b, c(key)],
    // the result is [c, a], and createLocalTableDef then gets names [c, a] with key index [0].
    for(int i = n - 1; i >= 0; i--) {
      ExternalFieldFormat field = (ExternalFieldFormat) fields.elementAt(i);
      if(field.isTableField()){
        result.addElement(field);
      }
    }
    return result;
  }
  void setExprLinker(LocalTableHolder exprLinker){
    this.exprLinker = exprLinker;
  }
  LocalTableHolder getExprLinker(){
    return exprLinker;
  }

  protected Object clone() {
    return null;
  }
  /**
   * True only if every level from minLevel up to maxLevel (exclusive) names a physical or virtual
   * field, stopping at the first missing one. An empty range gives false because ok starts false.
   */
  protected boolean isDefined(Vector dimLevels, int minLevel, int maxLevel) {
    boolean ok = false;
    for (int i = minLevel; i < maxLevel; i++) {
      ok = false;
      String levelName = ( (DimensionLevelDef) dimLevels.elementAt(i)).getName();
      for (int j = 0; j < fields.size(); j++) {
        if ( ( (ExternalFieldFormat) fields.elementAt(j)).getName().equals(
            levelName)) {
          ok = true;
          break;
        }
      }
      if(!ok){
        for (int j = 0; j < virtualFields.size(); j++) {
          if ( ( (VirtualField) virtualFields.elementAt(j)).getName().equals(
              levelName)) {
            ok = true;
            break;
          }
        }
      }
      if (ok == false) {
        break;
      }
    }
    return ok;
  }
  protected ExternalFieldFormat getField(String fieldName) {
    return getFieldFromVector(fields, fieldName);
  }
  protected VirtualField getVirtualField(String fieldName) {
    return (VirtualField)getFieldFromVector(virtualFields, fieldName);
  }

  private LocalTableDef createLocalTableDef() {
    Vector lt = getLocalTableFields();
    Vector vki = new Vector();
    int nf = lt.size();
    if(nf == 0)return null;
    String[] names = new String[nf];
    for (int i = nf-1; i >= 0; i--) {
      ExternalFieldFormat f = (ExternalFieldFormat)lt.elementAt(i);
      names[i] = f.getName();
      if (f.isTableKey()) {
        vki.addElement(new Integer(i));
      }
    }
    int nk = vki.size();
    if(nk == 0)return null;
    int[] keysIndexes = new int[nk];
    for(int i = nk - 1; i >= 0; i--){
      keysIndexes[i] = ((Integer)vki.elementAt(i)).intValue();
    }
    return new LocalTableDef(tableName, nf, keysIndexes, names);
  }

  /**
   * Scanning from the end means the last field with that name is returned.
   */
  private final ExternalFieldFormat getFieldFromVector(Vector source, String fieldName) {
    for (int i = source.size() - 1; i >= 0; i--) {
      ExternalFieldFormat fi = (ExternalFieldFormat) source.elementAt(i);
      if (fi.equals(fieldName)) {
        return fi;
      }
    }
    return null;
  }

  /**
   * Copies as many string values as the reader reports fields, so buffer must be at least that
   * long.
   */
  protected void fillArray(String[] buffer, DataReader dr) {
    int len = dr.getNumberOfFields(this);
    for (int i = 0; i < len; i++) {
      buffer[i] = dr.getFieldRef(i).getStringValue();
    }
  }
  /**
   * El vector contiene instacias de ExternalFormat
   * @param formatList Vector
   * @param tableName String
   * @return ExternalFormat
   */
  private static ExternalFormat searchBuilderOf(Vector formatList,
      String tableName){
    // Scans from the end, so when two formats build the same table the later one in the list wins.
    // Returns null when none does.
    for(int i = formatList.size() - 1; i >= 0; i--) {
      ExternalFormat ef = (ExternalFormat) formatList.elementAt(i);
      if(ef.isLocalTable() && tableName.equals(ef.getLocalTableName()))
        return ef;
    }
    return null;
  }
  /**
   * Pads the shorter array with zeros and treats null as empty. So {1,2} equals {1,2,0} but not
   * {1,2,1}.
   */
  private static final boolean cmpBaseMeasureLevels(int[] a1, int[] a2){
    int l1 = a1 == null ? 0 : a1.length;
    int l2 = a2 == null ? 0 : a2.length;
    int max = Math.max(l1,l2);
    while(--max >= 0){
      int v1, v2;
      if(max<l1)v1 = a1[max];else v1 = 0;
      if(max<l2)v2 = a2[max];else v2 = 0;
      if(v1 != v2){
        return false;
      }
    }
    return true;
  }
}
