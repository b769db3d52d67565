/*
 * Holds the numeric and boolean settings that steer a cube build (block size, cache bounds,
 * redundancy, estimated space, scan limit, per-stage phase counts, compression, split size) as
 * public fields. It exposes them to the generic configuration layer by string field id. getValue
 * and setValue map each id to its field, boxing to Integer or Boolean, and getNewSchema describes
 * the same ids with their types and defaults. The schema is kept in a static field shared by every
 * instance. Only the String-argument constructor fills in the defaults.
 */
package dorvaza.olap.config;

import dorvaza.config.BasicGroup;
import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.util.I18N;

import java.util.Date;

public class BuildParams extends BasicGroup {
  public int blockSize;
  public int minCache;
  /**
   * Upper cache bound. setValue raises any value of 2 or less to 3, but direct assignment to this
   * public field skips that clamp.
   */
  public int maxCache;

  public boolean redundancyEnabled;
  public boolean autoRedundancy;
  public int redundancyStart;
  public int redundancyEnd;
  /**
   * One of the METHOD_ constants. The schema's allowed labels are listed in the same order, so
   * value 4 shows as Topmost.
   */
  public int redundancyMethod;
  
  public boolean useEstimatedSpace;
  public int estimatedSpace;

  public int maxScan;

  /**
   * The String-id constructor starts loading phases at ZERO_PHASES (0) and building phases at
   * ALL_PHASES (999). The Inc variants get the same split.
   */
  public int loadingTimePhases;
  public int buildingTimePhases;
  public int loadingTimePhasesInc;
  public int buildingTimePhasesInc;
  public int deployTimePhases;

  /**
   * One of the COMPRESSION_ constants, matched by position to the schema labels NONE, BEST_SPEED,
   * BEST_COMPRESSION and DEFAULT.
   */
  public int compression;
  public int splitSize;

  /**
   * Not handled by getValue, setValue or the schema, so the id-based accessors never read or write
   * it.
   */
  public Date lastBuild;

  public static final int AFTER_DATA_SOURCES = 0;
  public static final int DATA_SOURCES = 1;
  
  public static final int METHOD_FIXED1 = 0;
  public static final int METHOD_FIXED2 = 1;
  public static final int METHOD_COMPLETE = 2;
  public static final int METHOD_MANUAL = 3;
  public static final int METHOD_TOPMOST = 4;
  
  public static final int ZERO_PHASES = 0;
  public static final int ALL_PHASES = 999;

  public static final int DEFAULT_BLOCK_SIZE = 4096;
  /**
   * These are Boolean wrappers so they can be passed straight to FieldSchema as defaults. The
   * constructor unboxes them into the primitive fields.
   */
  public static final Boolean DEFAULT_AUTO_REDUNDANCY = Boolean.FALSE;
  public static final Boolean DEFAULT_REDUNDANCY_ENABLED = Boolean.TRUE;
  public static final int DEFAULT_REDUNDANCY_START = 0;
  public static final int DEFAULT_REDUNDANCY_END = 0;
  public static final int DEFAULT_REDUNDANCY_METHOD = METHOD_TOPMOST;
  public static final int DEFAULT_MIN_CACHE = 0;
  public static final int DEFAULT_MAX_CACHE = 2000;
  public static final Boolean DEFAULT_USE_ESTIMATED_SPACE = Boolean.FALSE;
  public static final int DEFAULT_ESTIMATED_SPACE = 0;
  public static final int DEFAULT_MAX_SCAN = 10000;
  public static final int DEFAULT_LOADING_TIME_PHASES = ZERO_PHASES;
  public static final int DEFAULT_BUILDING_TIME_PHASES = ALL_PHASES;
  public static final int DEFAULT_DEPLOY_TIME_PHASES = ZERO_PHASES;

  public static final String LAST_BUILD_STR = "$LASTBUILD";
  
  public static final int COMPRESSION_NONE = 0;
  public static final int COMPRESSION_BEST_SPEED = 1;
  public static final int COMPRESSION_BEST_COMPRESSION = 2;
  public static final int COMPRESSION_DEFAULT = 3;
  
  public static final int DEFAULT_COMPRESSION = COMPRESSION_NONE;
  public static final int DEFAULT_SPLIT_SIZE = -1;

  /**
   * Shared by all instances. getNewSchema sets it and createSchema reuses it.
   */
  protected static GroupSchema schema;

  static final long serialVersionUID = 1;
  /**
   * Created once when the class loads. Each constructor reads the BuildParams.label entry from it
   * for the group label.
   */
  private transient static I18N messages =
    new I18N("dorvaza.olap.config.msg.config");

  /**
   * Leaves every field at the Java default: blockSize, minCache, maxCache and the rest are 0, the
   * flags are false and lastBuild is null, until something sets them.
   */
  public BuildParams() {
    super("BuildParams", messages.getString("BuildParams.label"));
  }

  /**
   * Sets every id-backed field to its default, for example maxCache 2000, blockSize 4096 and
   * splitSize -1. lastBuild stays null.
   */
  public BuildParams(String id) {
    super(id, messages.getString("BuildParams.label"));

    minCache = DEFAULT_MIN_CACHE;
    maxCache = DEFAULT_MAX_CACHE;
    blockSize = DEFAULT_BLOCK_SIZE;
    redundancyEnabled = DEFAULT_REDUNDANCY_ENABLED;
    autoRedundancy = DEFAULT_AUTO_REDUNDANCY;
    redundancyStart = DEFAULT_REDUNDANCY_START;
    redundancyEnd = DEFAULT_REDUNDANCY_END;
    redundancyMethod = DEFAULT_REDUNDANCY_METHOD;
    useEstimatedSpace = DEFAULT_USE_ESTIMATED_SPACE;
    estimatedSpace = DEFAULT_ESTIMATED_SPACE;
    maxScan = DEFAULT_MAX_SCAN;
    loadingTimePhases = DEFAULT_LOADING_TIME_PHASES;
    buildingTimePhases = DEFAULT_BUILDING_TIME_PHASES;
    loadingTimePhasesInc = ZERO_PHASES;
    buildingTimePhasesInc = ALL_PHASES;
    deployTimePhases = DEFAULT_DEPLOY_TIME_PHASES;
    compression = DEFAULT_COMPRESSION;
    splitSize = DEFAULT_SPLIT_SIZE;
  }

	/**
	 * Returns the field named by fieldID, boxed as Integer or Boolean. A null fieldID throws
	 * NullPointerException from equals.
	 */
	public Object getValue(String fieldID){
    
    if(fieldID.equals("blockSize"))
      return new Integer(blockSize);
    else if(fieldID.equals("minCache"))
      return new Integer(minCache);
    else if(fieldID.equals("maxCache"))
      return new Integer(maxCache);
    else if(fieldID.equals("redundancyEnabled"))
      return new Boolean(redundancyEnabled);
    else if(fieldID.equals("autoRedundancy"))
      return new Boolean(autoRedundancy);
    else if(fieldID.equals("redundancyStart"))
      return new Integer(redundancyStart);
    else if(fieldID.equals("redundancyEnd"))
      return new Integer(redundancyEnd);
    else if(fieldID.equals("redundancyMethod"))
      return new Integer(redundancyMethod);
    else if(fieldID.equals("useEstimatedSpace"))
      return new Boolean(useEstimatedSpace);
    else if(fieldID.equals("estimatedSpace"))
      return new Integer(estimatedSpace);
    else if(fieldID.equals("maxScan"))
      return new Integer(maxScan);
    else if(fieldID.equals("loadingTimePhases"))
      return new Integer(loadingTimePhases);
    else if(fieldID.equals("buildingTimePhases"))
      return new Integer(buildingTimePhases);
    else if(fieldID.equals("loadingTimePhasesInc"))
      return new Integer(loadingTimePhasesInc);
    else if(fieldID.equals("buildingTimePhasesInc"))
      return new Integer(buildingTimePhasesInc);
    else if(fieldID.equals("deployTimePhases"))
      return new Integer(deployTimePhases);
    else if(fieldID.equals("compression"))
      return new Integer(compression);
    else if(fieldID.equals("splitSize"))
      return new Integer(splitSize);
        
		// Any id not matched above, lastBuild included, yields null.
		return null;
  }

	/**
	 * Unboxes value into the field named by fieldID. value must be an Integer or Boolean that fits
	 * the field, or the cast throws ClassCastException, and a null value throws
	 * NullPointerException. Ids not listed here are ignored.
	 */
	public void setValue(String fieldID, Object value){

    if(fieldID.equals("blockSize")) 
       blockSize = ((Integer) value).intValue();
    else if(fieldID.equals("minCache"))
      minCache = ((Integer) value).intValue();
    else if(fieldID.equals("maxCache")) {
      maxCache = ((Integer) value).intValue();
      // Values of 0, 1, 2 or any negative number all become 3. A value of 3 or above is kept as
      // given.
      if (maxCache <= 2) maxCache = 3;
    }
    else if(fieldID.equals("redundancyEnabled"))
      redundancyEnabled = ((Boolean) value).booleanValue();
    else if(fieldID.equals("redundancyStart"))
      redundancyStart = ((Integer) value).intValue();
    else if(fieldID.equals("redundancyEnd"))
      redundancyEnd = ((Integer) value).intValue();
    else if(fieldID.equals("redundancyMethod"))
      redundancyMethod = ((Integer) value).intValue();
    else if(fieldID.equals("autoRedundancy"))
      autoRedundancy = ((Boolean) value).booleanValue();
    else if(fieldID.equals("useEstimatedSpace"))
      useEstimatedSpace = ((Boolean) value).booleanValue();
    else if(fieldID.equals("estimatedSpace"))
      estimatedSpace = ((Integer) value).intValue();
    else if(fieldID.equals("maxScan"))
      maxScan = ((Integer) value).intValue();
    else if(fieldID.equals("loadingTimePhases"))
      loadingTimePhases = ((Integer) value).intValue();
    else if(fieldID.equals("buildingTimePhases"))
      buildingTimePhases = ((Integer) value).intValue();
    else if(fieldID.equals("loadingTimePhasesInc"))
      loadingTimePhasesInc = ((Integer) value).intValue();
    else if(fieldID.equals("buildingTimePhasesInc"))
      buildingTimePhasesInc = ((Integer) value).intValue();
    else if(fieldID.equals("deployTimePhases"))
      deployTimePhases = ((Integer) value).intValue();
    else if(fieldID.equals("compression"))
      compression = ((Integer) value).intValue();
    else if(fieldID.equals("splitSize"))
      splitSize = ((Integer) value).intValue();
  }

	/**
	 * Builds the schema on first use, then returns that same static instance.
	 */
	public GroupSchema createSchema(String schemaID){
    if (schema != null)
      return schema;
    else
      return getNewSchema();
  }

  /**
   * Always builds a fresh schema and replaces the shared static one, so later createSchema calls
   * return the new instance.
   */
  public static GroupSchema getNewSchema(){

		schema = new GroupSchema("BuildParams");

		FieldSchema fSchema;

		// Each field id here matches a branch of getValue and setValue and carries the same
		// default the String-id constructor assigns.
		fSchema = new FieldSchema("blockSize", new Integer(DEFAULT_BLOCK_SIZE), false, FieldSchema.TYPE_INTEGER);
		schema.addFieldSchema(fSchema);

		fSchema = new FieldSchema("minCache", new Integer(DEFAULT_MIN_CACHE), false, FieldSchema.TYPE_INTEGER);
		schema.addFieldSchema(fSchema);
    
		fSchema = new FieldSchema("maxCache", new Integer(DEFAULT_MAX_CACHE), false, FieldSchema.TYPE_INTEGER);
		schema.addFieldSchema(fSchema);

		fSchema = new FieldSchema("redundancyEnabled", DEFAULT_REDUNDANCY_ENABLED, true, FieldSchema.TYPE_BOOLEAN);
		schema.addFieldSchema(fSchema);

		fSchema = new FieldSchema("autoRedundancy", DEFAULT_AUTO_REDUNDANCY, false, FieldSchema.TYPE_BOOLEAN);
		schema.addFieldSchema(fSchema);

		fSchema = new FieldSchema("redundancyStart", new Integer(DEFAULT_REDUNDANCY_START), false, FieldSchema.TYPE_INTEGER);
		schema.addFieldSchema(fSchema);
    
		fSchema = new FieldSchema("redundancyEnd", new Integer(DEFAULT_REDUNDANCY_END), false, FieldSchema.TYPE_INTEGER);
		schema.addFieldSchema(fSchema);

		fSchema = new FieldSchema("redundancyMethod", new Integer(DEFAULT_REDUNDANCY_METHOD), false, FieldSchema.TYPE_INTEGER);
    // Labels are indexed by the METHOD_ constants, so the default METHOD_TOPMOST (4) shows as
    // Topmost.
    fSchema.setAllowedValues(new String[]{"Fixed Level 1","Fixed Level 2","Complete","Manual","Topmost"}, false);
		schema.addFieldSchema(fSchema);

		fSchema = new FieldSchema("useEstimatedSpace", DEFAULT_USE_ESTIMATED_SPACE, false, FieldSchema.TYPE_BOOLEAN);
		schema.addFieldSchema(fSchema);
    
		fSchema = new FieldSchema("estimatedSpace", new Integer(DEFAULT_ESTIMATED_SPACE), false, FieldSchema.TYPE_INTEGER);
		schema.addFieldSchema(fSchema);
    
		fSchema = new FieldSchema("maxScan", new Integer(DEFAULT_MAX_SCAN), false, FieldSchema.TYPE_INTEGER);
		schema.addFieldSchema(fSchema);

		fSchema = new FieldSchema("loadingTimePhases", new Integer(DEFAULT_LOADING_TIME_PHASES), false, FieldSchema.TYPE_INTEGER);
		schema.addFieldSchema(fSchema);
    
		fSchema = new FieldSchema("buildingTimePhases", new Integer(DEFAULT_BUILDING_TIME_PHASES), false, FieldSchema.TYPE_INTEGER);
		schema.addFieldSchema(fSchema);

		// The Inc phase fields have no DEFAULT_ constants. ZERO_PHASES and ALL_PHASES are used
		// directly, the same as in the constructor.
		fSchema = new FieldSchema("loadingTimePhasesInc", new Integer(ZERO_PHASES), false, FieldSchema.TYPE_INTEGER);
		schema.addFieldSchema(fSchema);
    
		fSchema = new FieldSchema("buildingTimePhasesInc", new Integer(ALL_PHASES), false, FieldSchema.TYPE_INTEGER);
		schema.addFieldSchema(fSchema);
    
		fSchema = new FieldSchema("deployTimePhases", new Integer(DEFAULT_DEPLOY_TIME_PHASES), false, FieldSchema.TYPE_INTEGER);
		schema.addFieldSchema(fSchema);

		fSchema = new FieldSchema("compression", new Integer(DEFAULT_COMPRESSION), false, FieldSchema.TYPE_INTEGER);
    // Label order runs from COMPRESSION_NONE (0) to COMPRESSION_DEFAULT (3), so the default 0
    // shows as NONE.
    fSchema.setAllowedValues(new String[]{"NONE","BEST_SPEED","BEST_COMPRESSION","DEFAULT"}, false);
		schema.addFieldSchema(fSchema);

		fSchema = new FieldSchema("splitSize", new Integer(DEFAULT_SPLIT_SIZE), false, FieldSchema.TYPE_INTEGER);
		schema.addFieldSchema(fSchema);                   

		return schema;
	}
}
