/*
 * Root configuration model that builds four child models (services, server settings, clients and
 * statistics) through overridable factory methods, each given a localized label. The ServerImpl
 * constructor also binds the services and client container of a running server and registers this
 * root with that server. init and save read and write the tree through the storage the factory
 * returns for the "FILE" type and the given user data.
 */
package com.dorvaza.cs.server.config;

import com.dorvaza.cs.server.ServerImpl;

import dorvaza.config.BasicConfig;
import dorvaza.config.Storage;
import dorvaza.config.StorageFactory;
import dorvaza.util.I18N;

/**
 * This is the root configuration model of the server
 *
 * @see BasicConfig
 */
public class ServerRootConfig extends BasicConfig
{

  protected ServerConfiguration serverConfig;
  protected ServicesConfig      servicesConfig;
  protected ClientContainerConfig client;
  protected ServerStatsConfig   serverStats;

  public static final String DEFAULT_NAME= "ServerConfig";

  public static I18N i18n = new I18N("com.dorvaza.cs.server.msg.server");

  /**
   * Children are added services first, then server, clients and stats. The factory methods run
   * during construction, so a subclass override runs before that subclass's own field
   * initializers.
   */
  public ServerRootConfig() {
    super(DEFAULT_NAME);
    serverConfig = getNewServerConfiguration();
    servicesConfig = getNewServicesConfig();
    client = getNewClientContainerConfig();
    serverStats = getNewServerStatsConfig();

    addChild(servicesConfig);
    addChild(serverConfig);
    addChild(client);
    addChild(serverStats);
}

public ServerRootConfig( ServerImpl server) {
    this();
    servicesConfig.setServices(server.getServices());
    // setContainer triggers ClientContainerConfig.refresh, so the client models are built from the
    // server's clients as they are at this point.
    client.setContainer(server.getClients());
    server.setRootConfig(this);
  }

  public ServicesConfig getServicesConfig(){
    return servicesConfig;
  }

  public ServerConfiguration getServerConfig(){
    return serverConfig;
  }

  public ClientContainerConfig getClientsConfig(){
    return client;
  }

  public ServerStatsConfig getServerStatsConfig(){
    return serverStats;
  }


  public void init(Object usrData)
  {
    super.init(usrData);
    Storage storage=StorageFactory.getStorage("FILE", usrData);
    loadFrom(storage);
  }

  /**
   * Nothing is written when the factory returns no storage; otherwise the storage is reset, filled
   * by saveTo and then persisted by save.
   */
  public void save(Object usrData)
   {
     Storage storage = StorageFactory.getStorage("FILE", usrData);
     // Cargo los datos en el Storage
     if (storage!=null) {
       storage.reset();  // <-- Sino tira un error
       saveTo(storage);
       storage.save();
     }
   }


  protected ServerConfiguration getNewServerConfiguration() {
    ServerConfiguration scc = new ServerConfiguration("server");
    scc.setLabel(i18n.getString("server"));
    return scc;
  }

  protected ServicesConfig getNewServicesConfig() {
    ServicesConfig sc = new ServicesConfig("services");
    sc.setLabel(i18n.getString("services"));
    return sc;
  }

  protected ClientContainerConfig getNewClientContainerConfig() {
    ClientContainerConfig clcc = new ClientContainerConfig("clients");
    clcc.setLabel(i18n.getString("clients"));
    return clcc;
  }

  protected ServerStatsConfig getNewServerStatsConfig() {
    ServerStatsConfig ssc = new ServerStatsConfig("stats");
    ssc.setLabel(i18n.getString("stats"));
    return ssc;
  }
}
