/*
 * Shared names for server services, configuration sections and system property keys, plus a helper
 * that turns a Connection alternative type into a short label.
 */
package com.dorvaza.cs.server;

import com.dorvaza.cs.Connection;

public class ServerConstants
{
  public static final String SECURITY_SERVICE = "SecurityMngrService";
  public static final String ADM_SERVICE = "Adm";

  public static final String ALLOW_RMI_CALLBACKS_PROPERTY =
     "dorvaza.server.rmicallbacks";
  public static final String CALLBACKS_SERVERSOCKET_PORT_PROPERTY =
     "dorvaza.server.callbacks.port";
  public static final String ENABLE_ADMIN_REMOTE_LOG_PROPERTY =
     "dorvaza.server.admin.remotelog";
  public static final String DISPLAY_SERVER_EVENTS =
     "dorvaza.server.sockets.displayevents";

  public static final String SERVER_CONFIG = "server";
  public static final String SERVICES_CONFIG = "services";
  public static final String CLIENTS_CONFIG = "clients";
  public static final String STATS_CONFIG = "stats";



  /**
   * Maps an alternative connection type to a short label; PURE_CALLBACK and any other unlisted
   * type give "<Unknown>".
   */
  public static String getAlternativeTypeName(int n)
  {
    // Cases use Connection constants, so those must be distinct compile-time constants; a new
    // connection type falls to the default label until a case is added here.
    switch (n)
    {
      case Connection.NONE:
        return "NONE";

      case Connection.HYBRID_CONNECTED:
        return "HC";

      case Connection.HYBRID_POLLING:
        return "HP";

      case Connection.HYBRID_CONNECTED_POLLING:
        return "HCP";

      case Connection.PURE_POLLING:
        return "PP";

      default:
        return "<Unknown>";
    }
  }
}
