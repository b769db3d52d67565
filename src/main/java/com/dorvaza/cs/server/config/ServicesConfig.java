package com.dorvaza.cs.server.config;

import com.dorvaza.cs.server.ServiceContainer;

import dorvaza.config.BasicConfig;

/**
 * Provides a configuration model for a service container.
 *
 * @see BasicConfig
 */

/*
 @todo
 Poder manejar lista inmutable.
 Poder tener cerrada la config a direccion de groups
 Poder listas para ser observado en tiempo real.
 Actualizar el Grupo configuration si se le aÒade o quita un servicio.
 */

public class ServicesConfig extends BasicConfig
{

  /**
   * Constructor.
   */
  public ServicesConfig(String getName) {
    super(getName);
  }

  /**
   * This group does not allow to remove children.
   * @return false
   */
  public boolean isRemoveableChild( int idx ) {
    // Services can never be removed through the configuration.
    return false;
  }

  /**
   * Meant to associate a service container with the configuration model.
   * Currently does nothing.
   * @param container
   */
  public void setServices(ServiceContainer container) {
  }
}
