package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.o3.engine.mdx.context.Context;
import com.dorvaza.o3.engine.mdx.context.ContextSession;
import com.dorvaza.o3.engine.mdx.context.Cube;
import com.dorvaza.o3.engine.mdx.context.Dimension;
import com.dorvaza.o3.engine.mdx.context.core.test.Parser;
import com.dorvaza.o3.plugin.O3VMEException;
import com.dorvaza.o3.plugin.O3ViewModelExtension;
import com.dorvaza.o3.plugin.info.PluginInfo;
import com.dorvaza.rbac.app.permissions.AppOperation;

import dorvaza.o3.browser.BrowserUtilities;
import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.O3Exception;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.o3.schema.QueryResult;
import dorvaza.o3.schema.XQuery;
import dorvaza.olap.mdcalc.QueryEvaluator;
import dorvaza.olap.mdcalc.AxisProvider;
import dorvaza.olap.mdcalc.QueryResultMatrix;
import dorvaza.olap.mdcalc.ResultMatrixBuilder;
import dorvaza.olap.mdcalc.perspective.Perspective;
import dorvaza.olap.mdm.QueryStats;
import dorvaza.olap.mdm.MdmRuntimeException;
import dorvaza.olap.mdm.QueryEngines;
import dorvaza.olap.mdm.Cube2;
import dorvaza.olap.mdm.MdmStateException;
import dorvaza.olap.mdm.MetaCube;
import dorvaza.olap.mdm.AccessReqHolder;
import dorvaza.olap.mdserver.log.CubeProfDescriptor;
import dorvaza.olap.mdserver.log.SessionStats;
import dorvaza.olap.mdserver.rules.CubeInfo;
import dorvaza.util.env.AccessInfo;
import dorvaza.util.env.AccessReq;
import dorvaza.util.io.BasicRemoteInputStream;
import dorvaza.util.io.RemoteInputStream;
import dorvaza.util.log.Log;
import dorvaza.util.storage.RepositoryResolver;
import dorvaza.util.task.Semaphore;
import dorvaza.util.task.TaskContainer;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.ArrayList;

/** 
 * Implementation of an interface for a Mdx session over a Cube.
 */
public class CubeSessionImpl extends BasicO3SessionImpl implements CubeSession {
	/** Reference for the cube service used by it*/
	protected CubeService cubeService;
	/** Cube cache used by this session */
	protected CacheEntry[] entries;
	
	/** Caches the count of used entries.*/
	protected int entriesCount;
	
	/** Cube cache used by this session */
	protected CacheEntryClient entryClient;
	/** <code>QueryEvaluator</code> for this <code>CubeSession</code>*/
	protected QueryEvaluator runner;
	/** The query's statistics */
	protected QueryStats queryStats;
	
	//Cache the Perspective to avoid recalculating it every time.
	private Perspective perspective;
	/** Profile for the cubeSession  */
	protected CubeProfile profile;
	/**Metadata profile of the current cubeSession*/
	protected AxisProvider metadataProfile;
	/** The client information */
	protected AccessReqHolder cubeClient;
	/** The rules that failed when creating this cube session */
	protected CubeInfo[] failedRules;
	/** Fills the result matrices of this session */
	protected ResultMatrixBuilder informer;
	/** Query execution restriction */
	protected Semaphore semaphore;
	/** Reference for the MDX session used by this session */
	protected ContextSession mdxSession;
	/** The description of the used cube prof. */
	protected CubeProfDescriptor cubeProfDescr;
	/** The selected role for this session.*/
	protected String connectedRole;
	/** The intersection of the member's roles used for generating info on this session.*/
	protected String[] rolesIntersection;
	/** The total queries count run on this session.  It doesn't resets on each query run.*/
	protected int totalQueriesCount;
	/** The creation time in millis.*/
	protected long creationTime;
	/** Session statistics. */
	protected SessionStats sessionStats;
	/** Cube query statistics. */
	protected dorvaza.olap.mdserver.log.CubeQueryStats cubeQueryStats;

	/** To store the remote object od the Metadata*/
	private RemoteMetadata remoteMetadata;
	
	/** The resource provider delegated object */
	private O3ResourceProvider resourceProvider;
	
	/** A flag indicating if the session was closed or not.
	 * If 'true' then it was closed. In other case, the session is open.*/
	private boolean closed = false;
	/** To make trace the object */
	private final static boolean DEBUG = false;
	/** Entries initial capacity.*/
	private static final int INITIAL_ENTRIES_CAPACITY = 5;
	/** Entries expanding rate when its capacity is full.*/
	private static final int ENTRIES_GROWTH_STEP = 5;

	/**
	 * Class constructor for the <code>CubeSessionImpl</code> class
	 * @param client a reference to the current client information
	 * @param connectedRole current of the <code>CubeSession</code>.
	 * @param rolesIntersection the member roles for this connection.
	 * @param cubeService the parent cube service
	 * @param entry the respective cacheEntry to give service for this session
	 * @param container the task container
	 * @param cubeProfile the cubeProfile used in this session
	 * @throws RemoteException an exception related to a remote object
	 */
	public CubeSessionImpl(ClientImpl client, String connectedRole, String[] rolesIntersection, CubeService cubeService, CacheEntry entry, TaskContainer container, 
				 CubeProfile cubeProfile, SessionEntryClient sessionEntryClient, Semaphore semaphore) throws RemoteException {
		super(client);
		this.cubeService = cubeService;
		this.entries = new CacheEntry[INITIAL_ENTRIES_CAPACITY];
		this.entriesCount = 1;
		this.entries[0] = entry;
		this.profile= cubeProfile;		
		this.queryStats = new QueryStats();
		sessionEntryClient.setSession(this);
		this.entryClient = sessionEntryClient;
		this.semaphore = semaphore;
		this.cubeProfDescr = entry.getCubeProfDescriptor();
		this.connectedRole = connectedRole;
		this.rolesIntersection = rolesIntersection;
		this.totalQueriesCount = 0;
		this.creationTime = System.currentTimeMillis();
		this.sessionStats = new SessionStats(entry.getName(), client.getClientLogin(), connectedRole);
		this.cubeQueryStats = new dorvaza.olap.mdserver.log.CubeQueryStats(this.queryStats, client.getClientLogin(), connectedRole, client.getClientIP(), "DefaultViewName");
		this.cubeQueryStats.setRedundancyManager(entry.getCube().getCache());
	}

	
	
	/** 
	 * To add a cache entry to the current session.
	 * @param entry to add to this session.
	 */
	public synchronized void addCacheEntry(CacheEntry entry){
		if(this.entriesCount == this.entries.length){
			expandEntries(entry);
		}else{
			entries[this.entriesCount++] = entry;
		}
		return;
	}
	
	/**
	 * Returns the result for a QueryDef.
	 * @param queryDef query data
	 * @return results for the submited QueryDef
	 */
	public synchronized QueryResult run(QueryDefView queryDef)throws RemoteException {
	    if (closed) {
	    	Log.error( "executing run method with session closed"); 
	    	throw new SessionClosedException("Session was closed, at session run() method");    	
	    }
		boolean securityRestrictionDetected = false;
		queryStats.reset();
		
		// checkLogin() runs before the semaphore is taken, so if it throws no permit is held and
		// afterRead() is not called. The XQuery overload performs it inside the try instead.
		checkLogin();
		
		// When concurrentQueries is zero the semaphore is neither taken here nor released in
		// finally; both checks read the same static field, so changing it while a query runs would
		// unbalance p() and v().
		if(QueryEngines.concurrentQueries > 0) {
			semaphore.p();
		}	

		
		
		try {
			// Every beforeRead() on entries[0] is paired with afterRead() in the finally block,
			// including when isActive() fails or the evaluation throws.
			entries[0].beforeRead();			
			if (! entries[0].isActive()) throw new RemoteException("Can't run this query, the cube was closed");

			ensurePerspective();
			QueryResult matrix = null;
			if ((profile != null)) {
					// With a profile, a query outside the perspective's security scope is not
					// evaluated; the caller gets an empty QueryResultMatrix flagged with a
					// security exception instead.
					securityRestrictionDetected = ! isValidQuery(queryDef);
					if (securityRestrictionDetected) {
						matrix = new QueryResultMatrix();
					} else {
						matrix = runner.evaluate(perspective.getQuery(queryDef), queryStats);
					}

				
				
			}else{
				matrix = runner.evaluate(perspective.getQuery(queryDef), queryStats);
			}
						
			// Statistics are recorded for every completed call, including security-restricted ones
			// that returned an empty matrix.
			entries[0].addQueryStats(queryStats);			
			this.totalQueriesCount++;
			this.sessionStats.add(queryStats.cachedBuckets, queryStats.notCachedBuckets, queryStats.totalTime); 
			//logs cube statistics
			if(cubeProfDescr != null){
				this.cubeQueryStats.setUsedCubeCache(entries[0].getCube().getCube().getCachedCount());
				this.cubeProfDescr.log(this.cubeQueryStats);				
			}
						

			if(matrix!=null){
				matrix.setSecurityException(securityRestrictionDetected);

				if(matrix.getMatrixSizeWarning()!=null){
					Log.debug(  new StringBuffer("QUERY: MatrixSizeWarning: ").append( matrix.getMatrixSizeWarning()).toString() );					
				}
			}
			
			return matrix;

		} catch (Exception ex2) {
			Log.error( new StringBuffer("Query fail: ").append( ex2.toString() ).toString());
			Log.debug(   ex2 );
			return null;
		} finally {
			// Released before afterRead(), the reverse of the acquisition order in which p()
			// precedes beforeRead().
			if(QueryEngines.concurrentQueries > 0) {
				semaphore.v();
			}
			entries[0].afterRead();			
		}
	}

	/** Executes a query expressed in the ooQL (ooQueryLanguage). 
	 * Returns an axis sized or not query result <code>QueryResult</code>.  
	 * @return query results returned by the ooQuery
	 */
	public synchronized QueryResult run(XQuery xquery, boolean notKeepAxes)
   
      throws RemoteException {
		if (closed) {
	    	Log.error( "executing run method with session closed" );
	    	throw new SessionClosedException("Session was closed, at session run() method");    	
	    }
		boolean securityRestrictionDetected = false;
		queryStats.reset();
		if(QueryEngines.concurrentQueries > 0) {
			semaphore.p();
		}		
		try {			
			checkLogin();

			entries[0].beforeRead();
			if (! entries[0].isActive()) throw new RemoteException("Can't run this XQuery, the cube was cloed");

			ensurePerspective();
			QueryResult matrix = null;
			if ((profile != null)) {
				MdmStateException exception=null;
				// With a profile, a security violation surfaces as an MdmStateException, either
				// thrown directly or as the root cause of an MdmRuntimeException; either form
				// becomes an empty flagged matrix. Any other runtime failure is rethrown and ends
				// up as a null result.
				try {
					matrix = this.runner.evaluate(perspective.getQuery(xquery), queryStats);

				} catch (MdmStateException mdmse) {
					exception = mdmse;
				}catch (MdmRuntimeException mdmre) {
					Throwable cause = mdmre.getRootCause();
					if (cause instanceof MdmStateException) exception = (MdmStateException)cause;
					else {
						Log.debug( mdmre );
						throw mdmre;
					}
				}

				if (exception != null) {
					Log.debug( exception );
					securityRestrictionDetected = true;
					matrix = new QueryResultMatrix();
				}
			}else{
				matrix = this.runner.evaluate(perspective.getQuery(xquery), queryStats);
			}
						
			entries[0].addQueryStats(queryStats);
			this.totalQueriesCount++;
			this.sessionStats.add(queryStats.cachedBuckets, queryStats.notCachedBuckets, queryStats.totalTime); 
			//logs cube statistics
			if(cubeProfDescr != null){
				this.cubeQueryStats.setUsedCubeCache(entries[0].getCube().getCube().getCachedCount());
				this.cubeProfDescr.log(this.cubeQueryStats);				
			}

			// A null matrix is returned before any axis handling, so the security flag is never
			// set on it.
			if(matrix ==null) return matrix;
			
			if(!securityRestrictionDetected){
				// This cast assumes the evaluator returns a QueryResultMatrix for unrestricted
				// XQuery results.
				QueryResultMatrix queryResultMatrix = (QueryResultMatrix) matrix;
				// notKeepAxes true strips the axes from the result; otherwise the axes are filled
				// from the query metadata through a builder created lazily once per session.
				if(!notKeepAxes){
					if(informer == null){
						// The builder is created with the metaCube and metadataProfile that were
						// current at its first use and is reused by later queries.
						informer = new ResultMatrixBuilder(entries[0].getCube().checkAccess(cubeClient), metadataProfile);
					}
					informer.fillMatrixFromQuery(xquery, queryResultMatrix);
				}else{
					queryResultMatrix.clearAxes();
				}
			}else{
				matrix.setSecurityException(securityRestrictionDetected);
			}
			
			return matrix;

		} catch (Exception ex2) {
			Log.error( new StringBuffer("Query fail: ").append( ex2.toString()).toString() );
			Log.debug( ex2 );
			return null;
		} finally {
			if(QueryEngines.concurrentQueries > 0) {
				semaphore.v();
			}
			entries[0].afterRead();										
		}
	}

	/** 
	 * Splits or validates an mdx query into his elements, and returns a human version of his elements.
	 * The returned data are related (C->D->H->L->M), one line for each parsed element.
	 * @param query literal query to explode
	 * @return string with all the exploded query
	 */
	public synchronized String run(String query) throws RemoteException {
        if (closed) {
	    	Log.error( "executing run method with session closed"  );
	    	throw new SessionClosedException("Session was closed, at session run() method");    	
	    }
		try{
			Parser parser  = new Parser(query);
			
			String cubeName, dimName, hieName, levelName, memberName;
			
			//cube session request for create the cubes
			String[] cubes = parser.getCubes();
			// Each row is {null, null, cubeName}, the form ensureCubes() expects so that every
			// cube named in the query exists in the MDX session before its elements are resolved.
			String[][] cubeinfo = new String[ cubes.length ][ 3 ];
		     	
			StringWriter writer = new StringWriter();
			PrintWriter p = new PrintWriter(writer, true);
		
			for (int i = cubeinfo.length - 1; i >= 0; --i) {
		     	  cubeinfo[i][0] = null;
		 		  cubeinfo[i][1] = null;
		 		  cubeinfo[i][2] = cubes[i];
		    }

			//creates the cubes inside the mdx session
			this.mdxSession.ensureCubes(cubeinfo);		
			
			Context context = this.mdxSession.getContext();
			String fmt = "%s) C: %s -> D: %s -> %s -> %s -> %s";
			int counter=0;
		
			while(parser.next()) {
				cubeName = parser.getCube();
				dimName  = parser.getDimension();
				hieName  = parser.getHierarchy();	
				
				// Without a hierarchy no level is read, and the output line shows "L: Null".
				if (hieName==null) {
					levelName = null;
					memberName = parser.getMember();
				} else {
					levelName = parser.getLevel();
					memberName = parser.getMember();
				}
				
				// A missing cube or element prints "XXX". The dimension lookup does not guard
				// against a null cube, and that failure ends as a null return.
				Cube cube = context.getCube(null,null,cubeName);
				Dimension dim = cube.getDimension(dimName);
				p.println(
					String.format(
						fmt,
						counter++,
						(cube==null?"XXX":cube.getName()),					
						(dim==null?"XXX":dim.getName()),
						(hieName==null?"H: Null":"H: "+(dim==null||dim.getHierarchy(hieName)==null?"XXX":dim.getHierarchy(hieName).getName())),					
						(levelName==null?"L: Null":"L "+(dim==null||dim.getLevel(levelName)==null?"XXX":dim.getLevel(levelName).getName())),
						"M: "+(dim==null||dim.getMember(memberName)==null?"XXX":dim.getMember(memberName).getName())));
			}
			
		  return writer.toString();
		}catch (Exception e){
			Log.debug( e );
			return null;
		}
	}
	
	/**
	 * Creates when needed the remote metadata of the cube.
	 * @throws RemoteException
	 */
	private void ensureRemoteMetadata() throws RemoteException {
		if (this.remoteMetadata == null) {
			// The remote metadata is built from the perspective, so the perspective must exist
			// first.
			ensurePerspective(); 
			MetaCube mcube = entries[0].getCube().checkAccess(cubeClient);
			this.remoteMetadata = new RemoteMetadata(entries[0], perspective.getMetadata(), mcube.cubeCode(), perspective.getFilters());
		}
	}
	
	/**
	 * Built once per session from the client's metaCube, which needs cubeClient from doLogin().
	 * Later profile or login changes do not rebuild it.
	 */
	private void ensurePerspective() {
		if(this.perspective == null) {
			MetaCube mcube = entries[0].getCube().checkAccess(cubeClient);
			this.perspective = new ExtendedMDPerspective(mcube, profile);
		}
	}

	/**
	 * To obtain the root of the metadata of this cube for the current cube session.
	 * @return Metadata for the current cube session.
	 * @throws RemoteException an exception related to the <code>RemoteObject</code> class
	 */
	public synchronized Metadata  getMetadata()  throws RemoteException {
			if (closed) {
		    	Log.error( "executing getMetadata() method with session closed" );
		    	throw new SessionClosedException("Session was closed, at getMetadata() session method");    	
		    }

		    checkLogin();
            try {
                entries[0].beforeRead();
                if (! entries[0].isActive()) throw new RemoteException("Can't create the metadata, the cube was closed");
                ensureRemoteMetadata();
                return remoteMetadata;
            } finally {
                entries[0].afterRead();
            }
	}
	
	
	/** Returns the url for the help of the current cube. 
	 * @return the url for the cube's help 
	 * @throws RemoteException an exception related to a remote object
	 */
	public synchronized String getHelpURL()  throws RemoteException {
			if (closed) {
		    	Log.error( "executing getHelpURL() method with session closed" );
		    	throw new SessionClosedException("Session was closed, at getHelpURL() session method");    	
		    }

		    String cubeCode = entries[0].getName();
			try {
				return cubeService.getHelpURL(cubeCode);
			} catch (O3Exception e) {
				throw new RemoteException("O3Exception occured getting help URL", e);
			}
	}

	/** 
	 * Information corresponding to the cube session that can be obtained through this method:
	 * 	<ul>
	 * <li> The rules that failed for this session.
	 * <li> The roles intersection.
	 * <li> The plugins the client is allowed to use.
	 * </ul>
	 * In case of error, a null will be returned
	 * @param categories categories of info
	 * @return all the information about the current session.
	 * @throws RemoteException cube session exceptions
	 */
	public synchronized CubeSessionInfo getCubeSessionInfo(int categories) throws RemoteException {
			if (closed) {
	    	 Log.error( "executing getCubeSessionInfo() method with session closed");
	    	 throw new SessionClosedException("Session was closed, at getCubeSessionInfo() session method");
		    }

		    try {
			//declares if the category is required by this method
			//category flags: 1 roles intersection, 2 failed rules, 4 plugins info.
			boolean categoryDeclared[] = new boolean[5];
			
			// Categories are bit flags: 1 roles intersection, 2 failed rules, 4 plugins. The array
			// is indexed by flag value, so slots 0 and 3 stay false. For example, categories 5
			// counts sizeCat as 2.
			categoryDeclared[2] = (0 != (categories & 2));
			categoryDeclared[1] = (0 != (categories & 1));
			categoryDeclared[4] = (0 != (categories & 4));
				
			int sizeCat = 0;
			
			for (int i = 0; i < categoryDeclared.length; i++) {
				if (categoryDeclared[i]) {
					sizeCat++;
				}
			}
				
			CubeSessionInfo ioArray = new CubeSessionInfo(sizeCat);
				
			if (categoryDeclared[2]) ioArray.addInfoObject(this.failedRules, CubeSessionInfo.FAILED_RULES);
			if (categoryDeclared[1]) ioArray.addInfoObject(this.rolesIntersection, CubeSessionInfo.ROLES_INTERSECTION);
			if (categoryDeclared[4]) {
				// Only the plugins the client holds the "use" AppOperation permission for are
				// kept. An empty or null plugin list is passed through unchanged.
				PluginInfo[] plugins =  RepositorySource.loadPlugins(new RepositoryResolver(true, true, true), new AccessReq(null, null), entries[0].getURL());
				if ((plugins != null) && (plugins.length > 0)) {
					ArrayList pluginList = new ArrayList();
					for (int i = 0; i < plugins.length; i++) {
						AppOperation perm = new AppOperation("plugins", BrowserUtilities.getViewOrCubeName(entries[0].getURL()), plugins[i].getName() , "use");
						boolean able = cubeService.checkAppPermission(client, perm);
						if (able) {
							pluginList.add(plugins[i]);
						}					
					}
					plugins = (PluginInfo[]) pluginList.toArray(new PluginInfo[pluginList.size()]);
				}
				ioArray.addInfoObject(plugins, CubeSessionInfo.PLUGINS_LIST);
			}

			return ioArray;
		} catch (Exception ex) {
			Log.debug( ex);
			return null;
		}
	}

	
	/**
     * @return The rules that restric the catching for the cube using this session.
     */
	public synchronized CubeInfo[] getFailedRules() throws RemoteException {
		if (closed) {
	    	Log.error( "executing getFailedRules() method with session closed"  );
	    	throw new SessionClosedException("Session was closed, at getFailedRules() session method");    	
	    }
        return failedRules;
    }
		
	/** To set the failed rules from the cube session.
	 * @param failedRules the set the rules that fail for this cube session.
	 */
	public synchronized void setFailedRules(CubeInfo[] failedRules){
		this.failedRules = failedRules;
	}
	
	/**
	 * Login in the current user in to a specif cube session.
	 * @return the information of the login, if the value is null, then the Login was ok in other case,
	 * the method returns the description of the error.
	 */
	public synchronized AccessInfo doLogin(AccessInfo parameters) throws RemoteException {
		// beforeRead() is outside the try, so a failure there never reaches afterRead(); every
		// step after it is covered.
		this.entries[0].beforeRead();
		try{
			if (! this.entries[0].isActive()) throw new RemoteException("Can't perform the cube's login, it is closed");
			Cube2 cube = this.entries[0].getCube();
			String username = null;
			String password = null;
			if(parameters != null){
				username = parameters.getUser();
				password = parameters.getPassword();			
			}
			AccessInfo result = cube.getStorage().login(parameters);
			// A null result means the login succeeded. Only then are the client holder, the
			// evaluator and the metadata profile set up, and loginOk set, so the query methods
			// depend on a prior successful doLogin().
			if(result == null){
				//creates the receiver of the rules info for the cache bucket filters
				cubeClient = new AccessReqHolder(new AccessReq(username,password));
				cube.registerLogin(cubeClient);
				runner = new QueryEvaluator(cube, cubeClient);
				if ((profile != null)) {
					try {
						metadataProfile = new MetadataProfileImpl(profile, cube.checkAccess(cubeClient));
					} catch (RuntimeException e) {
						Log.debug( e);
						throw e;
					}
				}
				
				loginOk = true;
			}
			return result;
		}finally{
			this.entries[0].afterRead();
		}
	}
	
	/**
	 * Cancels this session to the cube, performs a cleaning of his elements.
	 * @throws RemoteException
	 */
    public synchronized void cancel() throws RemoteException {
		if(closed) {
			Log.debug(  "CubeSession already closed" );
			return;
		}

		// Unlike close(), cancel does not close mdxSession before disposing.
		this.dispose();
		
		super.cancel();
	}
    
    /**
     * Closes this session to the cube, performs a cleaning of his elements.
     * @throws RemoteException
     */
    public synchronized void close() throws RemoteException {
		if(closed) {
			Log.debug(  "CubeSession already closed" );
			return;
		}
		// The MDX session is closed before dispose() nulls the mdxSession reference.
		this.mdxSession.close();  
		this.dispose();
		super.close();
	}
    
	/**
	 * To detach all the cube entries related to this <code>CubeSession</code>.  
	 * Null entries are skipped.
	 */
	private void detachAllEntries() {
		// The whole array length is walked, not entriesCount, so unused slots are null and
		// skipped. A second call finds entries null and detaches nothing.
		int entriesLegth = this.entries == null ? 0: this.entries.length;
		for(int i = 0; i < entriesLegth ;i++){
			if(this.entries[i] != null){
				detachEntry(this.entries[i]);			
			}			
		}
	}
	
	/**
	 * To detach the current cache from the cube.
	 * @param entry
	 */
	private void detachEntry(CacheEntry entry) {
		Log.trace(  new StringBuffer("CubeSession: Detaching from cube \"" ).append( entry.getName() ).append( "\".").toString() );
		this.cubeService.detachCube(entry, this.entryClient);
	}
	
    /* (non-Javadoc)
     * @see dorvaza.olap.mdserver.CubeSession#dispose()
     */
	public synchronized void dispose() {	 
		this.detachAllEntries();
		Log.debug("DISPOSE DE CUBE SESSION IMPL !!!!");
	  	releaseResources();	
	}
	
	
	/** 
	 * Releases all the resources associated with this session.
	 */
	private synchronized void releaseResources() {
		// After this every public method that checks closed throws SessionClosedException. The
		// getters and setSessionID do not check it and would see nulls.
		closed = true;
		entries = null;
		entriesCount = 0;
	    cubeService = null;
		runner = null;
		if (cubeQueryStats != null){
			cubeQueryStats.setRedundancyManager(null);
			cubeQueryStats = null;			
		}
		if (remoteMetadata != null){
		    remoteMetadata.dispose();
		    remoteMetadata = null;			
		}
		entryClient = null;
		queryStats = null;
		cubeClient = null;
		failedRules = null;
		semaphore = null;
		mdxSession = null;
		cubeProfDescr = null;
		connectedRole = null;
		rolesIntersection = null;
		sessionStats = null;
		perspective = null;
	}	
	
	/**	
	 * @return The session statistics.
	 */
	public SessionStats getSessionStats() {
		return sessionStats;
	}
	
	/**
	 * Sets the id of this object.
	 * 
	 * @param sessionID The session ID.
	 */
	public void setSessionID (int sessionID) {
		super.setSessionID(sessionID);
		// The stats id is "clientID.sessionID", for example client 7 and session 3 give "7.3".
		// This throws if called after dispose(), which nulls sessionStats.
		this.sessionStats.setSessionID(
			new StringBuffer().append(String.valueOf(client.getClientID()))
			.append(".")
			.append(String.valueOf(sessionID))
			.toString());
	}
	/**
	 * @return The creation time.
	 */
	public long getCreationTime() {
		return creationTime;
	}
	/**
	 * @return The total queries count.
	 */
	public int getQueriesCount() {
		return totalQueriesCount;
	}
	/**
	 * @return The role selected for this session.
	 */
	public String getConnectedRol() {
		return connectedRole;
	}
	/**
	* @return Returns the entryClient.
	*/
	public CacheEntryClient getEntryClient() {
		return entryClient;
	}
	/**
	* @param contextSession the mdxSession to set
	*/
	public void setMdxSession(ContextSession contextSession) {
		this.mdxSession = contextSession;
	}
	/**
	 * @see dorvaza.olap.mdserver.CubeSession#getResourceAsStream(java.lang.String)
	 */
	public RemoteInputStream getResourceAsStream(String resource) throws RemoteException, IOException {
		ensureResourceProvider();
		return new BasicRemoteInputStream(resourceProvider.getResourceAsStream(resource));
	}

	/**
	 * @see dorvaza.olap.mdserver.CubeSession#createExtension(java.lang.String, java.lang.Object)
	 */
	public O3ViewModelExtension createExtension(String name, Object argument) throws RemoteException, O3VMEException {
		ensureResourceProvider();
		return resourceProvider.createExtension(name, argument);
	}
	/**
	 * Creates when needed a resource provider
	 */
	private void ensureResourceProvider() {
		if(this.resourceProvider == null) {
			// Created lazily from the primary entry, so this fails once the session is disposed.
			this.resourceProvider = new O3ResourceProviderLocal(entries[0].getURL(), cubeService.initProfilerService());
		}
	}
	/** 
	 * Expands the entries array for containing the added entries.
	 * @param newEntry new entry to add to the session.
	 */
	private void expandEntries(CacheEntry newEntry){
		// Called only when the array is full. The new size is entriesCount + 5, so a full array of
		// 5 grows to 10, and the new entry goes into slot 5.
		CacheEntry[] aux = new CacheEntry[this.entriesCount + ENTRIES_GROWTH_STEP];
		System.arraycopy(this.entries, 0, aux, 0, this.entriesCount);
		this.entries = aux;
		this.entries[this.entriesCount++] = newEntry;
		aux = null;
		return;
	}

	/**
	 * Checks whether the query lies within the security scope of the perspective.
	 * @param qdef
	 * @return true if the query is valid
	 */
	private boolean isValidQuery(QueryDefView qdef) {
	    try {
		    // A runtime failure during validation is logged here and rethrown, so run() reports it
		    // as a null result rather than a security restriction.
		    return perspective.isValidQuery(qdef);

		 	} catch (RuntimeException e) {
		 		Log.error( "Runtime Error validating security scope." );
		 		Log.debug( e );
		 		throw e;
	 	}
	}

}
