/*
 * Prepares a dispatcher session for the portal. It requires the application bean and a client bean
 * whose login succeeded. It then creates the session context, the session factory and the portal
 * session under fixed attribute names, each only if absent, so repeated runs reuse what is already
 * there. Commands that call getO3PortalSession, such as OpenCommand, depend on "o3PortalSession"
 * being set here first. processAction then renders /main.jsp.
 */
package com.dorvaza.o3.portal.impl.web.portlets;

import com.dorvaza.cs.ejb.web.CSClientApplicationBean;
import com.dorvaza.cs.ejb.web.CSClientBean;
import com.dorvaza.o3.portal.api.O3PortalException;
import com.dorvaza.o3.portal.api.O3PortalSession;
import com.dorvaza.o3.portal.api.O3PortalSessionFactory;
import com.dorvaza.o3.portal.impl.O3PortalSessionFactoryImpl;
import com.dorvaza.o3.portal.impl.web.WebSessionContext;
import com.dorvaza.web.portal.DispatcherActionRequest;
import com.dorvaza.web.portal.DispatcherActionResponse;
import com.dorvaza.web.portal.DispatcherSession;
import com.dorvaza.web.portal.servlet.DispatcherServletSession;

import javax.servlet.http.HttpSession;

public class InitCommand extends BasicO3Portlet
{
    public void processAction(DispatcherActionRequest dispatchRequest, DispatcherActionResponse dispatchResponse) throws O3PortalException
    {

        executeInit(dispatchRequest.getDispatcherSession());
        setRenderLocation(dispatchRequest, dispatchResponse, "/main.jsp");
    }
    
    public static void executeInit(HttpSession portletSession) throws O3PortalException
    {
        // The HttpSession is wrapped as a dispatcher session so that both entry points share one
        // path.
        executeInit(DispatcherServletSession.getInstance(portletSession));
    }

    public static void executeInit(DispatcherSession session) throws O3PortalException
    {
        // scope 1 is the application scope
        CSClientApplicationBean applicationBean = (CSClientApplicationBean)session.getAttribute("csApplication", DispatcherSession.SCOPE_APP);
        if(applicationBean == null) throw new O3PortalException("Initialization error, CSClientApplicationBean not found in application context");

        CSClientBean clientBean = (CSClientBean)session.getAttribute("csClient");
        if(clientBean == null) throw new O3PortalException("CSClientBean not found on session with name csClient");
        // Even with a client bean present, initialization stops unless that bean reports a
        // successful login.
        if(!clientBean.isLoginOk()) throw new O3PortalException("Login not performed");

        WebSessionContext o3SessionContext = (WebSessionContext)session.getAttribute("o3PortalSessionContext");
        if(o3SessionContext == null)
        {
            // The context is built on the dispatcher session, so its later attribute lookups go
            // through the same session.
            o3SessionContext = new WebSessionContext(session);
            session.setAttribute("o3PortalSessionContext", o3SessionContext);
        }

        O3PortalSessionFactory factory = (O3PortalSessionFactory)session.getAttribute("o3PortalSessionFactory");
        if(factory == null)
        {
            factory = new O3PortalSessionFactoryImpl(applicationBean.getContext());
            session.setAttribute("o3PortalSessionFactory", factory);
        }

        O3PortalSession o3Session = (O3PortalSession)session.getAttribute("o3PortalSession");
        // An existing portal session is kept as is, even when the context or factory has just been
        // created.
        if(o3Session == null) session.setAttribute("o3PortalSession", factory.openServerSession(o3SessionContext));
    }
}
