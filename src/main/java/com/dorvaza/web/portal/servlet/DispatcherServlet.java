/*
 * Routes each GET or POST to a named portlet in two steps. First it calls processAction on an
 * action request and response. It then sends a redirect, or calls render on wrappers built from
 * the same servlet request. Portlets are created once per name from class names in
 * /WEB-INF/portlets.properties and kept in portletCache, so one instance serves every later
 * request for that name, from any user, concurrently. The properties are parsed once and kept as a
 * servlet context attribute, and a DispatcherException from either step leaves as a
 * ServletException.
 */
package com.dorvaza.web.portal.servlet;

import com.dorvaza.app.IEnv;
import com.dorvaza.cs.ejb.web.CSClientApplicationBean;
import com.dorvaza.web.portal.DispatcherContext;
import com.dorvaza.web.portal.DispatcherException;
import com.dorvaza.web.portal.DispatcherPortlet;
import com.dorvaza.web.portal.DispatcherSession;
import com.dorvaza.web.portal.utils.PortletUtils;

import dorvaza.util.log.ILog;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DispatcherServlet extends HttpServlet {

  private HashMap portletCache;
  private static final String PORTLET_PROPERTIES_KEY = "portletProperties";
  private static final String PORTLETS_PROPERTIES_PATH = "/WEB-INF/portlets.properties";

  protected void doGet(HttpServletRequest request,
                       HttpServletResponse response) throws ServletException, IOException {

    // A request attribute wins over the parameter, so a forwarding component can choose the
    // portlet, and cmnd is the last fallback. With none of them set, only the message below is
    // written.
    String portletName = getAttributeOrParameter(request, "portlet");
    if(  portletName == null){
        portletName = request.getParameter("cmnd");
    }
    if (portletName == null) {
      response.getWriter().println("JDesktop Dispatcher Servlet - portlet is a required parameter");
      return;
    }

    // The application bean supplies the log, so without it the request fails before any portlet is
    // looked up.
    final CSClientApplicationBean appBean = CSClientApplicationBean.getInstance(request.getSession().getServletContext());
    if(appBean == null){
      throw new ServletException("CSClientApplicationBean not found on ServletContext");
    }
    ILog log = appBean.getLog();
    log.debug("request received for portlet: " + portletName);
    DispatcherSession session = DispatcherServletSession.getInstance(request.getSession());
    DispatcherPortlet portlet = getPortlet(session.getDispatcherContext(), portletName, log);
    DispatcherServletActionRequest actionRequest = new DispatcherServletActionRequest(request);
    // The action response only records what the action asks for; nothing reaches the servlet
    // response until the steps below read it back.
    DispatcherServletActionResponse actionResponse = new DispatcherServletActionResponse();
    try {
      portlet.processAction(actionRequest, actionResponse);

      // A redirect requested by the action ends the request, skipping both the portalScope check
      // and render.
      String redirectURL = actionResponse.getRedirectLocation();
      if (redirectURL != null) {
        log.debug("Sending redirect to: " + redirectURL);
        response.sendRedirect(redirectURL);
        return;
      }

      // With portalScope equal to top, the whole portal page is reloaded instead of this portlet
      // being rendered. For example, context path /app with no portal.top.page property gives
      // /app/jdesktop.jsp.
      String portalScope = getAttributeOrParameter(request, "portalScope");
      if(portalScope != null && portalScope.equals("top")){
        IEnv env = PortletUtils.getIEnv(session);
        redirectURL = request.getContextPath() + env.getProperty("portal.top.page", "/jdesktop.jsp");

        log.debug("Sending redirect to top page: " + redirectURL);
        response.sendRedirect(redirectURL);
      }
      else{
        // Render parameters from the action are passed on; the map is null when none were set.
        // This is how a portlet's setRenderLocation picks the page that render includes.
        DispatcherServletRenderRequest renderRequest =
          new DispatcherServletRenderRequest(request, actionResponse.getRenderParameters());
        DispatcherServletRenderResponse renderResponse =
          new DispatcherServletRenderResponse(request, response, log);
        portlet.render(renderRequest, renderResponse);
      }
    }
    catch (DispatcherException e) {
      log.debug(e);
      log.error("O3PortalException occured: " + e);
      // A wrapped ServletException is rethrown unchanged. Any other cause, or the
      // DispatcherException itself when it has none, becomes the cause of a new ServletException.
      if (e.getCause() instanceof ServletException) {
        throw (ServletException) e.getCause();
      }

      throw new ServletException(e.getMessage(), e.getCause() != null ? e.getCause() : e);
    }
  }

  /**
   * POST takes exactly the same path as GET.
   */
  protected void doPost(HttpServletRequest request,
                        HttpServletResponse response) throws ServletException, IOException {
    doGet(request, response);
  }

  /**
   * Synchronized because all request threads share portletCache, and the lookup and the put run
   * under one lock, so each name gets one instance. If createPortlet throws, nothing is cached and
   * the next request for that name tries again.
   */
  private synchronized DispatcherPortlet getPortlet(DispatcherContext context, String portletName, ILog log) throws
      ServletException {
    DispatcherPortlet portlet = null;
    // The map is made on the first call, which skips the lookup because the map is known to be
    // empty.
    if (portletCache == null) {
      portletCache = new HashMap();
    }
    else {
      portlet = (DispatcherPortlet) portletCache.get(portletName);
    }

    if (portlet == null) {
      portlet = createPortlet(context, portletName, log);
      portletCache.put(portletName, portlet);
    }

    return portlet;
  }

  private DispatcherPortlet createPortlet(DispatcherContext context, String portletName, ILog log) throws
      ServletException {
    Properties portletProperties = loadPortletProperties(context, log);
    // The portlet name is the property key and the class name is its value, so a line
    // login=pkg.LoginPortlet makes portlet=login load pkg.LoginPortlet.
    String portletClassName = portletProperties.getProperty(portletName);
    if (portletClassName == null) {
      throw new ServletException("Portlet configuration error: Class for portlet " + portletName + " not found");
    }

    log.debug("Portlet class for portlet=" + portletName + ": " + portletClassName);
    Object portlet;

    try {
      // Needs a public no-argument constructor. Any failure to find, load or construct the class
      // becomes a ServletException naming the portlet.
      portlet = Class.forName(portletClassName).newInstance();
    }
    catch (Exception e) {
      log.debug(e);
      throw new ServletException("Unable to instantiate portlet " + portletName + ": " + e, e);
    }

    if(portlet instanceof DispatcherPortlet){
      return (DispatcherPortlet) portlet;
    }

    // The DispatcherPortlet class is looked up only here, and only to name the expected type in
    // this message.
    throw new ServletException("Instantiated portlet for "
                               + portletName
                               + " is not an instance of "
                               + (dispatcherPortletClass == null
                                  ? (dispatcherPortletClass = classForName(
                                      "com.dorvaza.web.portal.DispatcherPortlet"))
                                  : dispatcherPortletClass));
  }

  /**
   * Parses portlets.properties once per servlet context and keeps the result as a context
   * attribute for all later calls.
   */
  private Properties loadPortletProperties(DispatcherContext context, ILog log) {
    Properties portletProperties = (Properties) context.getAttribute(PORTLET_PROPERTIES_KEY);
    if (portletProperties == null) {
      portletProperties = new Properties();
      InputStream in = null;
      try {
        in = context.getResourceAsStream(PORTLETS_PROPERTIES_PATH);
        if (in == null) {
          log.warning("Dispatcher properties file not found: " + PORTLETS_PROPERTIES_PATH);
        }
        else{
          portletProperties.load(in);
        }
      }
      catch (IOException e) {
        log.error("Unable to load portlets properties: " + e);
        log.debug(e);
      }

      // Cached even when the file was missing or failed to load. An empty or partly filled table
      // then stays in use until the attribute is removed, and lookups fail with the configuration
      // error in createPortlet.
      context.setAttribute(PORTLET_PROPERTIES_KEY, portletProperties);
    }

    return portletProperties;
  }

  /**
   * Attributes take precedence over parameters of the same name; the result is null only when both
   * are absent.
   */
  private String getAttributeOrParameter(HttpServletRequest request, String name) {
    String rtnVal = (String) request.getAttribute(name);
    return rtnVal == null ? request.getParameter(name) : rtnVal;
  }

  /**
   * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so callers need no
   * handler.
   */
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }

  }

  /**
   * Filled on first use by the error path of createPortlet.
   */
  static Class dispatcherPortletClass;
}
