/*
 * Server statistics config node that adds a cube service statistics child at construction and
 * passes the server cache to it through setCache.
 */
package dorvaza.olap.mdserver;

public class ServerStatsConfig extends com.dorvaza.cs.server.config.ServerStatsConfig {
  protected CubeServiceStats cubeStats = new CubeServiceStats();

  public ServerStatsConfig(String name){
    super(name);
    addChild(cubeStats);
  }

  public void setCache(ServerCache cache){
    cubeStats.setCache(cache);
  }

}
