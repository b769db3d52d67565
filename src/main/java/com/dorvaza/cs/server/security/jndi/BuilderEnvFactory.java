/*
 * Loads an EnvFactory implementation whose class name comes from a configuration property, creates
 * it reflectively and caches it in a static field shared by all callers. A missing or unreadable
 * property yields null, and any loading failure becomes an EnvFactoryException that names the
 * class.
 */
package com.dorvaza.cs.server.security.jndi;

import com.dorvaza.app.Context;

public class BuilderEnvFactory
{
  public static String property = "o3.environment.Factory";
  /**
   * Stays null until a load succeeds, so a missing property makes each call repeat the lookup.
   */
  private static EnvFactory cachedEnvFactory;
  
  public static EnvFactory getInstance() throws EnvFactoryException
  {
    if (cachedEnvFactory == null)
    {
      String envFactoryClassString = null;
      try
      {
        envFactoryClassString = Context.getProperty(property);
      }
      catch (Exception checkException)
      {
        // A failure while reading the property is treated like an absent one.
        envFactoryClassString = null;
      }
      if (envFactoryClassString == null)
        return null;
      else
      {
        try
        {
          // The class needs an accessible no-argument constructor, or newInstance throws one of
          // the exceptions caught below.
          cachedEnvFactory =
            (EnvFactory) Class.forName(envFactoryClassString).newInstance();
        }
        catch (ClassNotFoundException cnfe)
        {
          throw new EnvFactoryException(
                "Cannot load class EnvFactory \"" + envFactoryClassString +
                "\". Class not found");
        }
        catch (InstantiationException inste)
        {
          throw new EnvFactoryException(
                "Cannot instantiate the specified EnvFactory class \"" +
                envFactoryClassString + "\"");
        }
        catch (IllegalAccessException ae)
        {
          throw new EnvFactoryException(
                "Cannot access the specified EnvFactory class \"" +
                envFactoryClassString + "\"");
        }
        catch (ClassCastException cce)
        {
          // Raised when the loaded class does not implement EnvFactory.
          throw new EnvFactoryException("The specified class \"" +
             envFactoryClassString +
             "\" is not instance of \"com.dorvaza.cs.server.security.jndi.EnvFactory\"");
        }
      }
    }
    return cachedEnvFactory;
  }
}
