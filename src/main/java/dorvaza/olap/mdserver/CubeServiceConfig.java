/*
 * Configuration node for the cube service. It always holds a roll of server cube configurations,
 * and once a service is attached it also adds a child that configures the running cube cache.
 * setServices looks up the "Cube" service before passing the container to the roll, and both apply
 * and setService cast the service to CubeService. apply pushes the configured cache size into the
 * live cache.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.Service;
import com.dorvaza.cs.server.ServiceContainer;
import com.dorvaza.cs.server.UnavailableServiceException;

import dorvaza.config.Group;
import dorvaza.olap.mdserver.organization.O3Organization;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.task.BusyFlag;

import java.beans.PropertyVetoException;

public class CubeServiceConfig extends ServiceConfig{
  ServerCubeRoll roll;
  ServerCacheConfig runningCubesConfig;
  /**
   * Replaced by the service's admin flag in setService.
   */
  BusyFlag busyFlag=new BusyFlag();
	
  public final static boolean DEBUG=false;	
   public static I18N i18n = new I18N(
    "dorvaza.olap.mdserver.msg.Config");
  
  public static String DEFAULT_NAME="Cubes";			
  public CubeServiceConfig(String name){
    super(name);
    roll=new ServerCubeRoll(ServerCubeRoll.DEFAULT_NAME);
    roll.setLabel(i18n.getString("ServerCubes"));
    addChild(roll);
  }
	
  public void apply(Group group) throws PropertyVetoException{
    super.apply(group);
    // Only a group whose name matches the service group resizes the cache.
    if(group.getName().equals(srvGroup.getName())){
      int size = ((ServiceGroup)group).getCubesCacheSize();
      ((CubeService)service).getCache().setCacheSize(size);
    }
  }
   
  public int getCubesCacheSize(){
    return((ServiceGroup)srvGroup).getCubesCacheSize();
  }

  public ServerCubeConfig getServerCubeConfig(String name){
    return roll.getCubeConfig(name);
  }

  /**
   * Children of this node can never be removed.
   */
  public boolean isRemoveableChild(int idx){
    return false;
  }

  public void setService(Service service){
    super.setService(service);
    busyFlag=service.admFlag;
    busyFlag.get();
    // The flag is released in finally, so a failure while building the cache child does not leave
    // it held.
    try {
      addChild(runningCubesConfig=new ServerCacheConfig(((CubeService)service).getCache(),busyFlag));
    } finally {
      busyFlag.free();
    }
  } 

  public void setServices(ServiceContainer serviceContainer){
    try {
      // If the lookup fails the roll is not given the container, and the error is only logged.
      setService(serviceContainer.getService("Cube"));
      roll.setServices(serviceContainer);
    } catch (UnavailableServiceException e){
      Log.debug(e.getMessage());
      Log.error("Can not found the service");
    }
  }

  public void setO3Organization(O3Organization organization){
    roll.setO3Organization(organization);
  }

  public ServerCubeRoll getRoll(){
    return roll;
  }

  public ServerCacheConfig getRunningCubesConfig(){
    return runningCubesConfig;
  }
}
