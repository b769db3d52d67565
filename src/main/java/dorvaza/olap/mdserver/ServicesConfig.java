/*
 * Services section of the server configuration. The constructor builds a fixed set of children
 * (cube service, local security, rules, profiler), each with a localized label, and links a
 * RolesManager to the security config both ways. setServices is called later with the running
 * service container: it passes the container to the cube and profiler configs and looks up the
 * security and storage services by name. A missing service is logged as a warning and leaves that
 * link unset instead of failing.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.ServiceContainer;
import com.dorvaza.cs.server.UnavailableServiceException;
import com.dorvaza.cs.server.security.SecurityMngrService;

import dorvaza.olap.mdserver.log.ProfilerConfig;
import dorvaza.olap.mdserver.rules.CubeRulesConfig;
import dorvaza.olap.mdserver.rules.RuleConfig;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;

public class ServicesConfig extends com.dorvaza.cs.server.config.ServicesConfig {
  public static I18N i18n = new I18N("dorvaza.olap.mdserver.msg.Config");

  protected CubeServiceConfig cubeServiceConfig = new CubeServiceConfig(CubeServiceConfig.DEFAULT_NAME);
  protected LocalSecurityConfig securityConfig;
  protected RolesManager rolesManager;
  protected StorageService storageService;
  protected RuleConfig ruleCfg;
  protected ProfilerConfig profilerCfg;

  public ServicesConfig(String name){
   super(name);
   cubeServiceConfig.setLabel(i18n.getString(CubeServiceConfig.DEFAULT_NAME));
   addChild(cubeServiceConfig);
   securityConfig = new LocalSecurityConfig("Security");
   securityConfig.setLabel(i18n.getString("Security"));
   addChild(securityConfig);
   ruleCfg = new RuleConfig("RuleConfig");
   ruleCfg.setLabel(CubeRulesConfig.i18n.getString("Rules"));
   addChild(ruleCfg);

   // Roles manager
   rolesManager = new RolesManager(securityConfig);
   securityConfig.setRolesManager(rolesManager);

   // Profiler
   profilerCfg = new ProfilerConfig(ProfilerConfig.DEFAULT_NAME);
   profilerCfg.setLabel(ProfilerConfig.i18n.getString("Profiler"));
   addChild(profilerCfg);
  }

  public CubeServiceConfig getCubeServiceConfig(){
    return cubeServiceConfig;
  }

  public LocalSecurityConfig getSecurityConfig(){
    return securityConfig;
  }
  
  public RuleConfig getRuleConfig(){
    return ruleCfg;
  }



  public ProfilerConfig getProfilerConfig(){
   return profilerCfg;
  }

  /**
   * Returns false for every index, so no child of this section can be removed.
   */
  public boolean isRemoveableChild(int i){
    return false;
  }

  public void setServices(ServiceContainer services) {
    cubeServiceConfig.setServices(services);
    profilerCfg.setServices(services);

    try {
      // The security manager is linked only when it is the local implementation; any other kind is
      // silently ignored.
      SecurityMngrService smService = (SecurityMngrService) services.getService("SecurityMngrService");
      // TODO: hacer más elegate esta pregunta.
      if (smService instanceof LocalSecurityMngr){
        LocalSecurityMngr localSmService = (LocalSecurityMngr)smService;
        securityConfig.setSecurityMngr(localSmService);
      }
    }
    catch (UnavailableServiceException ex) {
      // no hay servicio de seguridad
      Log.warning("Security Service not found");
    }
    try {
      // Stays null when the Storage service is not found.
      storageService = (StorageService) services.getService("Storage");
    }
    catch (UnavailableServiceException ex) {
      // no hay servicio de almacenamiento
      Log.warning("Storage Service not found");
    }
  }

  public RolesManager getRolesManager() {
    return rolesManager;
  }
 

}
