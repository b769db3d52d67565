package com.dorvaza.cs.server.config;

import dorvaza.config.BasicConfig;

/**
 * Contain the statistics of server operation
 * @see BasicConfig
 */

public class ServerStatsConfig extends BasicConfig {

  public ServerStatsConfig(String getName){
    super(getName);
  }

   /**
   * This group do not allows to remove children.
   * @return false
   */
  public boolean isRemoveableChild( int idx ) {
    // Statistics nodes are read only, so they can never be removed.
    return false;
  }

}
