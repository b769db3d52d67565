package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.ServerImpl;
import com.dorvaza.cs.server.UnavailableServiceException;
import com.dorvaza.cs.server.adm.AdmSession;
import com.dorvaza.cs.server.adm.ShutDownTask;

import dorvaza.config.Config;
import dorvaza.config.Group;
import dorvaza.o3.schema.O3Exception;
import dorvaza.olap.mdserver.config.CubeVO;
import dorvaza.olap.mdserver.log.ProfilerService;
import dorvaza.util.task.Monitor;
import dorvaza.util.task.Task;
import dorvaza.util.task.TaskMonitor;

import java.rmi.RemoteException;

public class O3AdmService extends BasicO3AdmService {

  public O3AdmService(String name, ServerImpl server) {
    super(name,server);
  }
  
  /**
   * Set a Cube as available.
   */
  public synchronized void setCubeAvailable (String cubeName, boolean a)
  throws O3Exception{
    // Each cube call goes through the "Cube" service; when it is not running the failure is
    // reported as O3Exception.
    try {
      ((CubeService)serviceContainer.getService("Cube")).setCubeAvailable(cubeName,a);
    }catch (UnavailableServiceException ex){
      throw new O3Exception ("Unable to stop the cube: The service is not running");
    }
  }  
  
  /**
   * Get the Cube availability
   */
  public synchronized boolean isCubeAvailable(String cubeName)
    throws O3Exception {
    try {
      return ((CubeService)serviceContainer.getService("Cube")).isCubeAvailable(cubeName);
    }catch (UnavailableServiceException ex){
      throw new O3Exception ("Unable to get cube availability: The service is not running");
    }
  }  

  /**
   * Get the profiling params of a Cube
   */
  public CubeVO getCubeParams(String cubeName) throws O3Exception {
    try {
      // Returns the cube entry from the live server config, so changes made to it, such as the
      // profiling suspend flag, act on that config directly.
      return ((CubeService)serviceContainer.getService("Cube")).getO3ServerConfig().getCubeInfo(cubeName);
    }catch (UnavailableServiceException ex){
      throw new O3Exception ("Unable to get cube info: The service is not running");
    }
  }  
  
  public ProfilerService getProfilerService() throws O3Exception{
  	try{
  		return (ProfilerService)serviceContainer.getService("Profiler");
  	}catch (UnavailableServiceException ex){
  		throw new O3Exception ("Unable to get profile service");
  	}
  }
    
  /**
   * Retorna la configuracion del servidor.
   */
  public ServerRootConfig getServerConfiguration(){
    
    return o3Service.getO3RootConfig();  
  }
  
  /**
   * Saves the O3Server configuration.
   */
  public void saveO3Configuration(){
    o3Service.saveO3Config();
  }
   
  
   /**
   * return the proper configuration passed by name
   * @param name The name of the config was loaded in memory
   */  
  public Config getO3Config(String name, TaskMonitor tm) {
    Config ret;
    // Held while the root config is read; the flag is taken again by the getParams, getValue and
    // setValue callers that nest inside it.
    admFlag.get();
    try {
      Config o3cs = o3Service.getO3RootConfig();   

      // A null root config is reported like a missing path: a warning and a null config.
      if (o3cs==null) {
        Monitor.warning(tm,"Unknown Config object: "+name);
        return null;
      }    
      ret = o3cs.getChild(name);

      if (ret==null) {
        Monitor.warning(tm,"Config  path not found: "+name);
      }
    } finally{
      admFlag.free();
    }

    return ret;
  }

  /**
   * return a group of params passed by name
   * @param configName  The name of the config was loaded in memory
   * @param groupName  The name of the group
   * @param tm  TaskMonitor
   */  
  public Group getParams(String configName, String groupName, TaskMonitor tm){
    
    Config cfg;
    Group group;
    
    admFlag.get();
    // The flag is freed in finally, so every early null return releases it.
    try {
      
      cfg = getO3Config(configName, tm);
      if (cfg==null) {
        return null;
      }
      group = cfg.getGroup(groupName);
      if (group==null){
        // Returns null instead of throwing, so remote callers must check for null.
        Monitor.warning(tm,"Unknown ParamGroup : \""+groupName+"\" in config set \""+configName+"\".");
        return null;
      }
    
    } finally{
      admFlag.free();
    }
    
    return group;    
  }

  /**
   * Get the value of a given variable
   * @param configName  The name of the config was loaded in memory
   * @param groupName  The name of the group
   * @param name  The name of the variable
   * @param tm  TaskMonitor
   */  
  public Object getValue (String configName, String groupName, String name, TaskMonitor tm){
    
    Group group;
    
    admFlag.get();
    try {
      
      group = getParams(configName, groupName, tm);
      // A missing config or group yields null, the same as a missing variable.
      if (group==null){        
        return null;
      }
      
      return group.getValue(name);
    
    }finally{
      admFlag.free();
    } 
  }
  
  
  /**
   * Set the value of a given variable
   * @param configName  The name of the config was loaded in memory
   * @param groupName  The name of the group
   * @param name  The name of the variable
   * @param value value to set
   * @param tm  TaskMonitor
   */  
  public void setValue (String configName, String groupName, String name, Object value, TaskMonitor tm) 
  throws java.beans.PropertyVetoException{
    Group group;
    admFlag.get();
    try {
      
      group = getParams(configName, groupName, tm);
      // When the config or group is missing, the value is silently dropped and only a warning goes
      // to the monitor.
      if (group!=null){
        group.setValue(name, value);
      }
    
    }finally{
      admFlag.free();
    } 
  }
  
  
  public synchronized void shutDown(TaskMonitor tm, int sec){
    
    Task t;
    
    t=new ShutDownTask(sec, tm, server);
    
    // Both configs are written before the task starts, so they are saved even if the shutdown runs
    // right away.
    server.saveRootConfig();
    o3Service.saveO3Config();
    
    t.start();
  }
  
  protected AdmSession createNewSession(ClientImpl cli) throws RemoteException{
    // Every admin client gets its own session bound to this service.
    return new O3AdmSessionImpl(cli, server, this);
  }
}
