/*
 * Service configuration node whose service group factory returns this package's ServiceGroup,
 * created with the node's name and Service.SRV_DWN.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.Service;

public class ServiceConfig extends com.dorvaza.cs.server.config.ServiceConfig {

 public ServiceConfig(String name){
   super(name);
 }

 public ServiceConfig(Service service){
  super(service);
 }

 protected com.dorvaza.cs.server.config.ServiceGroup getNewServiceGroup(){
  return new ServiceGroup(name,Service.SRV_DWN);
 }

}
