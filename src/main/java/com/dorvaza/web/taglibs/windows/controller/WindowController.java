/*
 * Handles a request that changes one pane of a window kept in the HTTP session, then redirects the
 * browser. doPost hands every request to doGet, which reads a window id, a pane id and a numeric
 * state from request parameters. It looks the Window up as a session attribute named by the window
 * id, updates the named Pane, and redirects to the window's redirect target or else the Referer
 * header. Missing parameters, a missing window or no redirect target end in a ServletException.
 */
package com.dorvaza.web.taglibs.windows.controller;

import com.dorvaza.web.taglibs.windows.model.Pane;
import com.dorvaza.web.taglibs.windows.model.Window;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WindowController extends HttpServlet {
  /**
   * Holds the name of the pane id parameter, which getPaneId reads.
   */
  private static final String WINDOW_ID_PARAM = "pane_id";
  /**
   * Holds the name of the window id parameter, which getWindowId reads.
   */
  private static final String PANE_ID_PARAM = "window_id";
  private static final String STATE_PARAM = "state";
  
  protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    doGet(request, response);
  }
  
  protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
    String windowId = getWindowId(request);
    String paneId = getPaneId(request);
    int state = readState(request);
    // A -1 from readState means the state parameter was absent, so it fails like a missing id.
    if(null==windowId || null==paneId || state==-1) {
      System.out.println("WindowController servlet required parameters not found");
      throw new ServletException("WindowController servlet required parameters not found");
    }
    // The attribute name is the raw window_id value, so the Window must already be in this session
    // under exactly that name.
    Window w = (Window) request.getSession().getAttribute(windowId);
    Pane p = null;
    if(null!=w) {
      p = w.getPane(paneId);
      // 0 closes the pane, 3 shows it again, anything else is stored as its state
      if(state==0) {
        p.setVisible(false);
      } else if(state==3) {
        p.setVisible(true);
      } else {
        // For example, state=1 stores Pane.STATE_MINIMIZED and state=2 stores STATE_NORMAL; no
        // other value is checked here.
        p.setState(state);
      }
    } else {
      throw new ServletException("Window object not found");
    }
    // The redirect is sent only after the pane has been updated.
    // Without a redirect attribute on the window, return to the referring page.
    String redirect = w.getRedirect();
    if(null==redirect) {
      redirect = request.getHeader("Referer");
    }
    if(null==redirect) {
      throw new ServletException("Window redirect target not found");
    }
    response.sendRedirect(redirect);
  }
  
  private String getWindowId(HttpServletRequest request) {
    return request.getParameter(PANE_ID_PARAM);
  }

  private String getPaneId(HttpServletRequest request) {
    return request.getParameter(WINDOW_ID_PARAM);
  }
  
  /**
   * Returns -1 when the parameter is absent, so an explicit -1 looks the same as a missing one; a
   * non-numeric value makes Integer.parseInt throw NumberFormatException.
   */
  private int readState(HttpServletRequest request) {
    String sstate = request.getParameter(STATE_PARAM);
    if(null==sstate) {
      return -1;
    } else {
      return Integer.parseInt(sstate);
    }
  }

}
