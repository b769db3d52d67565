package com.dorvaza.cs.server.config;

import dorvaza.config.BasicConfig;

/**
 * Contain the configuration of the server
 * @see BasicConfig
 */
 // To Complete...

public class ServerConfiguration extends BasicConfig
{

  /**
   * Constructor.
   */
  public ServerConfiguration(String getName) {
    super( getName);
  }
}
