/*
 * Static helpers that fetch the CSClientApplicationBean stored under "csApplication" in the
 * session's dispatcher context. They return either its log or its environment context. When the
 * attribute is absent, both throw DispatcherException instead of returning null.
 */
package com.dorvaza.web.portal.utils;

import com.dorvaza.app.IEnv;
import com.dorvaza.cs.ejb.web.CSClientApplicationBean;
import com.dorvaza.web.portal.DispatcherException;
import com.dorvaza.web.portal.DispatcherSession;

import dorvaza.util.log.ILog;

public class PortletUtils {

  /**
   * If that key holds an object of another type, the cast throws ClassCastException, not
   * DispatcherException.
   */
  public static ILog getLog(DispatcherSession session) throws DispatcherException {
    CSClientApplicationBean app = (CSClientApplicationBean) session.getDispatcherContext().getAttribute(
        "csApplication");
    if (app != null) {
      return app.getLog();
    } else {
      throw new DispatcherException("CSClientApplicationBean not found in session");
    }
  }
  
  public static IEnv getIEnv(DispatcherSession session) throws DispatcherException {
    CSClientApplicationBean app = (CSClientApplicationBean) session.getDispatcherContext().getAttribute(
        "csApplication");
    if (app != null) {
      return app.getContext();
    } else {
      throw new DispatcherException("CSClientApplicationBean not found in session");
    }

  }

}
