/*
 * Serves one remote administration client by forwarding each call to the shared O3AdmService,
 * passing along the session's task monitor so that failed lookups report warnings to it.
 * Configuration reads and writes go through the service's config tree, and cube availability and
 * cube settings go through the Cube service. Server profiling file names come from the Profiler
 * service config and pass through ProfilerService.proccessFileName before being returned.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.ServerImpl;
import com.dorvaza.cs.server.UnavailableServiceException;

import dorvaza.config.Config;
import dorvaza.config.Group;
import dorvaza.config.RemoteConfig;
import dorvaza.config.RemoteConfigImpl;
import dorvaza.o3.schema.O3Exception;
import dorvaza.olap.mdserver.config.CubeVO;
import dorvaza.olap.mdserver.config.ProfilingConfigVO;
import dorvaza.olap.mdserver.log.ProfilerService;
import dorvaza.util.log.Log;

import java.rmi.RemoteException;
import java.util.List;

public class O3AdmSessionImpl extends BasicO3AdmSessionImpl 
                              implements O3AdmSession{
  
  /**
   * Kept with its concrete type so that O3-specific methods such as getCubeParams can be called
   * without casts.
   */
  protected O3AdmService service;
  
  public O3AdmSessionImpl(ClientImpl cli, ServerImpl s, O3AdmService service) throws RemoteException{
    super(cli, s, service);
    this.service=service;
  }

  public synchronized void close() throws RemoteException{
    super.close();
    // Saves the O3 configuration after the base close, so changes made with setValue during the
    // session are saved when the session closes.
    service.saveO3Configuration();
  }


  public synchronized RemoteConfig getConfig(String categoryPath) throws RemoteException {

    Config cfg;
    
    try {
      cfg = service.getO3Config(categoryPath, taskMonitor);
      // A null from the service means the root config or the path is missing; a warning has
      // already gone to the task monitor.
      if (cfg==null){
        return null;
      }
      return new RemoteConfigImpl(cfg);     
    } catch(RuntimeException roe) {
      // Runtime failures are logged at debug level and rethrown unchanged to the remote caller.
      Log.debug(roe);
      throw roe;
    }     
  }
   
  /**
   * return a group of params passed by name and the category
   * @param category The category that pertain the config
   * @param groupName  The name of the group
   */  
  public Group getParams(String category, String groupName ) 
    throws RemoteException{
    
    return service.getParams(category, groupName, taskMonitor);
  }
  
  /**
   * Get the value of a given variable
   * @param category The category that pertain the config
   * @param groupName  The name of the group
   * @param name  The name of the variable
   */  
  public Object getValue (String category, String groupName, String name)
    throws RemoteException{
    
    // Returns null when the config or group is missing, so a null result doesn't tell an absent
    // group from a null value.
    return service.getValue(category, groupName, name, taskMonitor);
  }
  
  /**
   * Set the value of a given variable
   * @param category The category that pertain the config
   * @param groupName  The name of the group
   * @param name  The name of the variable
   * @param value to set
   */  
  public void setValue (String category, String groupName, String name, Object value) 
  throws RemoteException, java.beans.PropertyVetoException{
    // If the config or group is missing, this only warns on the task monitor and sets nothing.
    service.setValue(category, groupName, name, value, taskMonitor);
  }

  public void setCubeAvailable (String cubeName, boolean a) 
  throws RemoteException, O3Exception{
    service.setCubeAvailable(cubeName, a);
  }

  public void setCubeProfSuspend(boolean b, String cubeName) 
  throws RemoteException, O3Exception{
    // Throws O3Exception when the Cube service isn't running.
    getCubeParams(cubeName).setCubeProfilingSuspended(b);  
  }

  public void setServerProfSuspend (boolean b) 
  throws RemoteException, O3Exception{
    // Throws O3Exception when the Profiler service is unavailable.
    service.getProfilerService().setServerProfSuspend(b);
  }
  
  public boolean isCubeAvailable(String cubeName) 
  throws RemoteException, O3Exception{
    return service.isCubeAvailable(cubeName);
  }  
  
  public String getCubeURL(String cubeName) 
  throws RemoteException, O3Exception{
    return getCubeParams(cubeName).getURL();
  }  

  public String getCubeProfFileName(String cubeName) 
  throws RemoteException, O3Exception{
    return ProfilerService.proccessFileName(getCubeParams(cubeName).getCubeProfilingFileName());
  }  
  
  public String getSrvAuditFileName() 
  throws RemoteException, O3Exception{
    return ProfilerService.proccessFileName(getServerProfParams().getAuditProfFileName());
  }  
  
  public String getSrvCubesFileName() 
  throws RemoteException, O3Exception{
    return ProfilerService.proccessFileName(getServerProfParams().getCubeAccessProfFileName());
  }  
  
  public String getSrvO3CubeServiceFileName() 
  throws RemoteException, O3Exception{
    return ProfilerService.proccessFileName(getServerProfParams().getCubeServiceProfFileName());
  }  
  
  public String getSrvSessionsFileName() 
  throws RemoteException, O3Exception{
    return ProfilerService.proccessFileName(getServerProfParams().getSessionProfFileName());
  }  

  
  /**
   * @see O3AdmSession
   */
  public List getAvailableCubes(String[] names) throws RemoteException{
    try{
      // Both failure kinds are wrapped in RemoteException with the cause kept, since the interface
      // declares only RemoteException for this method.
      return ((CubeService)getService("Cube")).getAvailableCubes(names);
    }catch (UnavailableServiceException ex){
      throw new RemoteException("Error while retrieving the available cubes. View service not found. ", ex);
    }catch(O3Exception ex){
      throw new RemoteException("Error while retrieving the available cubes. O3Exception: "+ex, ex);
    }    
  }


  protected CubeVO getCubeParams(String cubeName) throws O3Exception{
    return service.getCubeParams(cubeName);
  }  
  
  protected ProfilingConfigVO getServerProfParams() throws O3Exception{
    return service.getProfilerService().getProfilingConfig();
  }  

  protected ServerCacheConfig getRunningCubes(){
    // Walks from the root config to the cube service config and then to its running-cubes config.
    return service.getServerConfiguration().getCubeServiceConfig().getRunningCubesConfig();
  }
}
