/*
 * Hosts the O3 server service and wires its configuration, security organization, statistics and
 * sibling services. Setting the service container loads O3Server.cfg and builds the organization
 * from whichever security service is registered. start() then checks the organization and license,
 * hands the service container and RBAC service to the services configuration, and looks up the
 * cube and admin services. serverStarted() may then launch a network commander thread. Fields
 * filled by one step are read by later steps, so this call order matters.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.app.ContextUtils;
import com.dorvaza.cs.Session;
import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.ServerImpl;
import com.dorvaza.cs.server.Service;
import com.dorvaza.cs.server.ServiceContainer;
import com.dorvaza.cs.server.UnavailableServiceException;
import com.dorvaza.cs.server.stats.Stats;
import com.dorvaza.cs.server.stats.StatsSet;
import com.dorvaza.rbac.service.RBACSecurityMngrService;
import com.dorvaza.rbac.service.RBACService;

import dorvaza.config.StorageFactory;
import dorvaza.olap.OlapApp;
import dorvaza.olap.app.O3App;
import dorvaza.olap.app.SimpleApp;
import dorvaza.olap.config.DefaultStorageProvider;
import dorvaza.olap.mdserver.license.ServerLicenseVerifier;
import dorvaza.olap.mdserver.log.DateUtilities;
import dorvaza.olap.mdserver.net.CommanderThread;
import dorvaza.olap.mdserver.organization.O3Organization;
import dorvaza.olap.mdserver.organization.rbac.O3OrganizationRBACImpl;
import dorvaza.util.DPT;
import dorvaza.util.log.Log;
import dorvaza.util.task.TaskContainer;
import dorvaza.util.task.TaskMonitor;

import java.rmi.RemoteException;

public class O3Service extends Service {
   protected boolean rbacEnabled = false;
   protected RBACService rbacService = null;
   protected Stats stats;

   protected ServerImpl server;
   protected O3Organization organization;
   protected ServicesConfig servicesConfig;
   protected ServerRootConfig rootConfig;
   protected com.dorvaza.cs.server.config.ServiceConfig o3SrvCfg;
   
   protected CubeService cubeService;
   protected O3AdmService o3AdmService;

   private static String serviceName = OlapApp.NAME + "Service";
   private static String netCommanderProperty = "o3.net.commander";

   static {
      // Runs once, when the class is loaded, before any instance exists.
      DateUtilities.init();
   }

   /**
    * Instantiates a new o3 service.
    *
    * @param name             the name
    * @param serverImpl         the server
    */
   public O3Service(String name, ServerImpl serverImpl)
   {
      super(name);

      server = serverImpl;
      stats  = new Stats();

      // The service starts out not accepting requests.
      setAccepting(false);
      goToStatus(3, null);
   }

   /** Gets the stats.
   *
   * @param monitor the monitor
   *
   * @return the stats
   */
   public StatsSet getStats(TaskMonitor monitor)
   {
      StatsSet statsSet = new StatsSet();

      // Values are recalculated before the snapshot is added, so callers see current figures; the
      // monitor argument is not used.
      stats.calcActualValues();
      statsSet.addEntry("Stats", stats);

      return statsSet;
   }
   
   public Session getNewSession(ClientImpl client, Object object, TaskContainer taskContainer) throws RemoteException {
      return null;
   }
	

   /**
    * Start.
    */
   public void start()
   {
      // Set by createOrganization during setServiceContainer, so it is null if no usable security
      // service was found.
      if (organization == null){
    	  DPT.abnormal("Can't start the O3 Service, O3 Organization is null");
      }
      
      if (!new SimpleApp(3, serviceName).init(false)){
    	 DPT.abnormal("Can't start the O3 Service, license error");
      }
      
      ServerLicenseVerifier.init(O3App.getLicenseVerifier().getLicenseInfo().getMaxClients());
      
      // Services configuration is optional; without it, neither the container nor the RBAC service
      // is passed on.
      if (servicesConfig != null) {
          servicesConfig.setServices(serviceContainer);
          if (rbacService != null) 
        	  servicesConfig.getSecurityConfig().setRBACService(rbacService);
      }

      // The cube and admin services are looked up only when a stats section exists; otherwise
      // cubeService and o3AdmService stay null and their getters return null.
      int i = rootConfig.getChildIndex(O3ServerConstants.STATS_CONFIG);
      if (i != -1) {
         String errMsg = null;
         try {
            // errMsg is set before each lookup so the catch names the service that failed; if Cube
            // is found but O3Adm is missing, the O3Adm message is reported.
            errMsg = "Can't start the O3 Service, can't set the Server Cache. Cube Service not found: " +
                     O3ServerConstants.CUBE_SERVICE;
            cubeService = (CubeService) serviceContainer.getService(O3ServerConstants.CUBE_SERVICE);                        
            ((ServerStatsConfig) rootConfig.getChild(i)).setCache(cubeService.getCache());
            
            errMsg = "Can't start the O3 Service. O3Adm Service not found: " +O3ServerConstants.ADM_SERVICE;
            o3AdmService=(O3AdmService)serviceContainer.getService(O3ServerConstants.ADM_SERVICE);
      
         }
         catch (UnavailableServiceException e) {
            DPT.abnormal((errMsg == null) ? e.getMessage() : errMsg);
         }
      }
   }

   /**
    * Server started.
    */
   public void serverStarted()
   {
	  startNetCommander();
   }

   /**
    * Sets the service container.
    *
    * @param serviceContainer             the new service container
    */
   public synchronized void setServiceContainer(ServiceContainer serviceContainer)
   {
      super.setServiceContainer(serviceContainer);
      // Configuration is reloaded on every container change, because it depends on the services
      // that container holds.
      loadConfiguration();
   }


   public O3Organization getO3Organization() {
      return organization;
   }  

   public CubeService getO3CubeService() {
      return cubeService;
   }  
   
   public O3AdmService getO3AdmService() {
	   return o3AdmService;
   }

   public com.dorvaza.cs.server.config.ServiceConfig getServiceConfig(String serviceName)
   {
      if (serviceName == null) {
         Log.warning("Can't get the service config, null service name");
         return null;
      }
      else if (serviceName.equals(O3ServerConstants.CUBE_SERVICE)) {
         return servicesConfig.getCubeServiceConfig();
      }
      else {
         Log.warning("Can't get the service config, unknown service name: " + serviceName);
         return null;
      }
   }

   public ServicesConfig getServicesConfig() {
      return servicesConfig;
   }

   public ServerRootConfig getO3RootConfig() {
      return rootConfig;
   }

   public void saveO3Config() {
      Log.trace("Saving O3 Configuration");

      // While saving, children are attached to servicesConfig so they are saved under it, then
      // reattached to o3SrvCfg. Both steps are skipped when o3SrvCfg is null.
      if (o3SrvCfg != null) {
         for (int i = 0, count = servicesConfig.getChildsCount(); i < count; ++i) {
             servicesConfig.getChild(i).setParent(servicesConfig);
         }
      }

      rootConfig.save();

      if (o3SrvCfg != null) {
         for (int i = 0, count = servicesConfig.getChildsCount(); i < count; ++i) {
            servicesConfig.getChild(i).setParent(o3SrvCfg);
         }
      }

   }

   private void loadConfiguration() {
	  // Runs first so the organization reflects the current container's security service.
	  createOrganization();
      rootConfig = new ServerRootConfig();
      StorageFactory.addStorageProvider(new DefaultStorageProvider());

      String configFile = ContextUtils.getFullPath("O3Server.cfg");
      Log.phase("Loading O3 Service Configuration from: " + configFile);
      rootConfig.init(configFile);

      // Both the services and clients sections are optional; getChildIndex returns -1 when a
      // section is absent.
      int i = rootConfig.getChildIndex(O3ServerConstants.SERVICES_CONFIG);
      if (i != -1) {
        servicesConfig = (ServicesConfig) rootConfig.getChild(i);
      }

      i = rootConfig.getChildIndex(O3ServerConstants.CLIENTS_CONFIG);
      if (i != -1) {
        ((ClientContainerConfig) rootConfig.getChild(i)).setContainer(server.getClients());
      }
    }
    
    private void createOrganization() {
        // Both fields are cleared first so a reload never keeps an organization from a previous
        // container.
        rbacService = null;
        organization = null;
        Log.phase("Creating the O3 Organization...");
        try {
           Service srv = serviceContainer.getService(O3ServerConstants.SECURITY_SERVICE);
           // With RBAC security, the organization wraps the separately registered RBAC service,
           // which start() also passes to the security config.
           if ((Object) srv instanceof RBACSecurityMngrService) {
              rbacService = (RBACService) (Object) serviceContainer.getService(RBACService.RBAC_SERVICE_NAME);
              organization = new O3OrganizationRBACImpl(
                 rbacService
              );
           }
           else if (srv instanceof LocalSecurityMngr) {
              // A local security manager serves as the organization itself.
              organization = (O3Organization) srv;
           }
           else {
              Log.error("Can't create the O3 Organization. Unknown Security Service: " + srv.getName());
           }
        }
        catch (UnavailableServiceException e) {
           Log.error("Can't create the O3 Organization. Can't get the Security Service: " + e.getMessage());
        }

        if (organization != null) {
           Log.notice("O3 Organization created successfully(Impl: " + organization.getClass().getName() + ")");
        }
     }

    
    private void startNetCommander(){
  	  // Disabled unless the o3.net.commander property is true; it defaults to false.
  	  if (!ContextUtils.getBooleanProperty(netCommanderProperty,false)) return;
        Log.notice("Creating O3Service Net Commander...");
        try {
           Thread commander = new CommanderThread(this);
           commander.start();
        }
        catch (Exception ex) {
           Log.error("Can't start the O3Service net commander. " + ex.getMessage());
           // A failed start is only logged; no retry is made, and the success notice is skipped.
           return;
        }
        Log.notice("O3Service net commander started successfully.");
    }
}
