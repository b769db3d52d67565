/*
 * Root of the server configuration tree. It overrides the base class factory methods so that the
 * server, services, clients and stats nodes are built from this package's subclasses, each with a
 * label read from the o3server message bundle. The two getters reach into the services node and
 * rely on that node having come from getNewServicesConfig, because they cast it to this package's
 * ServicesConfig.
 */
package dorvaza.olap.mdserver;

import dorvaza.util.I18N;

public class ServerRootConfig extends com.dorvaza.cs.server.config.ServerRootConfig {

  public static I18N i18n =
      new I18N("dorvaza.olap.mdserver.msg.o3server");


 public CubeServiceConfig  getCubeServiceConfig(){
  return ((ServicesConfig)servicesConfig).getCubeServiceConfig();
 }

 public LocalSecurityConfig getSecurityConfig(){
  return ((ServicesConfig)servicesConfig).getSecurityConfig();
 }

 protected com.dorvaza.cs.server.config.ServerConfiguration getNewServerConfiguration() {
   ServerConfiguration serverConfig = new ServerConfiguration("server");
   serverConfig.setLabel(i18n.getString("server"));
   return serverConfig;
 }

 protected com.dorvaza.cs.server.config.ServicesConfig getNewServicesConfig() {
   ServicesConfig servicesConfig = new ServicesConfig("services");
   servicesConfig.setLabel(i18n.getString("services"));
   return servicesConfig;
 }

 protected com.dorvaza.cs.server.config.ClientContainerConfig getNewClientContainerConfig(){
    ClientContainerConfig clientContainerConfig = new ClientContainerConfig("clients");
    clientContainerConfig.setLabel(i18n.getString("clients"));
    return clientContainerConfig;

 }

protected com.dorvaza.cs.server.config.ServerStatsConfig getNewServerStatsConfig(){
   ServerStatsConfig serverStatsConfig = new ServerStatsConfig("stats");
   serverStatsConfig.setLabel(i18n.getString("stats"));
   return serverStatsConfig;
}

}
