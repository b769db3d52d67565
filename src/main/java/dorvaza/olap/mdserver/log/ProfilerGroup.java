/*
 * Holds the profiler's settings as a named configuration group. These are switches for server and
 * all-cube profiling, a suspend flag, a sampling interval, four per-log switches and four log file
 * paths. createSchema declares each setting with a name, type, default and translated label, and
 * getValue and setValue read and write the fields by those same name strings, so all three must
 * keep the names identical. The path and interval getters repair unset values in place, using the
 * default path or raising the interval to ProfilerService.MIN_SLEEP_TIME. Only the suspend and
 * cube-profiling setters notify property-change listeners, and getState folds the two server flags
 * into one of four state codes.
 */
package dorvaza.olap.mdserver.log;

import dorvaza.config.BasicGroup;
import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;

public class ProfilerGroup extends BasicGroup {

    public static final String DEFAULT_NAME = "profilerGroup";
    public static final String O3_CUBE_SERVICE_PARAM_SOURCE_NAME = "O3_CUBE_SERVICE_PATH";
    public static final String AUDIT_PARAM_SOURCE_NAME = "AUDIT_PATH"; 
    public static final String CUBES_PARAM_SOURCE_NAME = "CUBES_PATH";
    public static final String SESSIONS_PARAM_SOURCE_NAME = "SESSIONS_PATH";

    /**
     * Every default log path begins with this token; this class stores and returns paths with the
     * token still in them, never expanding it.
     */
    public static final String DEFAULT_PREFIX_PATH = "$INSTALL_DIR$";
    public static final String O3_CUBE_SERVICE_DEFAULT_PATH = DEFAULT_PREFIX_PATH +"/server/logs/O3CubeService.log";
    public static final String AUDIT_DEFAULT_PATH = DEFAULT_PREFIX_PATH +"/server/logs/Audit.log";
    public static final String CUBES_DEFAULT_PATH = DEFAULT_PREFIX_PATH +"/server/logs/Cubes.log";
    public static final String SESSIONS_DEFAULT_PATH = DEFAULT_PREFIX_PATH +"/server/logs/Sessions.log";
    
    /**
     * Codes returned by getState; the two suspended codes keep the active/inactive distinction, so
     * suspension does not lose whether profiling was on.
     */
    public static final int INACTIVE_STATE = 0;
    public static final int ACTIVE_STATE = 1;
    public static final int INACTIVE_SUSPENDED_STATE  = 2;
    public static final int ACTIVE_SUSPENDED_STATE = 3;
    
    static final long serialVersionUID = 1L;

    /**
     * The first two flags together give the server profiler state through getProfServiceState.
     */
    protected boolean srvProfActive;
    protected boolean srvProfSuspend;
    protected boolean cubeProfActive;
    protected boolean srvO3CubeService;
    protected boolean srvCube;
    protected boolean srvSession;
    protected boolean srvAudit;
    /**
     * Starts at 0 until set or loaded; getSrvTimeFrame raises anything below the minimum before
     * returning it.
     */
    protected int srvTimeFrame;
    /**
     * These paths may be null or empty until set; each getter substitutes its default on read.
     */
    protected String srvO3CubeServiceFileName;
    protected String srvCubeFileName;
    protected String srvSessionFileName;
    protected String srvAuditFileName;
    
    public ProfilerGroup( String name ){
	super( name );
    }
    
    //classe implementa BasicGroup
    public GroupSchema createSchema(String groupName) {
	// Each setting is built from its name, default value, a false flag and its type, and takes its
	// label from ProfilerConfig.i18n using the same key as its name.
	GroupSchema schema = new GroupSchema( groupName );
	FieldSchema aux ;
	
	aux = new FieldSchema( "srvProfActive", new Boolean(false), false, FieldSchema.TYPE_BOOLEAN );
	aux.setLabel( ProfilerConfig.i18n.getString("srvProfActive"));
	schema.addFieldSchema( aux );
	
	// This field has no label, unlike its neighbours; setValue hands it to setServerProfSuspend.
	aux = new FieldSchema( "srvProfSuspend", new Boolean(false), false, FieldSchema.TYPE_BOOLEAN );
	schema.addFieldSchema( aux );

	aux = new FieldSchema( "cubeProfActive", new Boolean(false), false, FieldSchema.TYPE_BOOLEAN );
	aux.setLabel( ProfilerConfig.i18n.getString("cubeProfActive"));
	schema.addFieldSchema( aux );
	
	// The schema default for the interval equals the floor that getSrvTimeFrame enforces, so a
	// fresh group and a repaired value agree.
	aux = new FieldSchema( "srvTimeFrame", new Integer(ProfilerService.MIN_SLEEP_TIME), false, FieldSchema.TYPE_INTEGER );
        aux.setLabel( ProfilerConfig.i18n.getString("srvTimeFrame"));
        schema.addFieldSchema( aux );
        
        aux = new FieldSchema( "srvO3CubeService", new Boolean(false), false, FieldSchema.TYPE_BOOLEAN );
	aux.setLabel( ProfilerConfig.i18n.getString("srvO3CubeService"));
	schema.addFieldSchema( aux );
	
	aux = new FieldSchema( "srvCube", new Boolean(false), false, FieldSchema.TYPE_BOOLEAN );
	aux.setLabel( ProfilerConfig.i18n.getString("srvCube"));
	schema.addFieldSchema( aux );
	
	aux = new FieldSchema( "srvSession", new Boolean(false), false, FieldSchema.TYPE_BOOLEAN );
	aux.setLabel( ProfilerConfig.i18n.getString("srvSession"));
	schema.addFieldSchema( aux );
	
	aux = new FieldSchema( "srvAudit", new Boolean(false), false, FieldSchema.TYPE_BOOLEAN );
	aux.setLabel( ProfilerConfig.i18n.getString("srvAudit"));
	schema.addFieldSchema( aux );
	
	// These defaults are the same constants the path getters fall back to, so the schema and the
	// getters report the same path when nothing was set.
	aux = new FieldSchema( "srvO3CubeServiceFileName", O3_CUBE_SERVICE_DEFAULT_PATH , false, FieldSchema.TYPE_STRING );
        aux.setLabel( ProfilerConfig.i18n.getString("srvO3CubeServiceFileName"));
        schema.addFieldSchema( aux );
	
	aux = new FieldSchema( "srvCubeFileName", CUBES_DEFAULT_PATH , false, FieldSchema.TYPE_STRING );
	aux.setLabel( ProfilerConfig.i18n.getString( "srvCubeFileName" ) );
	schema.addFieldSchema( aux );
	
	aux = new FieldSchema( "srvSessionFileName", SESSIONS_DEFAULT_PATH , false, FieldSchema.TYPE_STRING );
	aux.setLabel( ProfilerConfig.i18n.getString( "srvSessionFileName" ) );
	schema.addFieldSchema( aux );
	
	aux = new FieldSchema( "srvAuditFileName", AUDIT_DEFAULT_PATH , false, FieldSchema.TYPE_STRING );
	aux.setLabel( ProfilerConfig.i18n.getString( "srvAuditFileName" ) );
	schema.addFieldSchema( aux );  
		
	return schema;
    }

    /*
     * retorna o valor de um campo identificado por seu nome.
     */    
    public Object getValue(String field)
    {
	// An unrecognised name returns null rather than throwing; callers must tell a missing field
	// apart from a real value themselves.
	if (field.equals("srvProfActive"))
	{
	    return new Boolean(srvProfActive);
	}
	else if (field.equals("srvProfSuspend"))
	{
	    return new Boolean(srvProfSuspend);
	}	
	else if (field.equals("cubeProfActive"))
	{
	    return new Boolean(cubeProfActive);
	}
	else if (field.equals("srvTimeFrame"))
	{
	    // Reading through the getter can change stored state: with srvTimeFrame still 0, this
	    // returns ProfilerService.MIN_SLEEP_TIME and also writes that value back into the field.
	    return new Integer(getSrvTimeFrame());
	}
	else if (field.equals("srvO3CubeService"))
	{
	    return new Boolean(srvO3CubeService);
	}
	else if (field.equals("srvCube"))
	{
	    return new Boolean(srvCube);
	}
	else if (field.equals("srvSession"))
	{
	    return new Boolean(srvSession);
	}
	else if (field.equals("srvAudit"))
	{
	    return new Boolean(srvAudit);
	}
	else if (field.equals("srvO3CubeServiceFileName"))
	{
	    // Path reads also go through getters, so reading a null or empty path stores and returns
	    // its default.
	    return getSrvO3CubeServiceFileName();
	}
	else if (field.equals("srvCubeFileName"))
	{
	    return getSrvCubesFileName();
	}
	else if (field.equals("srvSessionFileName"))
	{
	    return getSrvSessionsFileName();
	}
	else if (field.equals("srvAuditFileName"))
	{
	    return getSrvAuditFileName();
	}
	else {
	    return null;
	}
    } // getValue

    /*
     * seta o valor de um campo identificado por seu nome
     */
    public void setValue(String field, Object val)
    {
	// Field names must match those declared in createSchema exactly. An unknown name is ignored
	// without error. A value of the wrong wrapper type throws
	// ClassCastException, and a null boolean or integer value throws NullPointerException.
	if (field.equals("srvProfActive"))
	{
	    this.srvProfActive = ((Boolean) val).booleanValue();
	} else if (field.equals("srvProfSuspend"))
	{
	    this.setServerProfSuspend(((Boolean) val).booleanValue());
	} else if (field.equals("cubeProfActive"))
	{
	    // This goes through the setter so listeners get a "cubeProfActive" change event, unlike
	    // the plain field writes in the branches below.
	    this.setAllCubeProfActive(((Boolean) val).booleanValue());
	} else if (field.equals("srvTimeFrame"))
        {
            // The interval is stored as given, with no floor applied; a too-small value stays in
            // the field until the next getSrvTimeFrame call raises it.
            this.srvTimeFrame = ((Integer) val).intValue();
        }  else if (field.equals("srvO3CubeService"))
	{
	    this.srvO3CubeService = ((Boolean)val).booleanValue();
	} else if (field.equals("srvCube"))
	{
	    this.srvCube = ((Boolean)val).booleanValue();
	} else if (field.equals("srvSession"))
	{
	    this.srvSession = ((Boolean)val).booleanValue();
	} else if (field.equals("srvAudit"))
	{
	    this.srvAudit = ((Boolean)val).booleanValue();
	} else if (field.equals("srvO3CubeServiceFileName"))
	{
	    // A null or empty path is accepted here and only replaced by the default when the getter
	    // next reads it.
	    this.srvO3CubeServiceFileName = (String)val ;
	} 
	else if (field.equals("srvCubeFileName"))
	{
	    this.srvCubeFileName = (String)val ;
	} 
	else if (field.equals("srvSessionFileName"))
	{
	    this.srvSessionFileName = (String)val ;
	} 
	else if (field.equals("srvAuditFileName"))
	{
	    this.srvAuditFileName = (String)val ;
	}
    } // setValue

    /**
     * These three accessors return the raw flags; unlike the path and interval getters they never
     * rewrite anything.
     */
    public boolean isServerProfActive()
    {
	return srvProfActive;
    }
    
    public boolean isServerProfSuspend()
    {
	return srvProfSuspend;
    }
    
    public boolean isAllCubeProfActive()
    {
	return cubeProfActive; 
    }
    
    /**
     * Tells if cube events will be logged.
     * 
     * @return <code>true</code> if cube events will be logged
     */
    public boolean isSrvCube()
    {
        return srvCube;
    }
    
    /**
     * Tells if server log will be active
     * 
     * @return
     * <code>true</code> if will be log on server service
     */
    public boolean isSrvO3CubeService() 
    {
	return srvO3CubeService;
    }
    
    /**
     * Tells if session events will be logged.
     * 
     * @return <code>true</code> if session events will be logged
     */
    public boolean isSrvSession()
    {
	return srvSession;
    }
    
    /**
     * Tells if audit events will be logged.
     * 
     * @return <code>true</code> if audit events will be logged
     */
    public boolean isSrvAudit()
    {
	return srvAudit;
    }
    
    public String getSrvO3CubeServiceFileName()
    {
	// Null and the empty string both count as unset, and the default is written into the field,
	// not just returned; a path of only spaces is kept as it is.
	if( srvO3CubeServiceFileName == null || srvO3CubeServiceFileName.equals(""))
	    srvO3CubeServiceFileName = O3_CUBE_SERVICE_DEFAULT_PATH;
	return srvO3CubeServiceFileName;
    }
    
    public String getSrvCubesFileName()
    {
	if( srvCubeFileName == null || srvCubeFileName.equals( "" ) )
	    srvCubeFileName = CUBES_DEFAULT_PATH;
        return srvCubeFileName;
    }
    
    public String getSrvSessionsFileName()
    {
	if( srvSessionFileName == null || srvSessionFileName.equals( "" ) )
	    srvSessionFileName = SESSIONS_DEFAULT_PATH;
        return srvSessionFileName;
    }
    
    public String getSrvAuditFileName()
    {
	if( srvAuditFileName == null || srvAuditFileName.equals( "" ) )
	    srvAuditFileName = AUDIT_DEFAULT_PATH;
        return srvAuditFileName;
    }
    
    /**
     * Any value below the minimum, including zero or a negative number, is replaced by
     * ProfilerService.MIN_SLEEP_TIME, and that replacement is kept in the field.
     */
    public int getSrvTimeFrame()
    {
        if( srvTimeFrame < ProfilerService.MIN_SLEEP_TIME )
            srvTimeFrame = ProfilerService.MIN_SLEEP_TIME;
        return srvTimeFrame;
    }
    
    public void setServerProfActive(boolean srvProfActive)
    {
	this.srvProfActive = srvProfActive;
    }
    
    public void setServerProfSuspend(boolean srvProfSuspend)
    {
	// The previous value is captured before the write so the change event can carry both old and
	// new values.
	boolean oldValue = this.srvProfSuspend;
	this.srvProfSuspend = srvProfSuspend;
	    // Listeners receive the property name "serverProfSuspend", not the schema field name
	    // "srvProfSuspend"; when there is no change-support object the flag still changes but no
	    // event is sent.
	    if (propertyChangeSupport!=null)
	    	propertyChangeSupport.firePropertyChange("serverProfSuspend",oldValue,srvProfSuspend);
    }
    
    public void setAllCubeProfActive(boolean cubeProfActive)
    {
	boolean oldValue = this.cubeProfActive;
	this.cubeProfActive = cubeProfActive;
	    // The event name here matches the schema field name "cubeProfActive", unlike the suspend
	    // setter.
	    if (propertyChangeSupport!=null)
	    	propertyChangeSupport.firePropertyChange("cubeProfActive",oldValue,cubeProfActive);
    }

    /**
     * Defines if cube events will be logged.
     * 
     * @param srvCube if true cube events will be logged.
     */
    public void setSrvCube(boolean srvCube)
    {
        this.srvCube = srvCube;
    }
    
    /**
     * Defines if the server log will be active
     * 
     * @param srvO3CubeService if true the server service will be logged.
     */
    public void setSrvO3CubeService(boolean srvO3CubeService)
    {
	this.srvO3CubeService = srvO3CubeService;
    }
    
    /**
     * Defines if session events will be logged.
     * 
     * @param srvSession if true session events will be logged.
     */
    public void setSrvSession(boolean srvSession)
    {
	this.srvSession = srvSession;
    }
        
    /**
     * Defines if audit events will be logged.
     * 
     * @param srvAudit if true audit events will be logged.
     */
    public void setSrvAudit(boolean srvAudit)
    {
	this.srvAudit = srvAudit;
    }
    
    /**
     * Path setters store the argument unchecked; null or empty is resolved to the default only on
     * the next get.
     */
    public void setSrvO3CubeServiceFileName(String srvO3CubeService)
    {
	this.srvO3CubeServiceFileName = srvO3CubeService;
    }
    
    public void setSrvCubeFileName(String cubeFileName)
    {
	this.srvCubeFileName = cubeFileName;
    }
    
    public void setSrvSessionFileName(String sessionFileName)
    {
	this.srvSessionFileName = sessionFileName;
    }
    
    public void setSrvAuditFileName(String auditFileName)
    {
	this.srvAuditFileName = auditFileName;
    }
    
    /**
     * No floor is applied here; the minimum is enforced lazily by getSrvTimeFrame.
     */
    public void setSrvTimeFrame(int srvTimeFrame )
    {
        this.srvTimeFrame = srvTimeFrame;
    }

    protected int getProfServiceState(){
	// Combines the server active and suspend flags; the per-cube flag plays no part in this state.
	return getState(srvProfActive, srvProfSuspend );
    }
    
    public static int getState( boolean active, boolean suspended ){
	// Maps the two flags to a code: active and suspended gives ACTIVE_SUSPENDED_STATE (3),
	// suspended alone gives INACTIVE_SUSPENDED_STATE (2), active alone gives ACTIVE_STATE (1), and
	// neither gives INACTIVE_STATE (0).
	if	    (active && suspended)	return ProfilerGroup.ACTIVE_SUSPENDED_STATE;
	else if	(!active && suspended)	return ProfilerGroup.INACTIVE_SUSPENDED_STATE;
	else if	(active && !suspended)	return ProfilerGroup.ACTIVE_STATE;
	else					return ProfilerGroup.INACTIVE_STATE;
    }
}
