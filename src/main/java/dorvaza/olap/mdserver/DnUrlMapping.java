package dorvaza.olap.mdserver;

import java.util.Vector;

/**
 * Interfaz que se utiliza en el Dn para obtener una lista de servidores
 * que pueden servir un URL dado
 */
public interface DnUrlMapping
{
  /**
   * Returns the servers able to serve the given object path.
   */
  public Vector resolve(String objectPath);  
}
