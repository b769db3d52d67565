/*
 * Opens a source session for the given source string. The session is published under sourceId, and
 * the source string is recorded under "<sourceId>.source". If the id already holds the same
 * source, the open is skipped. If it holds a different one, the old session is closed first and
 * then replaced. The portal session must already be in the session, which InitCommand ensures.
 * processAction then renders the browser page.
 */
package com.dorvaza.o3.portal.impl.web.portlets;

import com.dorvaza.o3.portal.api.O3PortalException;
import com.dorvaza.o3.portal.api.O3PortalSession;
import com.dorvaza.o3.portal.api.O3PortalSourceSession;
import com.dorvaza.web.portal.DispatcherActionRequest;
import com.dorvaza.web.portal.DispatcherActionResponse;
import com.dorvaza.web.portal.DispatcherException;
import com.dorvaza.web.portal.DispatcherSession;
import com.dorvaza.web.portal.servlet.DispatcherServletSession;
import com.dorvaza.web.portal.utils.PortletUtils;

import dorvaza.util.log.ILog;

import javax.servlet.http.HttpSession;

public class OpenCommand extends BasicO3Portlet
{
    public void processAction(DispatcherActionRequest dispatchRequest, DispatcherActionResponse dispatchResponse) throws DispatcherException
    {
        executeOpen(dispatchRequest.getDispatcherSession(), dispatchRequest.getParameter("source"), dispatchRequest.getParameter("sourceId"));
        setRenderLocation(dispatchRequest, dispatchResponse, "/browser/browser.jsp");
    }
    
    public static void executeOpen(HttpSession portletSession, String source, String sourceId) throws DispatcherException
    {
        executeOpen( DispatcherServletSession.getInstance(portletSession), source, sourceId);
    }
    public static void executeOpen(DispatcherSession session, String source, String sourceId) throws DispatcherException
    {
        // Thrown as an O3PortalException from a method declared to throw DispatcherException.
        if(source == null) throw new O3PortalException("source is a required attribute");

        O3PortalSession o3Session = getO3PortalSession(session);
        ILog log = PortletUtils.getLog(session);
        
        // Same default id as BasicO3Portlet.getSourceIdFromRequest, so CloseSourceCommand without
        // an id finds this source.
        if(sourceId == null) sourceId = " o3PortalSource";
        String sourceNameAttribute = sourceId + ".source";

        boolean openNewSource = true;
        if(session.getAttribute(sourceId) != null)
        {
            String sourceName = (String)session.getAttribute(sourceNameAttribute);
            // Example: if id "a" holds "cubeX", a request for "cubeX" changes nothing, while a
            // request for "cubeY" closes the old session and opens "cubeY".
            if( sourceName != null && sourceName.equals(source))
            {
                log.debug("O3Portal source with id "+sourceId+" found in session with the same source url, ignoring open command");
                openNewSource = false;
            } 
            else
            {
                log.debug("O3Portal source with id "+sourceId+" found in session, closing it");
                O3PortalSourceSession oldSourceSession = (O3PortalSourceSession)session.getAttribute(sourceId);
                // A failed close is only logged, so the replacement source is still opened.
                try
                {
                    oldSourceSession.close();
                }
                catch (Exception e)
                {
                    log.debug(e);
                    log.error("Closing of previous source with id "+sourceId+" failed: "+e);
                }
            }
        }

        if(openNewSource)
        {
            // The name attribute is written after the new session, so it changes only once opening
            // has succeeded.
            session.setAttribute(sourceId, o3Session.openSourceSession(source));
            session.setAttribute(sourceNameAttribute, source);
            log.notice("O3Portal source opened from "+source+" and published in session as "+sourceId);        }
    }
}
