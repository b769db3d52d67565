package com.dorvaza.edf.core.env;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import com.dorvaza.app.Context;
import com.dorvaza.app.IEnv;
import com.dorvaza.edf.core.env.basic.BasicResourceResolver;
import com.dorvaza.edf.core.env.basic.BasicSessionPrivileges;
import com.dorvaza.edf.data.cursor.api.ProviderFactory;

import dorvaza.util.log.ILog;
import dorvaza.util.log.ILogFactory;
import dorvaza.util.log.Log;

/**
 * The framework's root: resources from a base folder (or the class path), the log, the program
 * settings, the cursor provider factories, and the sessions made from it.
 */
public class ApplicationContext {

  /** Setting naming a ResourceResolver class with a no-arg constructor to use instead of the folder. */
  public static final String RESOLVER_PROPERTY = "edf.resourceResolver";

  private String baseDir;
  private ILog log = ILogFactory.getILog(ApplicationContext.class);
  private ResourceResolver resolver;
  private Hashtable providerFactories;

  public ApplicationContext(String baseDir) {
    this.baseDir = baseDir;
  }

  public ILog getLog() {
    return log;
  }

  public IEnv getContext() {
    return Context.getIEnv();
  }

  public String getBaseDir() {
    return baseDir;
  }

  public SessionContext createSession(BasicSessionPrivileges privileges) {
    return new SessionContext(this, privileges);
  }

  /**
   * The resolver is built on the first call and kept. The session argument plays no part in the
   * choice.
   */
  public synchronized ResourceResolver getResourceResolver(SessionContext session) {
    if (resolver == null) {
      String className = Context.getProperty(RESOLVER_PROPERTY);
      if (className != null) {
        try {
          // The class needs a public no-arg constructor. Any failure is logged at debug level
          // only, and the folder resolver is used instead.
          resolver = (ResourceResolver) Class.forName(className).newInstance();
        } catch (Exception e) {
          Log.debug("Can't create the resource resolver " + className, e);
        }
      }
      if (resolver == null)
        resolver = new BasicResourceResolver(baseDir);
    }
    return resolver;
  }

  /**
   * The cursor provider factory of a family, as listed in the cursor resource "providers.properties"
   * (family=class name); null for an unknown family.
   */
  public synchronized ProviderFactory getProviderFactory(String family, SessionContext session) {
    // Built on the first call only. A missing or unreadable providers.properties leaves the table
    // empty for good, so every family then gives null.
    if (providerFactories == null) {
      providerFactories = new Hashtable();
      Properties props = new Properties();
      try {
        InputStream in = getResourceResolver(session).getCursorResource("providers.properties").getInputStream();
        try {
          props.load(in);
        } finally {
          in.close();
        }
      } catch (Exception e) {
        Log.debug("Can't read the cursor providers", e);
      }
      for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {
        String name = (String) e.nextElement();
        try {
          // Values are trimmed class names. A class that can't be loaded is left out, so its
          // family gives null.
          providerFactories.put(name, Class.forName(props.getProperty(name).trim()));
        } catch (Exception ex) {
          Log.debug("Can't create the cursor provider " + name, ex);
        }
      }
    }
    // A null family gives null, because Hashtable.get would throw on a null key.
    Class factoryClass = family == null ? null : (Class) providerFactories.get(family);
    if (factoryClass == null)
      return null;
    try {
      // A new factory on each call, bound to the calling session.
      ProviderFactory factory = (ProviderFactory) factoryClass.newInstance();
      factory.setSessionContext(session);
      return factory;
    } catch (Exception ex) {
      Log.debug("Can't create the cursor provider " + family, ex);
      return null;
    }
  }
}
