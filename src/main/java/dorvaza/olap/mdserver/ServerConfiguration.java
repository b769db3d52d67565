/*
 * Exposes the shared server configuration class in this package and passes the file name to it
 * unchanged.
 */
package dorvaza.olap.mdserver;

public class ServerConfiguration
  extends com.dorvaza.cs.server.config.ServerConfiguration
{

  /**
   * Creates a ServerConfiguration.
   */
  public ServerConfiguration(String aFileName)
  {
    super(aFileName);
  }

}
