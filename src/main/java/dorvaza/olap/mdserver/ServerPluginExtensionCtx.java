/*
 * Gives plugin extensions access to server objects by key: "jndiMngr" returns the JndiManager
 * passed to the constructor, and any other key returns null.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.security.jndi.JndiManager;
import com.dorvaza.o3.plugin.O3PluginExtensionContext;

public class ServerPluginExtensionCtx implements O3PluginExtensionContext{

  private JndiManager jndiManager;

  public ServerPluginExtensionCtx(JndiManager jndiManager){
    this.jndiManager = jndiManager;
  }

  public Object get(String paramName) {
    if(paramName.equals("jndiMngr")){
      return jndiManager;
    }
    return null;
  }
}
