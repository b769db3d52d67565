/*
 * Configuration model for one service, holding a single ServiceGroup that shows the service's
 * status as text. setService copies the current status into that group. Applying a group with the
 * same name as that group asks the service to move to the chosen status, using a new TaskMonitor.
 */
package com.dorvaza.cs.server.config;

import com.dorvaza.cs.server.Service;

import dorvaza.config.BasicConfig;
import dorvaza.config.Group;
import dorvaza.util.log.Log;
import dorvaza.util.task.TaskMonitor;

import java.beans.PropertyVetoException;

/**
 * Provides a configuration model for a service
 * @see BasicConfig
 * @see ServicesConfig
 */

public class ServiceConfig extends BasicConfig {

  protected Service service;
  protected ServiceGroup srvGroup;
  public static final boolean DEBUG = false;

  public ServiceConfig( String getName ){
    super( getName );
    srvGroup = getNewServiceGroup();
    addGroup( srvGroup );
  }

  public ServiceConfig( Service service ) {
    this( service, service.getName());
  }

  public ServiceConfig( Service service , String getName ){
    this( getName );
    setService( service );
  }

  public void setService(Service service) {
    this.service = service;
    srvGroup.setStatus(service.getStatus());
  }

  public Service getService(){
    return service;
  }

  /**
   * The superclass apply runs first, and a status change is requested only for the group named
   * like srvGroup; service must already be set, because it is dereferenced here.
   */
  public void apply( Group g )
      throws PropertyVetoException {

    if ( g == null )
      Log.error("Applying null group");
    super.apply( g );
    if (g.getName().equals(srvGroup.getName())) {
      // Change the status
      service.goToStatus( ((ServiceGroup) g).getStatus(),
                           new TaskMonitor() );
    }
  }

  /**
   * Removes the child al position idx
   * @param idx
   */
  public void removeChild( int idx ) {
    // A child is dropped only when isRemoveableChild allows it; otherwise the call does nothing.
    if(isRemoveableChild(idx)) {
      childs.removeElementAt(idx);
    }
  }

  protected ServiceGroup getNewServiceGroup() {
    // Starts Down until setService sets the real status.
    return new ServiceGroup( name, Service.SRV_DWN );
  }

}
