package com.dorvaza.cs.ejb.web;

import com.dorvaza.app.Context;
import com.dorvaza.app.IEnv;

import dorvaza.util.log.ILog;
import dorvaza.util.log.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * The client side of the server for a whole web application: its settings (the IEnv read from
 * /WEB-INF/webapp.properties) and its log. Published in the application scope as "csApplication"
 * when the web application starts (a listener of web.xml).
 */
public class CSClientApplicationBean implements ServletContextListener {

  public static final String ATTRIBUTE_NAME = "csApplication";
  private static final String PROPERTIES_PATH = "/WEB-INF/webapp.properties";

  private IEnv context;
  private ILog log;

  /**
   * The listener instance of web.xml.
   */
  public CSClientApplicationBean() {
  }

  /**
   * Reads the settings of the web application; dorvaza.home comes from the context parameter or
   * the system property of that name.
   */
  public CSClientApplicationBean(ServletContext servletContext) {
    Properties properties = new Properties();
    InputStream in = servletContext.getResourceAsStream(PROPERTIES_PATH);
    try {
      // A missing properties file is not an error. The settings are then empty apart from
      // dorvaza.home.
      if (in != null) {
        properties.load(in);
        in.close();
      }
    }
    catch (IOException e) {
      // A read failure is only logged, and the bean is still built from whatever was loaded.
      servletContext.log("Unable to read " + PROPERTIES_PATH + ": " + e);
    }
    String home = servletContext.getInitParameter("dorvaza.home");
    // Precedence: the context parameter, then the system property, then the file's own
    // dorvaza.home, then ".".
    if (home == null) home = System.getProperty("dorvaza.home", properties.getProperty("dorvaza.home", "."));
    // Written back so the IEnv holds the value chosen above rather than the file's value.
    properties.setProperty("dorvaza.home", home);
    // the installation folder of the programs that run inside the web application, as AppMain sets it
    if (Context.getProperty("dorvaza.home") == null) Context.setProperty("dorvaza.home", home);
    context = new IEnv(properties);
    log = Log.getILog();
  }

  public IEnv getContext() {
    return context;
  }

  public ILog getLog() {
    return log;
  }

  /**
   * The bean of the application, or null when it has not been created yet.
   */
  public static CSClientApplicationBean getInstance(ServletContext servletContext) {
    return (CSClientApplicationBean) servletContext.getAttribute(ATTRIBUTE_NAME);
  }

  /**
   * Creates the bean of the application on the first call.
   */
  public static synchronized CSClientApplicationBean init(ServletContext servletContext) {
    // The class lock makes this check-then-set atomic among callers of init. A bean already stored
    // by other code is simply returned.
    CSClientApplicationBean bean = getInstance(servletContext);
    if (bean == null) {
      bean = new CSClientApplicationBean(servletContext);
      servletContext.setAttribute(ATTRIBUTE_NAME, bean);
    }
    return bean;
  }

  public void contextInitialized(ServletContextEvent event) {
    init(event.getServletContext());
  }

  public void contextDestroyed(ServletContextEvent event) {
    // After removal, getInstance returns null, and a later init builds a new bean.
    event.getServletContext().removeAttribute(ATTRIBUTE_NAME);
  }
}
