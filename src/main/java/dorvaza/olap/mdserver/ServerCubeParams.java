/*
 * Holds the settings of one server cube: its name, file and help locations, roles and profiles,
 * availability, startup priority, profiler flags and file, and model build parameters. Callers
 * read and write them through typed getters and setters, or through string-keyed getValue and
 * setValue calls that use the field names createSchema registers. The array fields roles,
 * roleProfiles and profiles go through the indexed methods instead. Changes to name and available
 * raise vetoable events before they apply, and profiler flag changes raise property change events,
 * so ServerCubeRoll.vetoableChange can reject or forward them.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.app.ContextNet;

import dorvaza.config.BasicGroup;
import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.olap.mdserver.log.ProfilerGroup;
import dorvaza.util.I18N;

import java.beans.PropertyVetoException;

public class ServerCubeParams extends BasicGroup {

  protected String name = null;  
  protected String url = null;   
  protected String helpURL = null;   
  protected String[] roles;
  /**
   * Starts false through DEFAULT_AVAILABLE, the same default createSchema gives the available
   * field.
   */
  protected boolean available = DEFAULT_AVAILABLE.booleanValue();
  /**
   * Null means no priority was set; getIntStartupPriority then reports NO_OPEN_PRI, which is 0.
   */
  protected Integer startupPriority;  
  /**
   * Filled lazily by getCubeProfFileName when null or empty, and kept from then on, so a later
   * rename of the cube does not change it.
   */
  protected String cubeProfFileName;
  protected boolean cubeProfActive;
  protected String buildParamModelPath;
  protected String buildParamLogin;
  protected String buildParamPass;
  protected boolean isBuildParamsActive;
  protected String buildParamHostName;
  protected boolean cubeProfSuspend;	
  /**
   * Exposed to the schema as the string field checkTimeStr; setValue turns unparsable text into 0.
   */
  protected long lastCheckTime = 0;
  String[] profiles;
  String[] roleProfiles;

  /**
   * Base name for the profiler log when the cube has no name; ServerCubeRoll gives each new child
   * a distinct one, and setValue clears it to an empty string once the profiler file name no
   * longer contains it.
   */
  protected String defaultCubeProfFileName;
  
  public static I18N i18n = new I18N("dorvaza.olap.mdserver.msg.Config"); 

  public final static Boolean DEFAULT_AVAILABLE = Boolean.FALSE;

  /**
   * Startup priorities run from NO_OPEN_PRI (0) to VERY_HIGH_PRI (5); PRIORITIES_COUNT is the
   * number of these six levels.
   */
  public final static Integer NO_OPEN_PRI = new Integer(0); 
  public final static Integer VERY_LOW_PRI = new Integer(1); 
  public final static Integer LOW_PRI = new Integer(2); 
  public final static Integer NORMAL_PRI = new Integer(3); 
  public final static Integer HIGH_PRI = new Integer(4); 
  public final static Integer VERY_HIGH_PRI = new Integer(5); 
  public static final int PRIORITIES_COUNT = 6;

  public static final String QUERIES_PARAM_SOURCE_NAME = "QUERIES_PATH";
  
  // default location for cube profilers files
  public static final String CUBE_DEFAULT_PATH = "$INSTALL_DIR$/server/logs/";

  /**
   * The full set of values createSchema allows for startupPriority, listed in ascending order.
   */
  protected static transient Integer[] prioritiesAllowed = {NO_OPEN_PRI, VERY_LOW_PRI, LOW_PRI, NORMAL_PRI, HIGH_PRI, VERY_HIGH_PRI};

  static final String[] cubeTypes = {"cube"};

  static final long serialVersionUID = 1;
  
  public long getLastCheckTime() {
  	return lastCheckTime;
  }
  
  public void setLastCheckTime(long v) {
  	lastCheckTime = v;
  }

  public ServerCubeParams(String nm) {
    super(nm);
  }

  public String getCubeName() {
    return name;
  }

  public String getURL() {
    return url;
  }

  public String getHelpURL() {
    return helpURL;
  }

  public String[] getRoles() {
    return roles;
  }

  public boolean isAvailable() {
    return available;
  }

  public String getBuildParamModelPath(){
    return buildParamModelPath;
  }

  public String getBuildParamLogin(){
    return buildParamLogin;
  }

  public String getBuildParamPass(){
    return buildParamPass;
  }

  public String getBuildParamHostName(){
    // Falls back to the local host name only while the field is null;
    // getValue("buildParamHostName") returns the raw field instead.
    return (buildParamHostName == null) ? ContextNet.getLocalHostName() : buildParamHostName;
  }

  public boolean isBuildParamsActive(){
    return isBuildParamsActive;
  }
  
  public void setCubeName(String name) {
    this.name = name;
  }

  public void setURL(String url) {
    this.url = url;
  }

  /**
   * Stores into buildParamModelPath, the same field that getBuildParamModelPath and the
   * buildParamModelPath key use.
   */
  public void setBuildParamModelURL(String buildParamModelPath) {
    this.buildParamModelPath = buildParamModelPath;
  }

  public void setBuildParamLogin(String buildParamLogin) {
    this.buildParamLogin = buildParamLogin;
  }

  public void setBuildParamPass(String buildParamPass) {
    this.buildParamPass = buildParamPass;
  }

  public void setBuildParamHostName(String buildParamHostName) {
    this.buildParamHostName = buildParamHostName;
  }

  public void setBuildParamsActive(boolean value){
    this.isBuildParamsActive = value;
  }

  public void setHelpURL(String helpurl) {
    helpURL = helpurl;
  }

  public void setRoles(String[] roles) {
    this.roles = roles;
  }

  public void setAvailable(boolean flag) {
    this.available = flag;
  }
  public String[] getProfiles(){return profiles;}
  public void setProfiles(String[] profiles){this.profiles=profiles;}
  public String[] getRoleProfiles(){return roleProfiles;}
  public void setRoleProfiles(String[] roleProfiles){this.roleProfiles=roleProfiles;}
  public boolean isCubeProfActive(){
    return cubeProfActive;
  }
  public boolean isCubeProfSuspended(){
    return cubeProfSuspend;
  }
  public String getCubeProfFileName() {
    // With name "Sales" and the CUBE_DEFAULT_PATH default, the result is
    // "$INSTALL_DIR$/server/logs/Sales.log"; an empty name uses defaultCubeProfFileName in its
    // place.
    if ((cubeProfFileName == null) || cubeProfFileName.equals("")) {
      if (name != null && !name.equals("")){
        StringBuffer sb = new StringBuffer();
        // The directory prefix is the default value of the cubeProfFileName field in the schema,
        // which createSchema sets to CUBE_DEFAULT_PATH.
        sb.append((String)schema.getFieldSchema("cubeProfFileName").getDefaultValue());
        sb.append(name);
        sb.append(".");
        sb.append("log");
        cubeProfFileName = sb.toString();
      } else {
        StringBuffer sb = new StringBuffer((String)schema.getFieldSchema("cubeProfFileName").getDefaultValue());
        sb.append(defaultCubeProfFileName);
        sb.append(".");
        sb.append("log");
        cubeProfFileName = sb.toString();
      }
    }
    return cubeProfFileName;
  }
  public void setCubeProfActive(boolean value){
    // Keeps the old value so listeners get both values in the event; if propertyChangeSupport is
    // null, the flag still changes but no event is sent.
    boolean oldValue = cubeProfActive;
    cubeProfActive = value;
    if (propertyChangeSupport != null){
      propertyChangeSupport.firePropertyChange("cubeProfActive",oldValue,cubeProfActive);
    }
  }
  public void setCubeProfFileName(String fileName) {
    cubeProfFileName = fileName;
  }

  public Integer getStartupPriority(){
    return startupPriority;
  }

  public int getIntStartupPriority(){
    // Collapses a null priority to 0, so callers can compare it as an int without a null check.
    return (startupPriority != null) ? startupPriority.intValue() : NO_OPEN_PRI.intValue();
  }
  public void setStartupPriority(Integer val){
    startupPriority = val;
  }

  /**
   * Synchronized, so the swap and the event for one call run under this object's lock.
   */
  public synchronized void setCubeProfSuspend(boolean value){
    boolean oldValue = cubeProfSuspend;
    cubeProfSuspend = value;
    if (propertyChangeSupport != null){
      propertyChangeSupport.firePropertyChange("cubeProfSuspend",oldValue,cubeProfSuspend);
    }
  }

  protected int getCubeProfState(){
  	// ProfilerGroup.getState combines the active and suspend flags into one state value.
  	return ProfilerGroup.getState(cubeProfActive, cubeProfSuspend);
  }
 
  protected String getDefaultCubeProfFileName() {
    return defaultCubeProfFileName;
  }
  protected void setDefaultCubeProfFileName(String nm) {
    defaultCubeProfFileName = nm;
  }
 
  /**
   * Declares each string key that setValue and getValue handle, with its default, type and, for
   * most keys, a localized label. Roles, roleProfiles and profiles are declared with a different
   * constructor argument order from the scalar fields.
   */
  public GroupSchema createSchema(String nm) {
    GroupSchema schema = new GroupSchema(nm);
    FieldSchema nameFS = new FieldSchema("name", null, false, FieldSchema.TYPE_STRING);
    nameFS.setLabel(i18n.getString("name"));
    schema.addFieldSchema(nameFS);
    FieldSchema urlFS = new FieldSchema("url", null, false, FieldSchema.TYPE_FILE);
    urlFS.setLabel(i18n.getString("url"));
    schema.addFieldSchema(urlFS);
    FieldSchema helpurlFS = new FieldSchema("helpURL", null, false, FieldSchema.TYPE_FILE);
    helpurlFS.setLabel(i18n.getString("helpURL"));
    schema.addFieldSchema(helpurlFS);
    FieldSchema availableFS = new FieldSchema("available", ServerCubeParams.DEFAULT_AVAILABLE, false, FieldSchema.TYPE_BOOLEAN);
    availableFS.setLabel(i18n.getString("available"));
    schema.addFieldSchema(availableFS);
   
    // Has no label; it carries lastCheckTime as text, with "0" as its default.
    FieldSchema checkTimeStrFS = new FieldSchema("checkTimeStr", "0", false, FieldSchema.TYPE_STRING);
    schema.addFieldSchema(checkTimeStrFS);

    FieldSchema startupPriorityFS = new FieldSchema("startupPriority", NO_OPEN_PRI, false, FieldSchema.TYPE_INTEGER);
    startupPriorityFS.setLabel(i18n.getString("startupPriority"));
    // Limits startupPriority to the six levels in prioritiesAllowed.
    startupPriorityFS.setAllowedValues(prioritiesAllowed, false);
    schema.addFieldSchema(startupPriorityFS);

    FieldSchema cubeProfActiveFS = new FieldSchema("cubeProfActive", new Boolean(false), false, FieldSchema.TYPE_BOOLEAN);
    schema.addFieldSchema(cubeProfActiveFS);

    FieldSchema cubeProfSuspendFS = new FieldSchema("cubeProfSuspend", new Boolean(false), false, FieldSchema.TYPE_BOOLEAN);
    schema.addFieldSchema(cubeProfSuspendFS);


    // This default is the directory prefix that getCubeProfFileName prepends when it builds a
    // name.
    FieldSchema cubeProfFN = new FieldSchema("cubeProfFileName", CUBE_DEFAULT_PATH, false, FieldSchema.TYPE_STRING);
    schema.addFieldSchema(cubeProfFN);

    FieldSchema rolesFS = new FieldSchema("roles", false, null, FieldSchema.TYPE_STRING);
    rolesFS.setLabel(i18n.getString("roles"));
    schema.addFieldSchema(rolesFS);
    
    FieldSchema roleProfiles = new FieldSchema("roleProfiles", false, null, FieldSchema.TYPE_STRING);
    roleProfiles.setLabel(i18n.getString("roleProfiles"));
    schema.addFieldSchema(roleProfiles);

    FieldSchema profiles = new FieldSchema("profiles", false, null, FieldSchema.TYPE_STRING);
    profiles.setLabel(i18n.getString("profiles"));
    schema.addFieldSchema(profiles);
    
    schema.addFieldSchema(new FieldSchema("buildParamModelPath", null,
                                          false, FieldSchema.TYPE_FILE));
    schema.addFieldSchema(new FieldSchema("buildParamLogin", null,
                                          false, FieldSchema.TYPE_STRING));
    schema.addFieldSchema(new FieldSchema("buildParamPass", null,
                                          false, FieldSchema.TYPE_PASSWORD));
    schema.addFieldSchema(new FieldSchema("isBuildParamsActive",
                                          new Boolean(false),
                                          false, FieldSchema.TYPE_BOOLEAN));
    // The local host name is read once, when the schema is built.
    schema.addFieldSchema(new FieldSchema("buildParamHostName",
                                          ContextNet.getLocalHostName(),
                                          false, FieldSchema.TYPE_STRING));
    return schema;
  }

  public void setValue(String propname, Object value)
                       throws PropertyVetoException {
    if (propname.equals("name")) {
      // The veto comes before the assignment, so a rejected name leaves the old name in place.
      fireVetoableChange(propname, name, value);
      name = (String)value;
    } else if (propname.equals("url")) {
      url = (String)value;
    } else if (propname.equals("helpURL")) {
      helpURL = (String)value;
    } else if (propname.equals("available")) {
      // The old value is passed as null; ServerCubeRoll reads only the new value and forwards it
      // to the cube service.
      fireVetoableChange(propname, null, value);
      available = ((Boolean)value).booleanValue();
    } else if (propname.equals("checkTimeStr")) {
      try {
        // Long.parseLong also throws NumberFormatException for null, so both null and text such as
        // "abc" store 0.
        lastCheckTime = Long.parseLong((String)value);
      } catch (NumberFormatException nfe) {
        lastCheckTime = 0;
      }
    } else if (propname.equals("cubeProfFileName")) {
      cubeProfFileName = (String)value;
      // Once the default name is cleared to "", indexOf("") always returns 0, so it is never
      // cleared again.
      if (cubeProfFileName.indexOf(defaultCubeProfFileName) == -1)
        defaultCubeProfFileName = "";
    } else if (propname.equals("cubeProfActive")) {
      // Goes through the setter so that a property change event is sent, as in a direct call.
      setCubeProfActive(((Boolean)value).booleanValue());
    } else if (propname.equals("cubeProfSuspend")) {
      setCubeProfSuspend(((Boolean)value).booleanValue());
    } else if (propname.equals("buildParamModelPath")) {
      buildParamModelPath = (String)value;
    } else if (propname.equals("buildParamLogin")) {
      buildParamLogin = (String)value;
    } else if (propname.equals("buildParamPass")) {
      buildParamPass = (String)value;
    } else if (propname.equals("isBuildParamsActive")) {
      isBuildParamsActive = ((Boolean)value).booleanValue();
    } else if (propname.equals("buildParamHostName")) {
      buildParamHostName = (String)value;
    }
    // Checked outside the else-if chain; the key matches none of the branches above, so the result
    // is the same.
    if(propname.equals("startupPriority")) {
      startupPriority = (Integer)value;
    }
  }

  public void setIndexedValue(String propname, Object[] value) {
    if (propname.equals("roles")) {
      if (value != null) {
        // Copies each element into a new String array, so later changes to the caller's array do
        // not reach this object; a non-String element raises ClassCastException.
        roles = new String[value.length];
        for (int i = 0; i < value.length; i++) {
          roles[i] = (String)value[i];
        }
      } else {
        roles = null;
      }
    } else if(propname.equals("roleProfiles")){
      if(value != null){
        roleProfiles = new String[value.length];
        for(int i=0; i<value.length; i++){
          roleProfiles[i] = (String)value[i];
        }
      } else {
        roleProfiles = null;
      }
    } else if(propname.equals("profiles")){
      if(value != null){
        profiles = new String[value.length];
        for(int i=0; i<value.length; i++){
          profiles[i] = (String)value[i];
        }
      } else {
        profiles = null;
      }
    }
  }
  public Object getValue(String propname) {
    if (propname.equals("name")) {
      return name;
    } else if (propname.equals("url")) {
      return url;
    } else if (propname.equals("helpURL")) {
      return helpURL;
    } else if (propname.equals("available")) {
      return new Boolean(available);
    } else if (propname.equals("checkTimeStr")) {
      return String.valueOf(lastCheckTime);
    } else if (propname.equals("cubeProfFileName")) {
      // May fill and cache cubeProfFileName as a side effect of reading it.
      return getCubeProfFileName();
    } else if (propname.equals("cubeProfActive")) {
      return new Boolean(cubeProfActive);
    } else if (propname.equals("cubeProfSuspend")) {
      return new Boolean(cubeProfSuspend);
    } else if (propname.equals("startupPriority")){
      return startupPriority;
    } else if (propname.equals("buildParamModelPath")) {
      return buildParamModelPath;
    } else if (propname.equals("buildParamLogin")) {
      return buildParamLogin;
    } else if (propname.equals("buildParamPass")) {
      return buildParamPass;
    } else if (propname.equals("isBuildParamsActive")) {
      return isBuildParamsActive? Boolean.TRUE: Boolean.FALSE;
    } else if (propname.equals("buildParamHostName")) {
      return buildParamHostName;
    }
    return null;
  }

  public Object getValue(String propname, int index) {
    if (propname.equals("roles")) {
      // A negative or too-large index, or a null array, gives null rather than an exception.
      if ((index >= 0 && roles != null) && (index < roles.length)) {
        return roles[index];
      }
    } else if (propname.equals("roleProfiles")){
      if(index >= 0 && roleProfiles != null && index < roleProfiles.length){
        return roleProfiles[index];
      }
    } else if(propname.equals("profiles")){
      if(index >= 0 && profiles != null && index < profiles.length){
        return profiles[index];
      }
    }
    return null;
  }

  public Object[] getIndexedValue(String propname) {
    if (propname.equals("roles")) {
      // Returns the stored array itself, so a caller that changes its elements changes this
      // object's state.
      return roles;
    } else if(propname.equals("roleProfiles")){
      return roleProfiles;
    } else if(propname.equals("profiles")){
      return profiles;
    }
    return null;
  }

  public int getIndexedValueCount(String propname) {
    if (propname.equals("roles")) {
      // Reports 0 both for a null array and for a key that has no indexed values.
      return (roles != null) ? roles.length : 0;
    } else if(propname.equals("roleProfiles")){
      return (roleProfiles != null) ? roleProfiles.length : 0;
    } else if(propname.equals("profiles")){
      return (profiles != null) ? profiles.length : 0;
    }
    return 0;
  }

}
