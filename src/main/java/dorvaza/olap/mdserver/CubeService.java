/*
 * Serves cube sessions for the OLAP server: a requested SName is resolved to candidate cube URLs,
 * the caller's access is checked against the server configuration, and a cached or newly opened
 * cube is wrapped in a CubeSessionImpl with an O3Session, or a VirtualCubeSessionImpl while a
 * parameterized virtual cube is still being built. The ServerCache holds open cubes and the
 * clients attached to them, while serverConfig keeps availability, access, open/close and
 * check-time state per cube, and most methods bracket their work with admFlag get/free. start()
 * must run before any session is requested, because it sets serverConfig, the organization and the
 * permission services; serverStarted() then checks rules, sizes the cache and loads startup cubes.
 * Virtual cubes (definitions ending in ".mdl" requested with a query) are built by an external
 * builder process on a background thread, tracked in buildingCubes, and reported to clients
 * through server events.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.app.ContextUtils;
import com.dorvaza.cs.Session;
import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.ServerImpl;
import com.dorvaza.cs.server.UnavailableServiceException;
import com.dorvaza.cs.server.security.jndi.JndiManager;
import com.dorvaza.cs.server.stats.Stats;
import com.dorvaza.cs.server.stats.StatsSet;
import com.dorvaza.o3.engine.mdx.context.SessionMngr;
import com.dorvaza.o3.engine.mdx.context.core.BasicContext;
import com.dorvaza.o3.plugin.O3PluginExtensionContext;
import com.dorvaza.rbac.RBACException;
import com.dorvaza.rbac.app.permissions.AppOperation;
import com.dorvaza.rbac.app.permissions.AppPermSession;
import com.dorvaza.rbac.app.permissions.AppPermission;
import com.dorvaza.rbac.app.permissions.AppPermissionFactory;
import com.dorvaza.rbac.app.permissions.AppPermissionManager;
import com.dorvaza.rbac.service.RBACService;

import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.O3Exception;
import dorvaza.olap.mdclient.O3ServerEvent;
import dorvaza.olap.mdm.CubeDef;
import dorvaza.olap.mdm.CubeInfo;
import dorvaza.olap.mdm.MdmException;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.mdm.FieldReference;
import dorvaza.olap.mdm.QueryEngines;
import dorvaza.olap.mdm.Cube2;
import dorvaza.olap.mdm.MdmStateException;
import dorvaza.olap.mdm.MdmMessageException;
import dorvaza.olap.mdm.MetaCube;
import dorvaza.olap.mdm.DefaultDimension;
import dorvaza.olap.mdm.HierarchyNode;
import dorvaza.olap.mdserver.agent.O3BuilderAgent;
import dorvaza.olap.mdserver.config.CubeAccessVO;
import dorvaza.olap.mdserver.config.CubeVO;
import dorvaza.olap.mdserver.config.O3ServerConfig;
import dorvaza.olap.mdserver.config.O3ServerConfigFactory;
import dorvaza.olap.mdserver.config.StartupCubeVO;
import dorvaza.olap.mdserver.log.AuditStats;
import dorvaza.olap.mdserver.log.CubeProfDescriptor;
import dorvaza.olap.mdserver.organization.O3Organization;
import dorvaza.olap.mdserver.rules.ViewService;
import dorvaza.util.Constants;
import dorvaza.util.ExtendedURL;
import dorvaza.util.log.Log;
import dorvaza.util.storage.RepositoryResolver;
import dorvaza.util.task.Semaphore;
import dorvaza.util.task.Task;
import dorvaza.util.task.TaskContainer;
import dorvaza.util.task.TaskMonitor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The CubeService class is an implementation of a Service which provides a interface for managing Cubes.<br>
 * The server receives requests for Cube objects, and responds by resolving a URL and opening the appropriate
 * cube.
 *
 */
public class CubeService extends BasicO3Service {
    /**
     * Service-level statistics; getStats recalculates the current values before returning them.
     */
    protected Stats stats;
    /**
     * Cache of open cubes shared by every session; entries are found, created, attached, detached
     * and closed only through this service.
     */
    private ServerCache cache;
    /**
     * Singleton resolver that expands a requested SName into candidate URLs; start() gives it the
     * server configuration.
     */
    protected ServerResolver resolver;
    protected CubeServiceConfig cubeServiceConfig;
    protected StorageService storageService;
    protected ViewService viewService;
    /**
     * Limits concurrent queries; it is created only when QueryEngines.concurrentQueries is
     * positive and stays null otherwise, and the same instance is passed to every CubeSessionImpl.
     */
    protected Semaphore semaphore;
    /**
     * One MDX context, context manager and session manager are shared by all O3Session objects
     * created in serverSession.
     */
    protected BasicContext ctx;
    protected O3ContextMngr ctxMngr;
    protected SessionMngr sessionMngr;
    protected O3Organization organization;
    protected O3PluginExtensionContext pluginExtCtx;
    
	private ServerImpl server; 
    private boolean useDefaultProfile = false;
    private O3ServerConfig serverConfig;
    private RBACService rbacService;
    private AppPermissionManager appPermManager;
    /**
     * Virtual cube names (leading slash removed) currently being built, each mapped to
     * Boolean.TRUE; every access synchronizes on the map, because the builder thread removes its
     * own entry.
     */
    private HashMap buildingCubes = new HashMap();
    
    /**
     * Virtual cube lifetime in milliseconds, read from "o3.virtual.cube.expiration"; the default
     * 180000 ms is 180000 / 1000 / 60 = 3 minutes, as the expiry log prints.
     */
    private static long virtualCubeExpiration = ContextUtils.getIntegerProperty(
        "o3.virtual.cube.expiration", 
        180000);
    
    /**
     * Suffix that marks a cube URL as a virtual cube definition in isVirtualCubeUrl.
     */
    private static String virtualCubeExtension = ".mdl";
    /**
     * Set by the constructor, so getInstance returns null until a CubeService exists and
     * afterwards the most recently constructed one.
     */
    private static CubeService instance = null;
    
    /**
     * Creates the cache, statistics and MDX context objects and marks the service running and
     * accepting; serverConfig and the organization stay null until start().
     */
    public CubeService(String name,ServerImpl server) {
		super(name);

        this.server = server;
		resolver = ServerResolver.getInstance();
        stats = new Stats();
        cache = new ServerCache(this);
        setAccepting(true);
        goToStatus(SRV_RUN, null);
        
        if (QueryEngines.concurrentQueries > 0) 
        	semaphore = new Semaphore(QueryEngines.concurrentQueries);
        
        ctx = new BasicContext();
        ctxMngr = new O3ContextMngr(ctx, this);
        sessionMngr = new SessionMngr(ctxMngr);
        
        // Published last, after every field set here is initialized.
        instance = this;
	}
    
    public static CubeService getInstance() {
    	return instance;
    }

   /**
     * Get an available new Session object<br>
     * The method locates and opens the requested Cube, and creates and returns a Session for the Cube.
     * Virtual cubes are built when needed.
     * @param clientView    an instance of ClientImpl
     *                      associated with the requesting Client.
     * @param object        the SName object corresponding to the requested Cube
     * @param tasks         the task container of the new session
     * @return              a new Session for the Cube
     * @exception RemoteException if the requested Cube cannot be opened
     */
    public Session getServiceSession(ClientImpl clientView,Object object, TaskContainer tasks) throws RemoteException {
    
        // Stays null when no candidate URL grants access, and in that case null is what the caller
        // receives.
        CubeSessionImpl ret = null;
        
        // Held for the whole request and released in the finally block, including on the early
        // returns for virtual sessions.
        admFlag.get();
        try {
            SName sname = (SName) object;
            Log.trace("CubeService: CubeSession requested for url \"" + sname + "\".");
    
            Resolver.UrlIterator it = new Resolver.UrlIterator(resolver, sname);
            CubeAccessVO effectiveAccess = null;
                try {
                    
                    // Tries each URL the resolver yields and stops at the first one that produces
                    // a session.
                    while (it.next() && ret == null) {
                    
                        // Access is looked up under the template cube name for this login and
                        // these roles; a null result means no access through this URL, so the loop
                        // moves on.
                        effectiveAccess = serverConfig.getCubeAccess(it.templateCubeName, 
                                clientView.getClientLogin(), clientView.getRoles());
                            
                        if (effectiveAccess != null) {
                             //it's a virtual cube ?
                            if (checkVirtualParams(it.url.getQuery(), effectiveAccess)) {
                                // While a build of this virtual cube is running, the client gets a
                                // virtual session at once; it returns here and skips the rules and
                                // audit steps below.
                                if (isVirtualCubeBuilding(it.name))
                                    return openVirtualSession(clientView, sname, effectiveAccess, tasks);
                                //if the cube has expired, build a new virtual cube
                                if (isVirtualCubeExpired(it.name)) {
                                    // No recent enough built cube exists (modified time older than
                                    // virtualCubeExpiration, or unreadable and so 0), so a
                                    // background build starts and a virtual session is returned
                                    // meanwhile.
                                    buildVirtualCube(it.name, effectiveAccess);                          
                                    return openVirtualSession(clientView, sname, effectiveAccess, tasks);
                                }
                                
                                // The built virtual cube is registered under its own name with the
                                // query, so access is read again for that name before a normal
                                // session is opened on it.
                                effectiveAccess = serverConfig.getCubeAccess(it.name, 
                                    clientView.getClientLogin(), clientView.getRoles());
                                
                                // serverSession may return null after an unexpected profile error,
                                // which lets the loop try the next URL.
                                ret = serverSession(clientView, sname, effectiveAccess, tasks);
                            }
                            else 
                                ret = serverSession(clientView, sname, effectiveAccess, tasks);
                         }
                    }
            
                    
                    // Rules and auditing run only for normal sessions; a failure to attach rules
                    // is logged and does not cancel the session.
                    if (ret != null) {
                        try {
                            attachRulesInfo(clientView, ret);
                        } catch (Exception e1) {
                            Log.debug(e1);
                            Log.warning("Unable to attach rules information for new session on cube '" 
                                    + it.name + "'. Unexpected Error");
                        }
                        // The "open" audit record uses the cube name from the access entry that
                        // produced the session, with zero duration and zero queries.
                        logAuditProfile(
                                new AuditStats("open",
                                effectiveAccess.getCubeName(),
                                clientView.getClientLogin(),
                                ret.getConnectedRol(),
                                clientView.getClientIP(),
                                0,
                                0));
                    }
                } catch (MdmMessageException c1) {
                    // A MdmMessageException is logged as a lack of space; it and any other
                    // O3Exception reach the remote client as a RemoteException.
                    Log.warning("Not enough space to open the cube " + sname);
                    throw new RemoteException("Mdm Exception", c1);
                } catch (O3Exception e1) {
                    Log.debug(e1);
                    throw new RemoteException("Mdm Exception", e1);
                }
            
            return ret;
            
        } finally {
            admFlag.free(); 
        }
    }

    /**
     * Sets the cube's availability. An unavailable cube's cache entry is closed and its clients disposed.
     *
     * @param cubeName
     * @param available
     * @throws O3Exception
     */
    public void setCubeAvailable(String cubeName, boolean available) throws O3Exception {

        admFlag.get();

        List entryClientList = null;

        try {
            // Read before the change so the online steps run only on a real
            // unavailable-to-available transition.
            boolean wasAvailable = serverConfig.isCubeAvailable(cubeName);
            
            serverConfig.setCubeAvailable(cubeName, available);
            Log.notice("Setting cube '" + cubeName + "'" + (available ? "" : " not") + " available.");

            if (available) {
                if (!wasAvailable) {
                    //Force check of cube availability. Send events to users!
                    checkCube(cubeName);
                    
                    sendEventToClients(O3ServerEvent.CUBE_ONLINE_EVENT, cubeName);
                }
            }
            else {
                // Making a cube unavailable closes its cache entry if it is open and collects the
                // clients that were attached to it.
                CacheEntry entry = cache.findEntry(cubeName);
                
                if (entry != null) {
                    entryClientList = cache.closeEntry(entry);
                }
            }
        }
        finally {
            admFlag.free();
        }
        
        // The collected clients are disposed only after admFlag is freed, so dispose runs outside
        // the guarded section.
        if (entryClientList != null) 
            disposeClients(entryClientList);
    }

    /**
     * Close the cache entry and all its sessions.
     *
     * @param cacheEntry
     */
    public void closeEntry(CacheEntry cacheEntry) {
        // Same two-phase pattern as setCubeAvailable: close under admFlag, dispose the returned
        // clients afterwards.
        List entryClientList = null;

        admFlag.get();
        try {
            entryClientList = cache.closeEntry(cacheEntry);
        }
        finally {
            admFlag.free();
        }

        disposeClients(entryClientList);
    }
    
    /**
     * A null list, such as when no entry was open, is ignored.
     */
    private void disposeClients(List entryClientList) {
        if (entryClientList != null) {

            Iterator iterator = entryClientList.iterator();
            CacheEntryClient entryClient;

            while (iterator.hasNext()) {
                entryClient = (CacheEntryClient) iterator.next();

                entryClient.dispose();
            }
        }
    }

    /**
     * Check the cube's availability.
     * @param cubeName
     * @return boolean
     * @throws O3Exception
     */
    public boolean isCubeAvailable(String cubeName) throws O3Exception {
        admFlag.get();
        try {
        return serverConfig.isCubeAvailable(cubeName);
        }
        finally {
            admFlag.free();
        }
    }

    /**
     * Check if the cube has changed on disk, and must be reloaded.
     * @param cubeName
     * @param date
     * @return whether the cube has changed or not
     * @throws O3Exception
     */
    public boolean isCubeChangedSince(String cubeName, long date) throws O3Exception {
        // A result of 0 from getCubeLastModifiedTime (unknown or virtual cube) never counts as
        // changed for a non-negative date.
        long cubeLastMod = getCubeLastModifiedTime(cubeName);
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss a");
        String strCubeDate = df.format(new Date(cubeLastMod));
        String strDate = df.format(new Date(date));
        Log.debug("Cube " + cubeName + ": file modified: " + strCubeDate + ", against: " + strDate);
        // Strictly later only: a cube modified at exactly the given millisecond counts as
        // unchanged.
        return cubeLastMod > date;
    }

    /**
     * Check if the cube has changed since last check time.
     * @param cubeName
     * @return boolean
     * @throws O3Exception
     */
    public boolean isCubeChangedSinceLastCheck(String cubeName) throws O3Exception {
        // Compares the file time with the check time stored in the configuration, which
        // actualizeCubeCheckTime sets to the current time.
        return isCubeChangedSince(cubeName, getCubeLastCheckTime(cubeName));
    }

    /**
     * Actualize the Cubes last check time.
     * @param cubeName
     * @throws O3Exception
     */
    public void actualizeCubeCheckTime(String cubeName) throws O3Exception{
        admFlag.get();
        try {
            serverConfig.updateCubeCheckTime(cubeName, System.currentTimeMillis());
        }
        finally {
            admFlag.free();
        }
    }

    /**
     * Exposes the shared cache without taking admFlag.
     */
    public ServerCache getCache() {
        return cache;
    }

    /**
     * Get a cube's last check time.
     * @param cubeName
     * @return long
     * @throws O3Exception
     */
    public long getCubeLastCheckTime(String cubeName) throws O3Exception{
        // Fails with the O3Exception from getCubeVO when the cube is not configured.
        return getCubeVO(cubeName).getLastCheckTime();
    }
    
    public int getCubesCacheSize() {
        return cubeServiceConfig.getCubesCacheSize();
    }
    
    public String getURL(String cubeName)throws O3Exception{
        admFlag.get();
        try{
            return getCubeVO(cubeName).getURL();
        }
        finally{
            admFlag.free();
        }
    }
    
    public String getHelpURL(String cubeName)throws O3Exception{
        admFlag.get();
        try{
            return getCubeVO(cubeName).getHelpURL();
        }
        finally{
            admFlag.free();
        }
    }
    


    /**
     * Attach a client to the cache entry of the cube, opening the cube if needed.
     *
     * @param cubeName the name of the cube to locate
     * @param client its cacheEntry client which will access and use the cube.
     * @return               the cache entry of the cube
     * @throws MdmException, O3Exception
     */
    public CacheEntry attachCube(String cubeName, CacheEntryClient client) throws MdmException, O3Exception {
        // Reads the cube's configuration and attaches the client without a ClientImpl, so any
        // OpenCubeTask started here gets null client information.
        admFlag.get();
        try {
            CubeVO cube;

            cube = serverConfig.getCubeInfo(cubeName);
            return attachServerCube(cube, client, null);
        }
        finally {
            admFlag.free();
        }
    }
    
    
    /**
     * Undoes an attach: detaches the client, records a "close" audit and, when the cache reports
     * the detach, closes the cube in the configuration.
     */
    public void detachCube(CacheEntry cacheEntry, CacheEntryClient client) {
        admFlag.get();
        try {
            String cubeName = cacheEntry.getName();
            boolean detached;
            
            detached = cache.detach(cacheEntry, client);
            // Duration is rounded to whole seconds, e.g. a client created 90400 ms ago gives
            // round(90.4) = 90.
            logAuditProfile(
                    new AuditStats("close", cubeName, client.getClientLogin(), client.getConnectedRol(),
                        client.getClientIP(),
                        (int)Math.round((System.currentTimeMillis() - client.getCreationTime()) / 1000.0),
                        client.getQueriesCount()));
            // Balances the serverConfig.openCube done by openCubeEntry; a failure here is logged
            // and not thrown.
            if (detached) {
                try {
                    serverConfig.closeCube(cubeName);
                } catch (O3Exception e1) {
                    Log.debug(e1);
                    Log.error("Failed to close cube " + cubeName + " on O3ServerConfig");
                }
            }
        }
        finally {
            admFlag.free();
        }
    }
    
     public void setO3Organization(O3Organization organization){
        this.organization = organization; 
    }
    
   //auxiliar open cube 
    CacheEntry getCubeEntry(String cubeName,ClientImpl clientView) throws MdmException, O3Exception{
        // Opens a fresh entry without consulting the cache for an existing one.
        CubeVO vo = serverConfig.getCubeInfo(cubeName);
        return openCubeEntry(vo, cubeName, clientView);
    }
    
    /**
     * Opens the cube through an OpenCubeTask and registers it in the cache; on failure it undoes
     * serverConfig.openCube and throws an MdmException.
     */
    CacheEntry openCubeEntry(CubeVO vo, String cubeName, ClientImpl clientView) throws O3Exception {
        CacheEntry cacheEntry = null;
        Exception buildException = null;
        // Marked open in the configuration before loading; each failure path below calls closeCube
        // to undo this.
        serverConfig.openCube(cubeName);
        
        // The task runs inside this service's task container; afterwards cube holds the opened
        // cube, or occuredException the reason it failed.
        OpenCubeTask t = new OpenCubeTask(resolver, null, vo.getURL(), 
            clientView == null ? null : clientView.getClientInfo()); 
        t.setContainer(taskContainer);
        t.start();
        
        // retry once after freeing unused cache entries
        if (t.cube == null && t.occuredException instanceof MdmMessageException 
                && cache.closeAllFreeEntries()) {
            
            // Retried once, only when the failure was a MdmMessageException and closing every free
            // cache entry released something; a second failure is not retried.
            t.reset();
            t = new OpenCubeTask(resolver, null, vo.getURL(), 
                clientView == null ? null : clientView.getClientInfo());
            t.setContainer(taskContainer);
            t.start();
        }
        
        // The profiler descriptor is optional and is null when no profiler service is present.
        if (t.cube != null) {
            try {
                CubeProfDescriptor performanceDesc = 
                    profilerService != null ? profilerService.getCubeProfDescriptor(vo) : null;
                // If the cache refuses the entry with a MdmMessageException, the opened cube is
                // closed so it is not left open outside the cache.
                cacheEntry = cache.createEntry(cubeName, t.cube, vo.getURL(), performanceDesc);
            }
            catch (MdmMessageException c1) {
                //Cube needs to be disposed
                t.cube.close();
                cacheEntry = null;
                buildException = c1;
            }   
        }
        else {
            Log.error("CubeService: Cube load failed for \"" + cubeName + "\".");
            
            // A failed task without a recorded exception still produces an MdmException naming the
            // cube.
            buildException = t.occuredException;
            
            if (buildException == null) {
                buildException = new MdmException("Unable to open the cube: " + cubeName + " (Unknown exception)");
            }
        }
        
        // The task is reset on both success and failure once its result has been read.
        t.reset();

        if (buildException != null) {
            try {
                // Undoes the openCube mark before the error is rethrown.
                serverConfig.closeCube(cubeName);
            } catch (O3Exception e1) {
                Log.error("Failed to close the cube on O3ServerConfig: " + e1);
            }
            // MdmExceptions are rethrown as they are; anything else is wrapped in an MdmException.
            if (buildException instanceof MdmException)
                throw (MdmException) buildException;
            else {
                Log.debug(buildException);
                throw new MdmException(buildException);
            }
        }
                
        return cacheEntry;
    }
    
    /**
     * Locate a cube on this Server for Client access.<br/>
     * The cache entry of the cube is returned.
     * <p>
     * @param cube          the CubeVO object specifying the Cube to locate
     * @param client        the cache entry client to attach.
     * @param clientview    the Client that issues this request.
     * @return              the CacheEntry for the Cube
     * @exception MdmException if the Cube cannot be located.
     */
    private CacheEntry attachServerCube(CubeVO cube, CacheEntryClient client, ClientImpl clientview)
            throws O3Exception {        
        // The availability check comes first, so an unavailable cube is never taken from the cache
        // or opened.
        CacheEntry cacheEntry = null;

        Log.trace("CubeService: Locating server cube \"" + cube.getCubeName() + "\".");

        if (!serverConfig.isCubeAvailable(cube.getCubeName())) {
            Log.error("CubeService: Cube load failed for \"" + cube.getCubeName() 
                    + "\" (Unavailable cube).");

            throw new MdmException("Sorry, the cube '" + cube.getCubeName() + "' is not available");
        }

        String cubeName = cube.getCubeName();

        // Look for an available Cube object of this name in the cache
        cacheEntry = cache.findEntry(cubeName);

        // A cached entry is reused, so concurrent clients of one cube share a single opened Cube2.
        if (cacheEntry == null) {
            // The Cube must be opened fresh.

            cacheEntry = openCubeEntry(cube, cubeName, clientview);
        }
        
        // Attaches on both paths; the caller must detach the client through detachCube when done.
        cache.attach(cacheEntry, client);

        return cacheEntry;
    }
    
        /**
         * Builds a normal cube session: attaches a new SessionEntryClient to the cube's cache
         * entry, loads and checks the user profile, then wraps everything in a CubeSessionImpl
         * with its own O3Session.
         */
        protected CubeSessionImpl serverSession(ClientImpl clientview,SName url,CubeAccessVO cube,TaskContainer tasks) throws O3Exception , RemoteException{
        
        CubeSessionImpl cubeSession;

            clientview.getPrivileges().getRoles();
            // An empty or null profile name means the session runs without a profile.
            String profid = cube.getProfileName();
            SessionEntryClient client = new SessionEntryClient();
            // The cube is attached before the profile is read, so every failure below must detach
            // it again.
            CacheEntry entry = attachServerCube(cube, client, clientview);
            
            CubeProfile profile = null;
            try {
                  if ((profid != null) && (profid.length() > 0)) {
                        profile = loadProfile(cube.getCubeName(), profid);
                        // A profile that cannot be loaded, or that does not match the opened
                        // cube's metadata, makes the session fail with MdmStateException.
                        if ((profile == null) || (!validateProfile(profile, entry.getCube()))) {
                            throw new MdmStateException("Invalid profile \"" + profid + "\""
                                        + " for current Cube \"" + cube.getCubeName() + "\" construction.");
                        } else { //Set login information in the Profile. 
                            // The profile receives the login with the main role, plus the
                            // attribute assignments the organization holds for that role and that
                            // user.
                            profile.setLoginInfo(new LoginInfo(clientview.getClientLogin(),
                                            cube.getMainRoleName()));

                            profile.setRoleAttrAssignmentSet(organization.getRoleAttrAssignmentSet(
                                                cube.getMainRoleName()));
                            profile.setUserAttrAssignmentSet(organization.getUserAttrAssignmentSet(
                                                clientview.getClientLogin()));
                        }
                  }
              } catch (Exception e1) {
                    // Releases the attach made above before the error is reported, so a failed
                    // session leaves no client on the cache entry.
                    detachCube(entry, client);
                    
                    if (e1 instanceof MdmException)
                        throw (MdmException)e1;
                    
                    //Pass through RemoteExceptions
                    if (e1 instanceof RemoteException)
                        throw (RemoteException)e1;
                    
                    Log.debug(e1);
                    Log.error("Unexpected error validating user profiles on cube '" + cube.getCubeName() + "': " + e1);
                    // Errors other than MdmException and RemoteException are logged and give null,
                    // which getServiceSession treats as no session for this URL.
                    return null;
              }

           // The session keeps the entry client and the shared semaphore, so its queries count
           // against the concurrent query limit.
           cubeSession = new CubeSessionImpl(clientview, cube.getMainRoleName(), cube.getRoles(), 
                   this, entry, tasks, profile, client, semaphore);

          //new sessions
          O3Session mdxSession = new O3Session(ctx, sessionMngr, cubeSession);
          // Each cube session is paired with its own O3Session built on the shared context and
          // session manager.
          cubeSession.setMdxSession(mdxSession);
                
        return cubeSession;
    }
    /**
     * Reply with a statistics object for the service.
     *
     * @return       a StatsSet consisting of a single entry
     */
    public StatsSet getStats(TaskMonitor t) {
        
        admFlag.get();
        
        try {
            StatsSet ret = new StatsSet();

            // Current values are recalculated on every call before the single "Stats" entry is
            // returned.
            stats.calcActualValues();

            ret.addEntry("Stats", stats);

            return ret;
        }
        finally {
            admFlag.free();
        }
    }
    public O3ServerConfig getO3ServerConfig() {
        return serverConfig;
    }
    //Cube retrieving auxiliar function
    private CubeVO getCubeVO(String cubeName) throws O3Exception {
        admFlag.get();        
        try {
            return serverConfig.getCubeInfo(cubeName);
        }
        finally {
            admFlag.free();
        }
    }
    
    /**
     * Get the list of available Cubes for the specified roles.
     *
     * @param specifiedRoles
     * @return List of available Cubes.
     * @throws O3Exception
     */
    public List getAvailableCubes(String [] specifiedRoles) throws O3Exception {

        admFlag.get();

        try {
            return serverConfig.getAvailableCubes(specifiedRoles);
        }
        finally {
            admFlag.free();
        }
    }
    
    /**
     * Starts the service and loads the server configuration and the permission services.
     */
    public void start() {
    	super.start();
    	
        // The order matters: the organization is needed by serverSession, and serverConfig must
        // exist before the resolver receives it.
        cubeServiceConfig = (CubeServiceConfig) o3Service.getServiceConfig(name);
        cubeServiceConfig.setO3Organization(o3Service.getO3Organization());
        setO3Organization(o3Service.getO3Organization());

        try {
            // If the factory fails, the error is only logged; serverConfig stays null and is still
            // handed to the resolver.
            serverConfig = O3ServerConfigFactory.getNewO3ServerConfig(server, 
                    o3Service.getO3RootConfig());
        } catch (O3Exception e1) {
            Log.debug(e1);
            Log.error("Unable to instantiate server config: " + e1);
        }
        resolver.setO3ServerConfig(serverConfig);
        
        try{
            // Permission services are optional; if either cannot be obtained, checkAppPermission
            // allows every operation.
            rbacService = (RBACService) serviceContainer.getService(RBACService.RBAC_SERVICE_NAME);
            
            appPermManager = AppPermissionFactory.getAppPermissionManager();
        }catch(Exception e){
            Log.debug(e);
            Log.notice("Can't get RBACService or AppPermissionMngr, permission services are unavailable.");
        }
    }
    
    /**
     * Returns true unless the permission manager answers DENIED for this client's privileges and
     * operation.
     */
    public boolean checkAppPermission(ClientImpl client, AppOperation operation){
        try{
            // Without permission services nothing is restricted.
            if(rbacService == null || appPermManager == null)//Services aren't accessible .
                return true;
            
            AppPermSession session = AppPermissionFactory.getAppPermSession(
                    client.getPrivileges(), rbacService);
            
            return appPermManager.getAppPermission(session, operation) != AppPermission.DENIED;
        }catch(RBACException rbace){
            Log.debug(rbace);
            Log.error("Can't get the AppPermSession from the client's privileges");
        }catch(RemoteException rex){
            Log.debug(rex);
            Log.error("An error ocurrs when trying to verify permissions.");
        }
        // Reached only after an RBACException or RemoteException, so permission errors deny the
        // operation.
        return false;
    }
    

    public void serverStarted() {
        
        // Rules are checked when the system property is true (its default) or, if it is false,
        // when the rule configuration asks for a check on startup.
        boolean checkRules = ContextUtils.getBooleanProperty("o3.server.startup.checkrules", true);
        
        if (!checkRules)
            checkRules = o3Service.getServicesConfig().getRuleConfig().getCheckRulesOnStartup();
        
        // Stays null when no rule check runs or the View service is unavailable; the startup cube
        // loader receives it either way.
        Task tasks = null;
        
        if (checkRules) 
            tasks = initO3Service();
        
        try {
            // The cache size comes from the persisted cube configuration; an error leaves the
            // cache at its current size.
            cache.setCacheSize(serverConfig.getServerConfig().getCubeConfigVO().getCacheSize());
        } catch (O3Exception e1) {
            Log.debug(e1);
            Log.error("Error occured setting initial cache size: " + e1);
        }
        
        try {
            // Startup cubes are loaded by a separate task; failure to read the list is logged, not
            // thrown.
            loadStartupCubes(tasks);
        } catch (O3Exception e1) {
            Log.debug(e1);
            Log.error("Error occured processing startup cubes: " + e1);
        }
    }
    /**
     * Persists server configuration on disk
     */
    public void saveServerConfiguration() {
        o3Service.saveO3Config();
    }
    private void checkCube(String cubeName) {
        ViewService viewService;
        try {
            viewService = (ViewService) serviceContainer.getService("View"); 
            
            CheckCubeTask chkTask;
            // Checks the rules of a single cube, unlike initO3Service, which checks all of them.
            chkTask = new CheckCubeTask(this, viewService, cubeName, admFlag);
            chkTask.start();
        } catch (UnavailableServiceException e1) {
            Log.error("Unable to check the rules: Service not running");
        }

    }

    private Task initO3Service(){
        ViewService viewService;
        try{
            viewService = (ViewService)serviceContainer.getService("View"); 
            // Started check task for every cube; the caller passes it to the startup cube loader.
            CheckCubeTask chkTask = new CheckCubeTask(this, viewService, admFlag);
            chkTask.start();
            
            return chkTask; 
        }catch(UnavailableServiceException e){
            Log.error("Unable to check the rules: Service not running");
        }
        return null;
    }
    
    private void attachRulesInfo(ClientImpl client, CubeSessionImpl session) throws O3Exception {
        // Fails with O3Exception when the View service is not running; getServiceSession catches
        // this and only logs it.
        ensureViewService();
        try {
            // Stores in the session the rules this user and these roles fail, as reported by the
            // View service.
            session.setFailedRules(viewService.getUserFailedRules(client.getClientLogin(), client.getRoles()));
        } catch (RemoteException e1) {
            throw new O3Exception("Can't attach the rules information.");
        }
    }
    
    /**
     * Looks the View service up once and keeps it in the field for later calls.
     */
    private void ensureViewService() throws O3Exception {
        if (viewService == null) {
            try {
                viewService = (ViewService) serviceContainer.getService("View");
            } catch (UnavailableServiceException e1) {
                Log.error("Failed to obtain view service");
                throw new O3Exception("ViewService is not running");
            }
        }
    }
    
    /**
     * Unlike ensureViewService this does not throw; if the lookup fails the field stays null and
     * the storage read in loadProfile fails into its catch block.
     */
    private void ensureStorageService() {
        if (storageService == null) {
            try {
                storageService = (StorageService) serviceContainer.getService("Storage");
            } catch (UnavailableServiceException e1) {
                Log.debug("Failed to obtain storage service");
            }
        }
    }
    /**
     * Checks that each dimension filter's id and name match the cube's metadata and that each
     * listed measure exists in the cube; calcFilters runs only when the whole profile passes.
     */
    private boolean validateProfile(CubeProfile profile, Cube2 cube) {

        MetaCube metadata = cube.getMetaCube();

        int dimcount = metadata.getDimensionsCount();

        ProfileDimensionFilter dimfilter;
        int dimid;

        //validate dimensions
        Vector dimensions = profile.getDimensionFilters();

        int vectorsize = dimensions.size();

        // A filter fails when its id is beyond the dimension count, or when its name differs from
        // the name of the dimension at that id.
        for (int i = 0; i < vectorsize; i++) {
            dimfilter = (ProfileDimensionFilter) dimensions.elementAt(i);
            dimid = dimfilter.getId();
            if (dimid > dimcount) {
                Log.debug("Dimension " + dimfilter.getName() + " badID " +
                          dimfilter.getId() + " (dimCount=" + dimcount);
                return false;
            }
            else if (!dimfilter.getName().equals(metadata.getDimension(dimid).
                                                 getName())) {
                Log.debug("Dimension " + dimfilter.getName() + " wrongName " +
                          dimfilter.getId() + " (dimName=" +
                          metadata.getDimension(dimid).getName());
                return false;
            }
        }
                
        //validate measures
        int metscount = metadata.getMeasuresCount();
        String metname;
        // Measure names are collected once so each profile measure is compared by name only, not
        // by id.
        String[] mmName = new String[metscount];

        for (int i = 0; i < metscount; i++) {
            metname = metadata.getMeasure(i).getName();
            mmName[i] = metname;
        }


        Vector measures = profile.getMeasureList();
        // A profile without a measure list grants access to all measures, so only its dimension
        // filters matter.
        if (measures == null) { //Profile does not contain measures ( all measures can be accessed)
                    profile.calcFilters();
            return true; //Profile is OK
        }

        ProfileMeasure measure;

        vectorsize = measures.size();

        boolean found;

        for (int i = 0; i < vectorsize; i++) { //loop profile measures
            measure = (ProfileMeasure) measures.elementAt(i);

            found = false;
            // The scan continues after a match; it only records whether some metadata measure has
            // the profile measure's name.
            for (int j = 0; j < metscount; j++) { //loop metadata measures
                if (measure.getName().equals(mmName[j])) {
                    found = true; //The Profile measure was found in the metadata
                }
            }

            if (!found) { //Profile measure not found in the metadata
                Log.debug("Measure " + measure.getName() + " not found in cube");
                return false;
            }
        }

        // Filters are computed only after validation, so an invalid profile is never prepared for
        // use.
        profile.calcFilters();

        return true; //Profile is OK
    }

    /**
     * Reads "<profileid>.profile" stored for the cube through the storage service; on a read
     * failure it returns null, which callers report as an invalid profile.
     */
    private CubeProfile loadProfile(String cubename, String profileid) {

        ensureStorageService();
        
        CubeProfile profile = null;

        try{
            profile = (CubeProfile) storageService.openCubeElement(cubename, profileid + ".profile");
        }catch(Exception e){
            Log.debug("Couldn't read Profile",e);
            if (useDefaultProfile) {
                profile = new CubeProfile();
                Vector dimensions = new Vector();
                ProfileDimensionFilter dimension;

                dimension = new ProfileDimensionFilter();
                dimension.setId(0);
                dimension.setName("Date");
                dimension.setLevelFrom(0);
                dimension.setLevelTo(10);
                dimensions.addElement(dimension);


                dimension = new ProfileDimensionFilter();
                dimension.setId(1);
                dimension.setName("Products");
                dimension.setLevelFrom(0);
                dimension.setLevelTo(2);
                dimensions.addElement(dimension);


                dimension = new ProfileDimensionFilter();
                dimension.setId(2);
                dimension.setName("Customers");
                dimension.setLevelFrom(0);
                dimension.setLevelTo(10);
                dimensions.addElement(dimension);

                dimension = new ProfileDimensionFilter();
                dimension.setId(3);
                dimension.setName("Vendors");
                dimension.setLevelFrom(1);
                dimension.setLevelTo(10);
                dimensions.addElement(dimension);

                dimension = new ProfileDimensionFilter();
                dimension.setId(4);
                dimension.setName("Location");
                dimension.setLevelFrom(0);
                dimension.setLevelTo(10);
                dimensions.addElement(dimension);


                profile.setDimensionFilters(dimensions);


                Vector measures = new Vector();
                ProfileMeasure measure;

                measure = new ProfileMeasure();
                measure.setId(0);
                measure.setName("Sold Units");
                measures.addElement(measure);


                measure = new ProfileMeasure();
                measure.setId(3);
                measure.setName("Net Amount");
                measures.addElement(measure);

                measure = new ProfileMeasure();
                measure.setId(4);
                measure.setName("Comissions");
                measures.addElement(measure);


                profile.setMeasureList(measures);
                
                try {
                    storageService.saveCubeElement(cubename, profileid + ".profile", profile);
                   } catch (Exception ex) {
                       Log.debug("Couldn't  save Profile");
                   }

                return profile;
            }else return null;
        }
        return profile;
    }

    /**
     * Retrieve the last modified time of a cube.<br>
     * If the last modified time cannot be retrieved it returns 0.
     * @param cubeName
     * @return the last modified time of a cube.
     * @throws O3Exception
     */
    public long getCubeLastModifiedTime(String cubeName) throws O3Exception {
        // Returns 0 when the cube is not configured, is virtual, or its file information cannot be
        // read; errors are logged, not thrown.
        CubeVO cube = null;
        
        try {
            cube = this.getCubeVO(cubeName);
        } catch (O3Exception e) {
            Log.debug("Unable to get last modified time of cube " + cubeName + ": " + e);
        }
        
        // Virtual definitions are skipped, so their time is always 0.
        if (cube != null && !isVirtualCubeUrl(cube.getURL())) {//skip missing cubes and virtual cubes
            try {
                // The modified time comes from the resolver's local information about the cube
                // URL.
                CubeInfo cubeInfo = (CubeInfo) resolver.getLocalInfo(null, new SName(null, cube.getURL()));
                return cubeInfo.getModifiedTime();
            } catch (Exception e1) {
                Log.debug(e1);
                Log.error("Unable to get the last modified time of the cube '" + cube.getCubeName() + "'");
            }
        }

        return 0;
    }
    
    //Plug-ins
    O3PluginExtensionContext initProfilerService(){
        // Creates the plug-in extension context on first use and returns the same instance
        // afterwards.
        initPluginExtensionContext();
        
        return  pluginExtCtx;
    }
    
    private void initPluginExtensionContext(){
        if(pluginExtCtx == null){
            // The context is built on the JNDI manager from the security configuration.
            JndiManager jndiManager = o3Service.getServicesConfig()
                .getSecurityConfig().getJNDIRootConfig().getJndiManager();
            
            pluginExtCtx = new ServerPluginExtensionCtx(jndiManager);
         }
    }
    
    private void loadStartupCubes(Task task) throws O3Exception {
        // The startup list is read now, but the cubes are opened by LoadStartupCubesTask, which
        // also receives the rule check task.
        StartupCubeVO[] startupCubes = serverConfig.getStartupCubes();
        new LoadStartupCubesTask(startupCubes, this, task).start();
    }
    
    /**
     * Four cases: query with ".mdl" URL gives true; neither gives false; ".mdl" without a query or
     * a query on another cube throws O3Exception.
     */
    private boolean checkVirtualParams(String query, CubeVO cube) throws O3Exception{
        boolean hasParams = query != null;
        boolean isVirtualCube = isVirtualCubeUrl(cube.getURL()); 
        if (!hasParams && isVirtualCube)
            throw new O3Exception("Can't open a virtual cube without the required parameters");
        else if (hasParams && !isVirtualCube)
            throw new O3Exception("The cube '" + cube.getCubeName() + "' not support parameters");
        
        return hasParams && isVirtualCube;
    }


    /**
     * Checks only the URL suffix, so "Sales.mdl" is virtual and "Sales.cube" is not.
     */
    private boolean isVirtualCubeUrl(String url) {
        return url.endsWith(virtualCubeExtension);
    }
    
    boolean isVirtualCubeRequest(SName sname) throws O3Exception{
        admFlag.get();
        try {
            Log.debug("CubeService: Checking by a cube request: " + sname + "...");
            // The repository path of the requested URL is the configured cube name; its query
            // decides whether this is a virtual request.
            ExtendedURL url = new ExtendedURL(sname.getURL()); 
            String name = RepositoryResolver.getPath(url);
            CubeVO cubeVO = getCubeVO(name);
            boolean isVirtual = checkVirtualParams(url.getQuery(), cubeVO);

            Log.debug("Is a virtual cube request: " + isVirtual);
            return isVirtual;
        }
        catch (Exception e) {
            Log.debug(e);
            // Every failure, including the mismatch errors of checkVirtualParams, is reported as
            // one O3Exception wrapping the cause.
            throw new O3Exception("Can't verify the cube type(virtual or not)", e);
        }
        finally {
            admFlag.free();
        }
    }
    
    /**
     * Builds metadata from the virtual cube definition alone, before any built cube exists.
     */
    Metadata createVirtualMetadata(CubeAccessVO virtualCubeVO, CubeProfile profile) throws O3Exception{
        admFlag.get();
        try{
            Log.debug("CubeService: Creating virtual metadata from: " + virtualCubeVO.getURL());
            // The access entry's URL points to the serialized definition that is read here.
            CubeDef virtualDef = CubeDef.deserialize(virtualCubeVO.getURL());
            MetaCube metadata = new MetaCube(virtualDef);
            
            int dimensionsCount = virtualDef.getDimensionsCount();
            for(int i = 0; i < dimensionsCount; i++){
                // Each dimension node is created with its position in the definition, and its main
                // root is attached to a field reference at index 0 using the dimension's name.
                DefaultDimension dimension = virtualDef.getDimension(i).createBuilder().createNode(i);
                FieldReference hrRef = new FieldReference(dimension, 0, dimension.getName());
                
                HierarchyNode root = (HierarchyNode) dimension.getMainRoot();
                root.onAttach(hrRef);
                
                metadata.addDimension(dimension);
            }
            
            return metadata;
        }catch(Exception e){
            Log.debug("Error creating virtual metadata",e);
            throw new O3Exception("Virtual Cube Session, can't create the metadata", e);
        }finally{
            admFlag.free();
        }
    }
    
    /**
     * Registers the virtual cube in the configuration and, unless a build is already running,
     * starts a background thread that runs the external builder; the method returns without
     * waiting.
     */
    private void buildVirtualCube(String cubeName, CubeAccessVO cubeVO) throws O3Exception {
        try {
            admFlag.get();
            
            // Only one leading slash or backslash is removed, matching isVirtualCubeBuilding so
            // both use the same key.
            if (cubeName.startsWith("/") || cubeName.startsWith("\\"))
                cubeName = cubeName.substring(1);
            //remove the first slash, the way to select a cube in the o3admin configuration.
            //e.g. /VirtualCubeTest.mdl, result: VirtualCubeTest.mdl 
            final String virtualName = cubeName;
            // Any ".." path segment rejects the name before a file path is built from it.
            if (hasParentReference(virtualName))
                throw new O3Exception("Invalid virtual cube name: " + virtualName);
            // The built file sits next to the definition file, named after the virtual name with
            // its query.
            final String cubePath = virtualCubeFilePath(cubeVO.getURL(), virtualName);
            
            // Registration happens before the duplicate check, so it also runs when a build of
            // this name is already in progress.
            serverConfig.addVirtualCube(cubeVO.getCubeName(), virtualName, cubePath);
            
            //if the build process it's already started then return
            synchronized(buildingCubes){
              // The check and the mark happen in one synchronized block, so two concurrent
              // requests cannot both start a build of the same name.
              if(buildingCubes.get(virtualName) != null){
                  Log.notice("The virtual cube '" + virtualName + "' it's being built...");
                  return; 
              }
              buildingCubes.put(virtualName, Boolean.TRUE); 
            }
            
            final CubeAccessVO vo = cubeVO;
            // The builder thread runs after admFlag has been released; it keeps only final locals
            // and the shared buildingCubes map.
            Thread builderThread = new Thread(new Runnable(){
                public void run() {
                    BuilderResult result = null;
                    try {
                        result = runCubeBuilder(vo.getURL(), virtualName, cubePath); 
                        Log.debug("Build cube result: <" + result.code + ", " + result.message + ">");
                    } catch (O3Exception e1) {
                        Log.debug(e1);
                    } finally {
                       //unmark the cube building flag
                        synchronized(buildingCubes){
                            // The building mark is always cleared, even when the builder throws,
                            // so a later request can start a new build.
                            buildingCubes.remove(virtualName);
                        }
                        //notify all clients when the cube has not been built successfully.
                        if(result == null || result.code != 7)
                            sendEventToClients(O3ServerEvent.VIRTUAL_CUBE_BUILDING_ERROR, virtualName);
                    }
                }
            });
            
            Log.notice("Building virtual cube: " + virtualName + "...");
            builderThread.start();
        }finally{
            admFlag.free();
        }
    }
    
    private boolean isVirtualCubeExpired(String cubeName) throws O3Exception{
        // Expired means not modified within the last virtualCubeExpiration milliseconds; with the
        // 3-minute default, a cube built 5 minutes ago is expired and one built 2 minutes ago is
        // not.
        boolean expired = !isCubeChangedSince(cubeName, 
                System.currentTimeMillis() - virtualCubeExpiration);
        
        Log.debug("Virtual Cube '" + cubeName + "' has Expired ? " + expired + 
                ", expiration time in mins: " + (virtualCubeExpiration / 1000 / 60));
        return expired;
    }
    
    private boolean isVirtualCubeBuilding(String cubeName){
        // Same normalization as buildVirtualCube, so "/VirtualCubeTest.mdl?x=1" and
        // "VirtualCubeTest.mdl?x=1" refer to the same build.
        if (cubeName.startsWith("/") || cubeName.startsWith("\\"))
            cubeName = cubeName.substring(1);
        
        synchronized(buildingCubes){
            return buildingCubes.get(cubeName) != null;
        }
    }
    
    /**
     * Splits on both slash kinds and compares trimmed segments, e.g. "a/../b" and "a\ .. \b"
     * return true, while "a..b" returns false.
     */
    private static boolean hasParentReference(String cubeName) {
        StringTokenizer st = new StringTokenizer(cubeName, "/\\");
        while (st.hasMoreTokens()) {
            if ("..".equals(st.nextToken().trim()))
                return true;
        }
        return false;
    }
    
    /**
     * Keeps everything up to and including the last file separator of the definition URL, then
     * appends the name with '?' replaced by '_' and ".cube".
     */
    private String virtualCubeFilePath(String urlBase, String cubeName){
        return urlBase.substring(0, urlBase.lastIndexOf(Constants.FILE_SEPARATOR) + 1) + 
                cubeName.replace('?', '_') + ".cube";
    }
    
    /**
     * Creates a session on the virtual definition while its cube is being built; the profile is
     * loaded but, unlike serverSession, not checked against cube metadata.
     */
    private VirtualCubeSessionImpl openVirtualSession(ClientImpl clientView, SName url, 
            CubeAccessVO virtualCubeVO, TaskContainer container) throws MdmException, RemoteException{
        Log.notice("Creating virtual cube session...");
        String profid = virtualCubeVO.getProfileName();
        CubeProfile profile = null;
        try {
              if ((profid != null) && (profid.length() > 0)) {
                    profile = loadProfile(virtualCubeVO.getCubeName(), profid);
                    // Only a missing profile is rejected here, because no built cube exists yet to
                    // check it against.
                    if (profile == null) {
                        throw new MdmStateException("Invalid profile \"" + profid + "\""
                                    + " for current Cube \"" + virtualCubeVO.getCubeName() + "\" construction.");
                    } else { //Set login information in the Profile. 
                        profile.setLoginInfo(new LoginInfo(clientView.getClientLogin(),
                                        virtualCubeVO.getMainRoleName()));

                        profile.setRoleAttrAssignmentSet(organization.getRoleAttrAssignmentSet(
                                            virtualCubeVO.getMainRoleName()));
                        profile.setUserAttrAssignmentSet(organization.getUserAttrAssignmentSet(
                                            clientView.getClientLogin()));
                    }
              }
        } catch (Exception e1) {
                if (e1 instanceof MdmException)
                    throw (MdmException)e1;
                
                //Pass through RemoteExceptions
                if (e1 instanceof RemoteException)
                    throw (RemoteException)e1;
                
                Log.debug(e1);
                Log.error("Unexpected error validating user profiles on cube '" + virtualCubeVO.getCubeName() + 
                        "': " + e1);
                // Unexpected errors are logged and give null, which getServiceSession returns to
                // the client.
                return null;
          }
        
        return new VirtualCubeSessionImpl(clientView, this, virtualCubeVO, profile);
    }

    /**
     * Runs in the builder thread: takes the virtual cube offline, runs the builder process with
     * the query parameters, and maps its exit code to a BuilderResult.
     */
    private BuilderResult runCubeBuilder(String urlDef, String cubeName, String cubePath) 
        throws O3Exception {
        
        try{
            Properties cubeParams = null;
            // Making the cube unavailable closes its cache entry and disposes attached clients
            // before the file is rebuilt.
            if(isCubeAvailable(cubeName))//if the cube is available
                setCubeAvailable(cubeName, false);//set the cube not available
            
            // Parameters come from the query part of the virtual name, e.g.
            // "VirtualCubeTest.mdl?region=north".
            cubeParams = parseCubeParameters(cubeName);
            int result = O3BuilderAgent.runBuilderProcess(urlDef, cubePath, cubeParams, true); 
            
            // Codes 5 and 6 only select error messages; any code other than 5, 6 or 7 is reported
            // as unknown.
            if(result == 5)
                return new BuilderResult("Error building the cube '" + cubeName + "'. The cube is corrupted", result);
            else if(result == 6)
                return new BuilderResult("Error building the cube '" + cubeName + "'. The cube has not been corrupted", result);
            else if(result == 7){
                // Code 7 is the only outcome that makes the cube available again, which also
                // starts a rules check and sends the online event.
                setCubeAvailable(cubeName, true);
                return new BuilderResult("Virtual cube '" + cubeName + "' building ok", result);
            }
            else
                return new BuilderResult("Unknown error building the cube '" + cubeName + "'.", result);
        }catch(Exception e){
            Log.debug(e);
            throw new O3Exception("Can't build the virtual cube: " + cubeName + 
                        ". Error: " + e.getMessage(), e);
        }
    }
  
    /**
     * Turns "Name.mdl?a=1&b=2" into the lines "a=1" and "b=2" and loads them as Properties {a=1,
     * b=2}.
     */
    private Properties parseCubeParameters(String cubeName) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(bos, true);
        // Without '?', pos is -1 and the whole name is parsed as a single property line.
        int pos = cubeName.indexOf('?');
        String queryparams = cubeName.substring(pos + 1);
        StringTokenizer st = new StringTokenizer(queryparams, "&");
        while (st.hasMoreTokens()) {
            pw.println(st.nextToken());
    	}
        
        Properties ret = new Properties();
        try {
            // Load errors are logged and an empty or partial Properties object is returned.
            ret.load(new ByteArrayInputStream(bos.toByteArray()));
        } catch (IOException e) {
            Log.debug("Can't load the virtual cube parameters.", e);
        }
        
        Log.debug("Virtual Cube Properties: " + ret);
        return ret; 
    }
    
    private void sendEventToClients(int eventType, String name) {
    	Log.notice("CubeService: Sending event to the clients");
        // Broadcast to every client through the server, carrying the event type and the cube name.
        this.server.logToClients(new O3ServerEvent(eventType, name)); 
    }
    
    /**
     * Holds the builder's exit code with a readable message; the thread logs both and tests the
     * code against 7.
     */
    static class BuilderResult{
        String message;
        int code;
        
        public BuilderResult(String message, int code) {
            this.message = message;
            this.code = code;
        }
    }
}
