/*
 * Boots an RMI server application: init reads context properties, builds a GServerImpl, loads the
 * configuration file, assembles the service list and then initializes each service. run starts
 * every service, then the server, then notifies each service that the server started, and may
 * register a JVM shutdown hook. Services come from built-in administration and security defaults
 * or configured classes, from the configured extensions table, and from .properties files in a
 * services folder. Each configured service is built through an optional ServiceFactory or by
 * reflection. init must run before run or stop, since both rely on server, services and rootConfig
 * set there.
 */
package com.dorvaza.cs.gserver;

import com.dorvaza.app.BasicApplication;
import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;
import com.dorvaza.cs.gserver.config.GDatabaseGroup;
import com.dorvaza.cs.gserver.config.GSecurityGroup;
import com.dorvaza.cs.gserver.config.GServerConfig;
import com.dorvaza.cs.gserver.config.GServerRootConfig;
import com.dorvaza.cs.gserver.config.GServiceGroup;
import com.dorvaza.cs.gserver.config.GTableServiceGroup;
import com.dorvaza.cs.server.ServerImpl;
import com.dorvaza.cs.server.Service;
import com.dorvaza.cs.server.ServiceContainer;
import com.dorvaza.cs.server.adm.AdmService;
import com.dorvaza.cs.server.config.ServerRootConfig;
import com.dorvaza.cs.server.config.ServiceConfig;
import com.dorvaza.cs.server.security.SecurityMngrService;

import dorvaza.config.DefaultStorageProvider;
import dorvaza.config.Storage;
import dorvaza.config.StorageFactory;
import dorvaza.util.DPT;
import dorvaza.util.log.Log;
import dorvaza.util.log.StreamLog;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Constructor;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class GServer extends BasicApplication
{
	protected int port; // Server default port
	protected ServerImpl server; // Server main class
	protected String serverName; // Server default server name
	protected ServerRootConfig rootConfig;
	protected ServiceContainer services;
	protected String cfgName; // Configuration file name
	protected boolean standalone; /* Tell whether or not this 
instance is started as standalone or inside another application */
	protected ServiceFactory serviceFactory;
	/**
	 * Static, so a value set through setEJB is seen by every GServer in the JVM.
	 */
	private static boolean ejb;
	/**
	 * Passed to the GServerImpl only during init, so setting it after init does not reach the
	 * server already built.
	 */
	private DataSourceProvider dataSourceProvider;

	/**
	 * Defaults to standalone mode, which enables the startup notice, server.setStandalone(true)
	 * and the optional shutdown hook.
	 */
	public GServer()
	{
		this(true);
	}

	public GServer(boolean standalone)
	{
		this.standalone = standalone;
	}

	public String getAppName()
	{
		return "GServer";
	}

	/** Return the server instantiated */
	public ServerImpl getServerImpl()
	{
		return server;
	}

	public void setServiceFactory(ServiceFactory serviceFactory)
	{
		this.serviceFactory = serviceFactory;
	}

	/** Se puede setear desde afuera para manejar el data source */
	public void setDataSourceProvider(DataSourceProvider dataSourceProvider)
	{
		this.dataSourceProvider = dataSourceProvider;
	}

	public boolean init(boolean realInitialization)
	{
		super.init(realInitialization);

		// The log is enabled by default unless the log options is set
		// or the debug option is set
		if (realInitialization)
		{
			if (ContextUtils.getOption("log") == null
				&& ContextUtils.getOption("debug") == null)
			{
				Log.addLogListener(new StreamLog());
				Log.setVerboseLevel(5);
			}
		}

		// Defaults to 1099; a non-numeric gserver.port makes parseInt throw NumberFormatException
		// out of init.
		port =
			Integer.parseInt(Context.getProperty("gserver.port", "1099"));

		serverName = Context.getProperty("gserver.name", "GServer");
		if (standalone)
		{
			Log.notice(
				"Creating the server in port \""
					+ port
					+ "\" as RMI Object \""
					+ serverName
					+ "\".");
		}

		try
		{
			// The cast below needs createServerImpl to return a GServerImpl; an override returning
			// another ServerImpl type fails here with a ClassCastException that this catch does
			// not handle.
			server = createServerImpl(serverName, port);
			((GServerImpl) server).setDataSourceProvider(
				this.dataSourceProvider);
			server.setStandalone(standalone);
		}
		catch (RemoteException rex)
		{
			Log.error(
				"RMI problem during the construction of a instance: "
					+ rex.toString());
			Log.debug(rex);
			DPT.abnormal();
		}

		cfgName =
			Context.getProperty("gserver.config", "GServer.cfg");

		Log.trace(
			"Loading Configuration from: "
				+ ContextUtils.getFullPath(cfgName));

		// Registered before the services folder is read, because addExternalService opens each
		// file through StorageFactory.getStorage.
		StorageFactory.addStorageProvider(new DefaultStorageProvider());

		// Builds rootConfig and the service list first; reloadConfig then reads the same file
		// again and merges the services folder into the extensions group once more.
		startConfigReloader();
		reloadConfig();

		// Services are initialized in list order, and a failing one is only logged so the rest
		// still initialize.
		int count = services.size();
		for (int i = 0; i < count; i++)
		{
			try
			{
				((Service)services.elementAt(i)).initService();
			}
			catch (Exception ex)
			{
				Log.error(
					"Error initializing service: "
						+ ((Service)services.elementAt(i)).getName()
						+ " -> "
						+ ex);
				Log.debug(ex);
			}
		}

		Log.notice("Server initialization ready");

		return true;
	}

	public void run()
	{
		try
		{
			Log.notice("Starting the server");

			// Services start before the RMI server and get serverStarted only after it, each pass
			// in list order, with per-service failures logged and skipped.
			int count = services.size();
			for (int i = 0; i < count; i++)
			{
				try
				{
					((Service)services.elementAt(i)).start();
				}
				catch (Exception ex)
				{
					Log.error(
						"Error starting service: "
							+ ((Service)services.elementAt(i)).getName()
							+ " -> "
							+ ex);
					Log.debug(ex);
				}
			}

			server.start(standalone);

			GServerConfig gServerConfig =
				(GServerConfig) rootConfig.getServerConfig();
			GDatabaseGroup dbGroup = gServerConfig.getDatabaseGroup();
			if (dbGroup.isDatabaseEnabled())
			{
				Log.notice(
					"Server started with database enabled. Config: URL="
						+ dbGroup.getURL()
						+ " User="
						+ dbGroup.getUser());
			}
			else
			{
				Log.notice("Server started with database disabled");
			}

			for (int i = 0; i < count; i++)
			{
				try
				{
					((Service)services.elementAt(i)).serverStarted();
				}
				catch (Exception ex)
				{
					Log.error(
						"Error notifying serverStarted "
							+ "to the service: "
							+ ((Service)services.elementAt(i)).getName()
							+ " -> "
							+ ex);
					Log.debug(ex);
				}
			}

			// The hook is added only for standalone runs and only when gserver.shutdown.hook is
			// not set to false.
			if (standalone
				&& ContextUtils.getBooleanProperty(
					"gserver.shutdown.hook",
					true))
			{
				Runtime.getRuntime().addShutdownHook(
					new GServerShutdownHook());
			}
		}
		catch (Throwable th)
		{
			// Any throwable escaping startup ends the application through Context.appFinished
			// instead of leaving run.
			Log.debug(th);
			Log.error("Server Stopped");

			Context.appFinished(this);
		}
	}

	public boolean acceptMsg(Object msg)
	{
		// Rejects every message.
		return false;
	}

	public void stop()
	{
		// Passes only null, unlike the shutdown hook, which calls the two-argument shutDown with
		// true.
		server.shutDown(null);
	}

	protected ServerImpl createServerImpl(
		String serverName,
		int port)
		throws RemoteException
	{
		// Subclasses may override this, but init casts the result to GServerImpl.
		return new GServerImpl(serverName, port);
	}

	/**
	 * The administration and security services are appended before any configured extension, so
	 * they are initialized and started ahead of them.
	 */
	private void startConfigReloader()
	{
		initRootConfig();
		services = server.getServices();

		// Add services configured in the Server by Default.
		// In case they were configured, use them.
		GSecurityGroup secGroup =
			((GServerConfig) rootConfig.getServerConfig()).getSecurityGroup();
		String admService = secGroup.getAdmService();
		String secService = secGroup.getSecurityService();
		// A null class name keeps the built-in service; otherwise the configured class is built
		// under the fixed name Adm, and if creation fails no administration service is added at
		// all.
		if (admService == null)
		{
			services.addElement(new AdmService("Adm", server));
		}
		else
		{
			addService("Adm", admService);
		}

		if (secService == null)
		{
			services.addElement(
				new SecurityMngrService("SecurityMngrService"));
		}
		else
		{
			addService("SecurityMngrService", secService);
		}

		// External service files are merged into the extensions group before addServices walks it,
		// so they are instantiated together with the configured extensions.
		GTableServiceGroup tableServiceGroup = ((GServerConfig)rootConfig.
        getServerConfig()).getExtensions();
		
		loadExternalServices(tableServiceGroup);
		
		addServices(tableServiceGroup);
	}

	private void initRootConfig()
	{
		// A fresh root config bound to the server is created here and then filled from the file.
		rootConfig = new GServerRootConfig(server);
		loadConfigFile();
	}

    private void reloadConfig()
	{
		// Re-reads the file into the existing rootConfig and merges the services folder again; it
		// creates and adds no services itself.
		loadConfigFile();
		GTableServiceGroup extensions = ((GServerConfig)rootConfig.
                                    getServerConfig()).getExtensions();
		
		loadExternalServices(extensions);
	}

	private void loadConfigFile()
	{
		String fullPath = ContextUtils.getFullPath(cfgName);
		File file = new File(fullPath);
		// The file must exist and be readable; lacking write access only warns, because the same
		// configuration is saved back through getBaseName.
		if (file.exists() && file.canRead())
		{
			rootConfig.init(fullPath);

			if (!file.canWrite())
				Log.warning(
					"The configuration file " + fullPath + " is read-only.");
		}
		else
		{
			if (!file.exists())
				DPT.abnormal(
					"Unable to find configuration file: " + fullPath);
			else
				DPT.abnormal(
					"Unable to read configuration file: "
						+ fullPath
						+ ". Check read permissions on this file");
		}
	}

	private void addServices(GTableServiceGroup topGroup)
	{
		// Each table row goes through addService in row order; rows whose service cannot be
		// created are skipped.
		int size = topGroup.getServicesCount();

		for (int i = 0; i < size; i++)
		{
			addService(
				topGroup.getServiceName(i),
				topGroup.getServiceClass(i));
		}
	}

	private void addService(String name, String className)
	{
		Service service = createService(name, className);
		if (service != null)
		{
			// A service that has its own config object also gets it attached as a child of the
			// root config's services section.
			services.addElement(service);

			ServiceConfig serviceConfig = service.getServiceConfig();
			if (serviceConfig != null)
			{
				rootConfig.getServicesConfig().addChild(serviceConfig);
			}
		}
	}

	private Service createService(String name, String className)
	{
		Object[] args = null;

		try
		{
			Service service = null;

			// The factory gets the first chance, even for empty names; a null result falls through
			// to reflection, and a ServerException it throws is caught below and yields null.
			if (serviceFactory != null)
			{
				service = serviceFactory.createService(server, name, className);
				if (service != null)
					return service;
			}

			// Validation guards only the reflective path, which needs both a non-empty name and a
			// non-empty class name.
			if (name == null
				|| name.length() == 0
				|| className == null
				|| className.length() == 0)
			{
				Log.error(
					"Invalid arguments for service: name='"
						+ name
						+ "', class='"
						+ className
						+ "'");
				return null;
			}

			// Loaded and initialized through the thread's context class loader, so classes visible
			// only to that loader can be services.
			Class serviceClass =
				Class.forName(
					className,
					true,
					Thread.currentThread().getContextClassLoader());
			Log.debug(
				"Service class is: "
					+ serviceClass
					+ " ServiceClassLoader is: "
					+ serviceClass.getClassLoader()
					+ " ContextClassLoader is: "
					+ Thread.currentThread().getContextClassLoader());

			// Constructors are tried in order (String), (String, ServerImpl), then no-arg. For
			// example, a class with only a (String, ServerImpl) constructor fails the first
			// lookup, which is logged at debug, and is built with args {name, server}.
			Constructor constructor = null;
			try
			{
				constructor =
					serviceClass.getConstructor(
						new Class[] { stringClass == null?(stringClass =
							classForName("java.lang.String")):stringClass
						}
					);
				args = new Object[] { name };
			}
			catch (Exception exp)
			{
				Log.debug(
					"Constructor with a String argument not found for class "
						+ className);
			}
			if (constructor == null)
			{
				try
				{
					constructor =
						serviceClass.getConstructor(
							new Class[] {
								stringClass == null?(stringClass =
								classForName("java.lang.String")):stringClass,
								serverImplClass == null ? (serverImplClass =
								classForName("com.dorvaza.cs.server.ServerImpl")):serverImplClass }
						);
					args = new Object[] { name, server };
				}
				catch (Exception exp)
				{
					Log.debug(
						"Constructor with a String and a ServerImpl arguments not found for class "
							+ className);
				}
			}
			// With the no-arg constructor the service sets its own name, which may differ from the
			// configured one, so the name it reports is logged.
			if (constructor == null)
			{
				service = (Service) serviceClass.newInstance();
				Log.debug(
					"Using default constructor for service "
						+ name
						+ ". Installed with the name: '"
						+ service.getName()
						+ "'");
			}
			else
			{
				service = (Service) constructor.newInstance(args);
			}
			Log.trace(
				"Successful instantiation for service '" + name + "'");
			return service;
		}
		catch (Exception ex)
		{
			// Any failure, from class loading to a throwing constructor, is logged and turned into
			// null, which addService ignores.
			Log.debug(ex);
			Log.error(
				"Unable to instantiate service '"
					+ name
					+ "' using class '"
					+ className
					+ "'. Exception: "
					+ ex);
		}
		return null;
	}

	private void loadExternalServices(GTableServiceGroup topServGroup)
	{
		// The folder is resolved through ContextUtils.getFullPath; if it is absent or not a
		// directory nothing is merged.
		File servicesFolder =
			new File(ContextUtils.getFullPath("services"));
		if (!servicesFolder.exists() || !servicesFolder.isDirectory())
		{
			return;
		}

		File[] files = servicesFolder.listFiles(new FilenameFilter()
		{
			public boolean accept(File dir, String name)
			{
				return name.endsWith(".properties");
			}
		});
		
		// Sorting by file name fixes the merge order, which decides the winner when two files
		// declare the same service name; names compare case-sensitively, so Zeta.properties sorts
		// before alpha.properties.
		int count = files == null ? 0 : files.length;
		//Ordena los archivos de services por nombre
		//para que se carguen en un orden fijo
		sortFiles(files);

		for (int i = 0; i < count; i++)
		{
			addExternalService(topServGroup, files[i]);
		}
	}

	private void addExternalService(
		GTableServiceGroup topServGroup,
		File file)
	{
		// Each file is read into a new detached service group through the FILE storage type.
		Storage storage =
			StorageFactory.getStorage("FILE", file.getAbsolutePath());
		GServiceGroup servGroup = new GServiceGroup(null);
		storage.read(servGroup);

		// A file is merged only if it names both a service and a class and that name is not yet in
		// the group, so entries from the config file or an earlier-sorted file take precedence.
		if (servGroup.getServiceName() != null
			&& servGroup.getServiceClass() != null
			&& !hasService(topServGroup, servGroup.getServiceName()))
		{
			Log.debug(
				"Adding external service from: "
					+ file
					+ ". Service: "
					+ servGroup.getServiceName()
					+ " Class: "
					+ servGroup.getServiceClass());
			topServGroup.add(servGroup);
		}
	}

	private static boolean hasService(
		GTableServiceGroup topServGroup,
		String serviceName)
	{
		// Linear scan by exact, case-sensitive name; a null group vector counts as empty.
		Vector v = topServGroup.getGroups();
		int count = v == null ? 0 : v.size();
		for (int i = 0; i < count; i++)
		{
			String currName = ((GServiceGroup) v.elementAt(i)).getServiceName();
			if (currName != null && currName.equals(serviceName))
			{
				return true;
			}
		}
		return false;
	}

	// Ordena un arreglo de archivos alfabeticamente
	private static void sortFiles(File[] theArray)
	{
		// Arrays.asList is backed by theArray, so sorting the list reorders the array in place.
		List Lista = Arrays.asList(theArray);
		Collections.sort(Lista, new Comparator()
		{
			public boolean equals(Object sort)
			{
				return (sort == this);
			}
			public int compare(Object object1, Object object2)
			{
				File F1 = (File) object1;
				File F2 = (File) object2;
				return F1.getName().compareTo(F2.getName());
			}
		});
		
		Lista.toArray(theArray);
	}
    
    private class GServerShutdownHook extends Thread
	{
		/**
		 * Runs at JVM exit; any throwable from shutDown is logged here so it does not escape the
		 * hook thread.
		 */
		public void run()
		{
			Log.notice("GServer: Running Shutdown Hook");
			try
			{
				server.shutDown(null, true);
			}
			catch (Throwable th)
			{
				Log.debug(th);
				Log.error(
					"Throwable error stopping GServer: " + th);
			}
		}
	}

	/**
	 * Saves the server's root configuration, serialized against other synchronized calls on this
	 * GServer.
	 */
	synchronized void getBaseName()
	{
		Log.debug("GServer: Saving configuration file");
		server.saveRootConfig();
	}
    
    public static void setEJB(boolean value)
	{
		ejb = value;
	}
    
	public static boolean isEJB()
	{
		return ejb;
	}
    
    /**
     * Cached Class objects for createService's constructor lookups, filled lazily on first use.
     */
    static Class stringClass, serverImplClass;
	
    /**
     * Turns a missing class into NoClassDefFoundError, an Error, which the Exception handlers in
     * createService do not catch.
     */
    static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
