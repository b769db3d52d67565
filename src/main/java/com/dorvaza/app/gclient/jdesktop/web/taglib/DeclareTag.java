/*
 * JSP tag that, when it starts, takes the JDesktopBean already stored in the HTTP session and puts
 * three page-scope attributes in place for its body: the program model, the application picked by
 * the request's numeric "id" parameter, and that application's view model. The setters rename the
 * session key and the published names, and DeclareTagExtraInfo declares scripting variables under
 * the same names.
 */
package com.dorvaza.app.gclient.jdesktop.web.taglib;

import com.dorvaza.app.gclient.jdesktop.Application;
import com.dorvaza.app.gclient.jdesktop.web.JDesktopBean;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class DeclareTag extends TagSupport
{
  public static final String DEFAULT_APP_ID = "app";
  public static final String DEFAULT_VIEWMODEL_ID = "viewModel";
  public static final String DEFAULT_JPROGRAM_MODEL_ID = "jProgramModel";

  private String appId = DEFAULT_APP_ID;
  private String viewModelId = DEFAULT_VIEWMODEL_ID;
  private String jProgramModelId = DEFAULT_JPROGRAM_MODEL_ID;
  /**
   * Session key for the bean; unlike the other three names it has no public default constant.
   */
  private String jDesktopBeanId = "jDesktopBean";

  public int doStartTag() throws JspException
  {
    HttpSession session = pageContext.getSession();
    JDesktopBean jDesktopBean = (JDesktopBean) session.getAttribute(jDesktopBeanId);
    if (jDesktopBean == null)
      throw new JspException("JDesktopBean not found in session with name: " + jDesktopBeanId);
    pageContext.setAttribute(jProgramModelId, jDesktopBean.getJProgramModel());

    ServletRequest req = pageContext.getRequest();
    String appID = req.getParameter("id");
    if (appID == null)
      throw new JspException("Unable to find application ID in the request, expected a parameter named 'id'");
    // A missing parameter fails above, but a non-numeric value such as "abc" makes
    // Integer.parseInt throw NumberFormatException instead of a JspException.
    Application app = jDesktopBean.getJProgramModel().getApplication(Integer.parseInt(appID));
    if (app == null)
      throw new JspException("Application with id " + appID + " not found");
    pageContext.setAttribute(appId, app);
    pageContext.setAttribute(viewModelId, app.getViewModel());

    // The body is evaluated with all three attributes already set.
    return EVAL_BODY_INCLUDE;
  }

  public void setAppId(String appId)
  {
    this.appId = appId;
  }

  public void setjProgramModelId(String jProgramModelId)
  {
    this.jProgramModelId = jProgramModelId;
  }

  public void setViewModelId(String viewModelId)
  {
    this.viewModelId = viewModelId;
  }

  public void setjDesktopBeanId(String jDesktopBeanId)
  {
    this.jDesktopBeanId = jDesktopBeanId;
  }


}
