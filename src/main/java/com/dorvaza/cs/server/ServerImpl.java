/*
 * Runs the RMI server object: the constructor loads the licence into a static shared by every
 * instance, then builds a task container, a service container on top of it and a client container
 * on top of that. start() starts those containers, looks up the security manager service,
 * optionally binds this object into an RMI registry and only then switches the status to running.
 * getClientConnection creates clients only while the status is running. Config access, client
 * creation and stopServer all take and release admFlag. Shutdown unbinds in standalone mode, stops
 * the hybrid listeners, closes the tasks, stops the services and waits for them, and may exit the
 * VM.
 */
package com.dorvaza.cs.server;

import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;
import com.dorvaza.cs.ClientDescriptor;
import com.dorvaza.cs.ClientInfo;
import com.dorvaza.cs.Connection;
import com.dorvaza.cs.Server;
import com.dorvaza.cs.rmi.ConfigureRMI;
import com.dorvaza.cs.server.core.ClientLogListener;
import com.dorvaza.cs.server.core.HybridConnectionManager;
import com.dorvaza.cs.server.security.Privileges;
import com.dorvaza.cs.server.security.SecurityMngrService;
import com.dorvaza.cs.server.stats.ServerStats;

import dorvaza.config.BasicConfig;
import dorvaza.config.Config;
import dorvaza.config.Group;
import dorvaza.licence.basic.Generator;
import dorvaza.licence.basic.IGenerator;
import dorvaza.licence.basic.Restrictions;
import dorvaza.util.DPT;
import dorvaza.util.log.Log;
import dorvaza.util.log.LogEvent;
import dorvaza.util.task.BusyFlag;
import dorvaza.util.task.Monitor;
import dorvaza.util.task.TaskContainer;
import dorvaza.util.task.TaskMonitor;

import java.beans.PropertyVetoException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.rmi.UnknownHostException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.Properties;

/**
 * Server implementation.
 */
public class ServerImpl extends UnicastRemoteObject
    implements Server
{
/// STATIC DATA ////////////////////////////////////////////////////////
    public static final int LVL_DWN = 0;
    public static final int LVL_ADM = 1;
    public static final int LVL_RUN = 2;
    public static final int LVL_STOPPING = 3;
    public static final int LVL_STOP = 4;
    /**
     * Set by the constructor and kept until start() moves to LVL_RUN; ensureAcceptingConnections
     * rejects it, and describeStatus prints it as the plain number 99.
     */
    public static final int LVL_CHG = 99;

    /**
     * Taken with get() and released with free() by getClientConnection, the config accessors and
     * stopServer.
     */
    public BusyFlag admFlag;

    /**
     * If true, the server binds itself in an RMI registry located or created
     * on the configured port instead of going through Naming.
     * Read from the "rmi.registry.manual" property when binding.
     */
    public static boolean MANUAL_REGISTRY = false;

    /**
     * Runs once when the class loads, so ConfigureRMI.init() has run before the
     * UnicastRemoteObject constructor exports any instance.
     */
    static
    {
        ConfigureRMI.init();
    }

/// FIELDS /////////////////////////////////////////////////////////////

    static final boolean saveConfig    = ContextUtils.getBooleanProperty("dorvaza.server.saveconfig", true);
    
    /**
     * Read once at class load, default true; when false, resolveConnectionType never probes the
     * RMI callback and every client gets its alternative connection type.
     */
    static        boolean rmiCallbacks = ContextUtils.getBooleanProperty("dorvaza.server.rmicallbacks", true);

    /**
     * Null until the end of start(); getStats reads it directly.
     */
    protected ServerStats stats;
    /**
     * getConfig resolves names only as direct children of this root, and saveRootConfig can write
     * it back only when it is a BasicConfig.
     */
    protected Config rootConfig = null;

    /**
     * In standalone mode, shutting down unbinds the server and exits the VM.
     */
    protected boolean standalone= true;

    /**
     * One of the LVL_ constants, written only through setStatus.
     */
    private int status;
    /**
     * Used as the registry entry name in manual mode and as the last segment of the Naming path
     * otherwise, for both bind and unbind.
     */
    private String bindName;
    /**
     * Stays 0 unless setPort is called; -1 means the default registry port in manual mode, or a
     * bare name with no host and port in Naming mode.
     */
    private int port;

// Containers

    private ServiceContainer services;
    private ClientContainer  clients;
    private TaskContainer tasks;

    /**
     * Looked up by name in start(); null when the service is unavailable, and handed as-is to
     * every new client.
     */
    private SecurityMngrService securityManager;       
	/**
	 * Static, so one licence is shared by all instances; readLicence hands it back without
	 * re-reading once it is loaded and covers the requested module.
	 */
	private static LicenceInfo licenceInfo;
	/**
	 * Returned by getKModule; when the module check runs, the licence's module list must contain
	 * this value.
	 */
	private static final int moduleId = 6;

    /**
     * With 5 retries of 500 ms, stopServices waits about 2.5 seconds at most for services to
     * report stopped.
     */
    private static final long stopWaitMillis = 500;
    private static final int stopRetries = 5;
	/**
	 * Set by bind() in manual mode; unbind uses it when non-null and falls back to Naming
	 * otherwise.
	 */
	private Registry registry;

/// CONSTRUCTORS ///////////////////////////////////////////////////////

    public ServerImpl(String serverName) throws RemoteException
    {
        // Exports this object over RMI, which is why the constructor can throw RemoteException.
        super();

        // Ensure all modules are included in the valid licence
        loadServerLicence();

        // Nothing accepts client connections until start() changes this to LVL_RUN.
        status = LVL_CHG;
        this.bindName = serverName;

        // Built in dependency order, because the service container takes the task container and
        // the client container takes the service container; subclasses can swap each one through
        // the getNew factory methods.
        tasks     = getNewTaskContainer();
        services  = getNewServiceContainer(tasks);
        clients   = getNewClientContainer(services);
        admFlag   = new BusyFlag();
    }

    public ServerImpl(String name, int rmiRegistryPort) throws RemoteException
    {
        // Runs the full single-argument construction, including the licence load, before the port
        // is set.
        this(name);
        setPort(rmiRegistryPort);
    }

/// PUBLIC MEMBERS //////////////////////////////////////////////////////

    public void setPort(int port)
    {
       // Only takes effect if called before start(), because bind() reads the port at that point.
       this.port = port;
    }


    /**
     * Starts services, clients and tasks in that order, then binds, and sets LVL_RUN only after
     * all of it, so callers are refused until startup has finished.
     */
    public synchronized void start(boolean shouldRegister)
    {
        services.start();
        clients.start();
        tasks.start();

	    try
	    {
	    	// An unavailable service is not an error here: clients are then created with a null
	    	// security manager.
	    	securityManager = (SecurityMngrService)services.getService("SecurityMngrService");
	    }
	    catch (UnavailableServiceException e)
	    {
	    	securityManager = null;
	    }

        // bind() can end the VM with System.exit(1) when a registry is already running on the port
        // and dorvaza.server.exitOnBusyPort is true.
        if(shouldRegister) bind();
        setStatus(LVL_RUN);
        // getStats works only from here on, because stats stays null before this line.
        stats = getNewServerStats();
    }

    public synchronized void start()
    {
        // Binds by default.
        start(true);
    }

    public void setStandalone(boolean standalone)
    {
        // Controls both unbind during stopServer and the System.exit in shutDown.
        this.standalone = standalone;
    }

    public void shutDown(TaskMonitor tm)
    {
        // Exits the VM afterwards when standalone.
        shutDown(tm, false);
    }

    public void shutDown(TaskMonitor tm, boolean noExit)
    {
        // A second call while stopping or stopped returns at once, so stopServer does not run
        // twice and the VM is not exited twice.
        if ((status == LVL_STOP) || (status == LVL_STOPPING))
           return;

        synchronized(this)
        {
	        // Runs inside this object's monitor, the same lock held by start() and logToClients.
	        stopServer(tm);


            Monitor.notice(tm, "Shutdown complete");
            // Pauses one second after the notice before a possible exit; an interrupt only cuts
            // the pause short.
            try { Thread.sleep(1000);} catch(InterruptedException ie) {}
        }

        // Exits with status 0 only when standalone and the caller did not pass noExit=true.
        if (standalone && !noExit)
               System.exit(0);

    }

    public Connection getClientConnection(ClientDescriptor cd, ClientInfo info) throws RemoteException
    {
        // Probes the client's callback before anything else, so the connection type is known when
        // the log listener is built.
        int cbType = resolveConnectionType(cd, info);

        // Created before the client exists; it is attached to the client later with setClient.
        ClientLogListener cll = new ClientLogListener(cd, cbType);

        TaskMonitor tm = new TaskMonitor();
        // Log events sent to this task monitor are dispatched through the listener's log
        // dispatcher.
        tm.addLogListener(cll.getSingleLogDispatcher());
        // Uses "<Unknown>" when no client info was sent.
        Monitor.trace(tm, "New Client access from "+ (info != null ? info.getHost() : "<Unknown>"));

        // The default factory ignores info and returns plain Privileges.
        Privileges privs = getNewPrivileges(info);

        ClientImpl client = null;

        // The status check and client creation happen while the same flag is held that stopServer
        // holds while moving status to LVL_STOPPING.
        admFlag.get();
        try
        {
            // Throws RemoteException naming the current status unless running; no client is
            // created, and the finally block still frees the flag.
            ensureAcceptingConnections();
	
		    client = clients.newClient(cd, info, cll, tm, securityManager, privs);
		    // Every client shares the server's single task container.
		    client.setTaskContainer(tasks);
            cll.setClient(client);
        }
        finally
        {
            admFlag.free();
        }
	
	    // Built after the flag is released; wraps the client with the callback type chosen by
	    // resolveConnectionType.
	    Connection res = new Connection(client, cbType);
	    cll.informConnection(res);

        return res;
    }


    public ClientContainer getClients()
    {
    	return clients;
    }

    public int getCurrentClientsCount()
    {
    	return clients.size();
    }

    public ServiceContainer getServices()
    {
    	return services;
    }

    public TaskContainer getTasks()
    {
        return tasks;
    }


    /**
     * Returns the direct child of rootConfig named nombre, or null with a warning when there is no
     * root or no such child.
     */
    public Config getConfig(String nombre, TaskMonitor tm)
    {
        admFlag.get();

        Config raiz = rootConfig;
        if(raiz == null)
        {
            Monitor.warning(tm, "Unknown Config object: " + nombre);
            // This early return happens before the try block, so the flag has to be freed by hand
            // here.
            admFlag.free();
            return null;
        }

        Config res = raiz.getChild(nombre);
        try
        {
            if(res == null)
            {
                Monitor.warning(tm, "Config  path not found: " + nombre);
            }

            return res;
        }
        finally
        {
            admFlag.free();
        }
    }


    /**
     * Looks up the config, then the group inside it; a missing config or group yields null and a
     * warning on tm. It holds admFlag while getConfig takes it again.
     */
    public Group getParams(String configPath, String groupName, TaskMonitor tm)
    {
        admFlag.get();
        try
        {
            Config c = getConfig(configPath, tm);
            if (c == null) return null;

            Group g = c.getGroup(groupName);
            if(g != null) return g;

            Monitor.warning(tm, "Unknown ParamGroup : \"" + groupName + "\" in config set \"" + configPath + "\".");
            return null;
        }
        finally
        {
            admFlag.free();
        }
    }

    /**
     * Walks config, then group, then value; for example getValue("db", "conn", "url", tm) returns
     * null if "db" or "conn" is missing, otherwise whatever the group holds for "url".
     */
    public Object getValue(String configPath, String groupName, String valueName, TaskMonitor tm)
    {
        admFlag.get();
        try
        {
            Group g = getParams(configPath, groupName, tm);
            if(g == null) return null;

            return g.getValue(valueName);
        }
        finally
        {
            admFlag.free();
        }
    }

    /**
     * Does nothing when the config or group is missing, leaving only getParams's warning; a
     * PropertyVetoException from the group passes to the caller after the flag is freed.
     */
    public void setValue(String configPath, String groupName, String valueName, Object value, TaskMonitor tm)
        throws PropertyVetoException
    {
        admFlag.get();
        try
        {
            Group g = getParams(configPath, groupName, tm);
            if(g == null) return;
            g.setValue(valueName, value);
        }
        finally
        {
            admFlag.free();
        }
    }

    /**
     * Not guarded by admFlag.
     */
    public void setRootConfig(Config root)
    {
        this.rootConfig = root;
    }

    public Config getRootConfig()
    {
        return this.rootConfig;
    }

    /**
     * Recomputes the current values on each call before returning the same stats object; tm is not
     * used.
     */
    public ServerStats getStats(TaskMonitor tm)
    {
        stats.calcActualValues();
        return stats;
    }

    /**
     * Saves only when a root is set and dorvaza.server.saveconfig (default true) allows it; roots
     * that are not BasicConfig are only reported as an error.
     */
    public void saveRootConfig()
    {
    	if(rootConfig != null && saveConfig)
    	{
    		if(rootConfig instanceof BasicConfig)
    		{
    			Log.trace("Saving Server Configuration");
    			BasicConfig bc = (BasicConfig)rootConfig;
    			bc.save();
    		}
    		else
    		{
    			Log.error("Unable to save class: "+ rootConfig.getClass().getName());
    		}
    	}
    }
    
    /**
     * Send log to all interested Clients.
     */
    public synchronized void logToClients(LogEvent evt)
    {
	    // Synchronized on the server, so log delivery does not overlap start() or the locked part
	    // of shutDown.
	    clients.log(evt);
    }
    
    
	public Restrictions getLicenceRestrictions()
	{
		// Reads the static licence that the constructor loaded.
		return licenceInfo.getRestrictions();
	}

/// CREATION HELPERS ///////////////////////////////////////////////////

    protected ClientContainer getNewClientContainer(ServiceContainer container)
    {
    	return(new ClientContainer(container));
    }

    protected ServiceContainer getNewServiceContainer(TaskContainer tc)
    {
        return (new ServiceContainer(tc));
    }

    protected TaskContainer getNewTaskContainer()
    {
        return (new TaskContainer());
    }

    protected ServerStats getNewServerStats()
    {
        return (new ServerStats(this));
    }

    /**
     * Creation helpers are protected so subclasses can replace any container, stats or privileges
     * type.
     */
    protected Privileges getNewPrivileges()
    {
    	return(new Privileges());
    }

    protected Privileges getNewPrivileges(ClientInfo info)
    {
		// Default ignores the client info; an override can grant privileges per client.
		return getNewPrivileges();
	}

/// INTERNALS //////////////////////////////////////////////////////////

    protected void bind()
    {
	    // Reset on every bind, so unbind falls back to Naming unless this call sets a registry.
	    this.registry = null;
	    // Stays empty in manual mode; in Naming mode it becomes, for example, //localhost:2000/srv
	    // for port 2000 and bindName srv, or just srv when the port is -1.
	    String bindPath = "";
	    
	    if (!MANUAL_REGISTRY)
	    {
		   	// The property is read only while the static flag is false, and it defaults to "true";
		   	// once the flag is true it stays true for the class.
		   	String sMANUAL_REGISTRY = Context.getProperty("rmi.registry.manual", "true");
		   	// Any value other than "true" (in any letter case) gives false.
		   	MANUAL_REGISTRY = new Boolean(sMANUAL_REGISTRY).booleanValue();
	    }
	    
	    if (MANUAL_REGISTRY)
	    {
		    // -1 is replaced by the standard port 1099.
		    if (port == -1) port = Registry.REGISTRY_PORT;
		
		    // Try to connect to an already running rmiregistry
		    try
		    {
		        registry = LocateRegistry.getRegistry(port);
		        // getRegistry only builds a reference without contacting anything, so list() makes
		        // a real remote call to test whether a registry is listening.
		        if (registry != null) registry.list();    	// Try to do something with this Registry so the connection is tested 
		    }
		    catch (RemoteException e1)
		    {
		    	// if no registry is running, registry will remain null.
		        registry = null;
		    }   
		
		    // If no registry is found, create an internal one
		    if (registry == null)
		    {
		        try
		        {
		            // Reached only when no registry answered on the port.
		            registry = LocateRegistry.createRegistry(port);
		        }
		        catch(RemoteException e)
		        {
		            Log.error("Unable to create the RMI registry: " + e);
		            Log.debug(e);
		            DPT.abnormal("Server initialization aborted");
		        }	
		    }
		    else
		    {
		    	// rmi connection is busy.
		        Log.warning("RMI registry is already running.");
		
		        // When false, startup goes on and rebinds into the registry that is already
		        // running.
		        boolean exitOnBusyPort = ContextUtils.getBooleanProperty("dorvaza.server.exitOnBusyPort", true);
		
		        if (exitOnBusyPort)
		        {
		        	Log.error("Shutting down server, port is busy");
		        	try
			        {
		        		// Waits two seconds after logging before exiting with status 1.
		        		Thread.sleep(2000);
			        }
			        catch(Exception e) { Log.error(""+e); Log.debug(e);}
		        	
		        	System.exit(1);
		        }
			}
	    } 	// MANUAL_REGISTRY
	    else
	    {
	    	// Don't create a manual connection. If port not specified just bind to default RMI registry
			if (port != -1)
				bindPath = "//localhost:" + port + "/" + bindName;
			else
				bindPath = bindName;
	    }

        // Defaults to true; it only governs the RemoteException and MalformedURLException cases,
        // while an unknown host always reports the abort.
        boolean bindFailedAbort = ContextUtils.getBooleanProperty("bind.failed.abort", true);

	    // At this point registry contains the registry to be used for RMI.
        // Try to do the actual bind operation.
        try
        {
        	// rebind replaces any existing entry with the same name instead of failing.
        	if (MANUAL_REGISTRY)
        		registry.rebind(bindName, this);
        	else
        		Naming.rebind(bindPath, this);
			Log.trace("Server bound");
        }
        catch(UnknownHostException e)
        {
	        Log.error("Cannot bind the server: Unknown Host Exception \"" + bindPath + "\". Error: " + e);
	        Log.debug(e);
	        DPT.abnormal("Server initialization aborted");
        }
        catch(RemoteException e)
        {
        	// In manual mode a failed rebind is reported as a registry creation problem.
        	if (MANUAL_REGISTRY)
        	{
	            Log.error("Unable to create the RMI registry. " + e);
	            Log.debug(e);
                if (bindFailedAbort)
                    DPT.abnormal("Server initialization aborted");
        	}
        	else
        	{
	            Log.error("Cannot bind the server: RMI Exception. Check if rmiregistry is running.");
                if (bindFailedAbort)
                    DPT.abnormal("Server initialization aborted");
        	}
        }
        catch(MalformedURLException e)
        {
	        Log.error("Cannot bind the server: Malformed URL exception " + e);
            if (bindFailedAbort)
                DPT.abnormal("Server initialization aborted");
        }              
    }

    protected void unbind()
    {
        try
        {
            // Mirrors bind: the registry entry when one was used, otherwise the same path form
            // that bind built; failures are logged only.
            if (registry != null) registry.unbind(bindName);
            else Naming.unbind(port != -1 ? "//localhost:" + port + "/" + bindName : bindName);
        }
        catch (Exception e)
        {
            Log.error("Unbind operation failed, name: " + bindName + " Exception: " + e);
            Log.debug(e);
        }
    }

/// INTERNALS //////////////////////////////////////////////////////////

    private synchronized void setStatus(int status)
    {
        this.status = status;
    }

    /**
     * Only LVL_RUN passes; every other status, including LVL_CHG and LVL_ADM, throws.
     */
    private synchronized void ensureAcceptingConnections() throws RemoteException
    {
        switch(status)
        {
        case LVL_RUN: return;
        default: throw new RemoteException("This server is not accepting connections, status: " + describeStatus(status));
        }
    }


    /**
     * Unknown values fall back to their number, for example 99 gives "99".
     */
    private static String describeStatus(int status)
    {
        switch(status)
        {
        case LVL_DWN: return "Down - Not Started";
        case LVL_ADM: return "Administration";
        case LVL_RUN: return "Running";
        case LVL_STOPPING: return "Shutting down";
        case LVL_STOP: return "Stopped";
        default: return String.valueOf(status);
        }
    }


/// LICENCE STUFF ///////////////////////////////////////////////////////

	private void loadServerLicence()
	{
		// Since isUncheckedModule returns true by default, readLicence skips the key, restriction
		// and module checks and returns null instead of exiting, but the expiry check still
		// applies.
		licenceInfo = ServerImpl.readLicence("server", getIGenerator(), getKFileName() , getKModule(), isUncheckedModule());
	}

    private  void stopServer(TaskMonitor tm)
    {
        // The flag is taken first and freed only after status reaches LVL_STOP, so config calls
        // and new connections cannot run in between.
        admFlag.get();

        setStatus(LVL_STOPPING);

        // Only a standalone server removes its registry entry.
        if (standalone) unbind();

        // Stop the hybrid connection listeners
        HybridConnectionManager.stop();

        // Tasks are closed before the services are stopped.
        tasks.close();
        // Services are stopped with a null task monitor.
        stopServices(null);

        setStatus(LVL_STOP);
        admFlag.free();
    }

    protected IGenerator getIGenerator()
    {
    	return new Generator();
    }

    protected String getKFileName()
    {
    	// Looked up as a classpath resource first and then as a file under classes/.
    	return "srvk.properties";
    }

    protected int getKModule()
    {
    	return moduleId;
    }

    protected boolean isUncheckedModule()
    {
    	// Returning false makes readLicence validate the key, restrictions and module and exit the
    	// VM on any failure.
    	return true;
    }
    
    /**
     * Checks whether RMI callbacks to the client work and returns the
     * connection type to use; falls back to the client's alternative type.
     */
    private static int resolveConnectionType(ClientDescriptor cd, ClientInfo info)
    {
        // Callbacks need a descriptor, the static rmicallbacks switch and the client's own
        // consent; info must not be null here.
        boolean allowsRMICB = cd != null && rmiCallbacks && info.allowRMICallbacks();
        String  hostName    = info.getHost();

        if(allowsRMICB)
        {
            // A round-trip receiveMessage(null) call to the client; any RemoteException turns
            // callbacks off for this client.
            try
            {
                // Dummy call to receiveMessage
                cd.receiveMessage(null);
            }
            catch(RemoteException re)
            {
                Log.trace(hostName + ": RMI Callback failed, " + re);
                Log.debug(re);
                allowsRMICB = false;
            }
        }

        int connType;
        if(allowsRMICB)
        {
            // 1 is the type returned when the callback probe succeeded.
            connType = 1;
        }
        else
        {
            // Try to obtain from client info
            connType = info.getAlternativeConnectionType();
            // The client chooses the fallback type.
            Log.trace(hostName + ": Using alternative callback system: " + connType);
        }
        return (connType);
    }

    static LicenceInfo readLicence(String tipo, IGenerator incomingGen, String keyFile, int kModule)
    {
	    // Always checks, so a missing or failing licence exits the VM.
	    return readLicence(tipo, incomingGen, keyFile, kModule, false);
    }


	/**
	 * Cached so the class lookup happens once.
	 */
	static Class serverClass;
    private static LicenceInfo readLicence(String tipo, IGenerator incomingGen, String keyFile, int kModule, boolean noCheck)
    {
        // The leading slash makes the resource name absolute from the classpath root.
        InputStream is =
            (serverClass != null ? serverClass : (serverClass = ServerImpl.loadClass("com.dorvaza.cs.server.ServerImpl"))).
                getResourceAsStream("/" + keyFile);

    	// Checked mode exits with -1 on failure, while unchecked mode returns null.
    	boolean exit = !noCheck;

	    // Reuses the loaded licence when checks are off or it already lists kModule; otherwise the
	    // file is read again.
	    if(licenceInfo != null && (noCheck || ServerImpl.allowsModule(licenceInfo.getRestrictions(), kModule)))
	    	return licenceInfo;

    	IGenerator gen = incomingGen == null ? new Generator() : incomingGen;

	    // Falls back to the file under classes/ when the classpath resource is absent; an open
	    // failure is only logged.
	    if(is == null)
        {
            try
            {
			   	is = new FileInputStream(ContextUtils.getFullPath("classes/" + keyFile));
            }
            catch (IOException e)
            {
            	Log.error(""+e);
            }
        }
	    

    	if(is == null)
    	{
    		Log.error(tipo + ": License not found");
    		if(exit)
    			System.exit(-1);
    		else
    			return null;
    	}

    	Properties props = new Properties(null);
		try
		{
			// A read error returns null in both modes instead of exiting.
			props.load(is);
		}
		catch (IOException e)
		{
			Log.error(""+e);
			Log.debug(e);
			return null;
		}

		String customerName = props.getProperty("licensedTo");
		String key          = props.getProperty("key");

    	// Key and licensee must both be present and valid for the generator.
    	if(!noCheck && (key == null || customerName == null || !gen.isValid(key, customerName)))
    	{
    		Log.error(tipo + ": Invalid license");
    		if(exit)
    			System.exit(-1);
    		else
    			return null;
    	}

    	// The key decides the restrictions, which may include modules and an expiry date.
    	Restrictions r = gen.getLicenseRestrictions(key);

    	LicenceInfo i = new LicenceInfo(customerName, r);

    	if(!noCheck && r == null)
    	{
    		Log.error(tipo + ": Invalid license restrictions");
    		if(exit)
    			System.exit(-1);
    		else
    			return null;
    	}

    	// Applies in both modes: a licence dated before the current time is refused.
    	if(r.expires() && r.getExpirationDate().before(new Date()))
    	{
			Log.error(tipo + ": License expired");
    		if(exit)
    			System.exit(-1);
    		else
    			return null;
    	}

    	// In checked mode the licence must list kModule, for example modules {2, 6} with kModule 6
    	// pass.
    	if(!noCheck && !ServerImpl.allowsModule(r, kModule))
    	{
    		Log.error(tipo + ": This module is not in the license");
    		if(exit)
    			System.exit(-1);
    		else
    			return null;
    	}

    	// The caller stores the result; this method does not assign licenceInfo itself.
    	return i;
    }

    static boolean allowsModule(Restrictions r, int module)
    {
    	// Linear search; a null module list counts as empty, so it returns false.
    	int modList[] = r.getModules();
    	int len       = modList == null ? 0 : modList.length;
    	for(int i = 0; i < len; ++i)
    	{
    		if(module == modList[i])
    			return true;
    	}

    	return false;
    }

    /**
     * First asks every service to stop, then polls until all report stopped or the retries run
     * out.
     */
    private void stopServices(TaskMonitor tm)
    {
        Log.debug("GServer Stop: stopping services ...");
        // Size taken once, so every loop below uses the same service count.
        int len = services.size();

        for(int i = 0; i < len; ++i)
        {
            Service s = (Service)services.elementAt(i);
            String name = s.getName();
            // One service's failure is logged and the others are still stopped.
            try
            {
                Log.debug("GServer Stop: stopping service " + name);
                s.stop(tm);
            }
            catch(Exception e)
            {
                Log.error("Error stopping service: " + name + " -> " + e);
                Log.debug(e);
            }
        }

        // Now wait till all services are really stopped
        int retries = 0;
        boolean ok = false;
        Log.debug("Checking for STOP level on all services, retries: " + stopRetries +
                  " wait time: " + stopWaitMillis);
        // Each pass sleeps 500 ms when any service is still running, up to 5 passes.
        while(!ok && retries < stopRetries)
        {
            boolean totally_stopped = true;
            for(int i = 0; i < len; ++i)
            {
                Service s = (Service)services.elementAt(i);

                // The first service not yet stopped ends this check pass.
                if(!s.isStopped())
                {
                    totally_stopped = false;
                    break;
                }
            }

            if(totally_stopped)
            {
                Log.notice("GServer Stop: All services stopped");
                ok = true;
                break;
            }
            else
            {
                try
                {
                    Thread.sleep(stopWaitMillis);
                }
                catch(InterruptedException e)
                {
                    Log.warning("Shut down thread interrupted");
                    // Setting ok ends the wait and also suppresses the unfinished-services
                    // warning.
                    ok = true; // Exit loop
                    break;
                }
                ++retries;
            }
        }

        if(!ok)
        {
            Log.warning("GServer Stop: some services are not finished, shutting down anyway");
        }
        Log.debug("GServer Stop: finished");
    }


    /**
     * Loads a Class by its fully qualified name.
     */
    static Class loadClass(String cn)
    {
        try
        {
            // A missing class becomes a NoClassDefFoundError, so callers need no checked exception
            // handling.
            return Class.forName(cn);
        }
        catch(ClassNotFoundException cnfe)
        {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }
}
