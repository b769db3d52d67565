/*
 * Base for the portal's portlet commands, with lookups into the dispatcher session. One helper
 * fetches the source session stored under the request's sourceId, and another fetches the portal
 * session stored under "o3PortalSession". Both throw O3PortalException when the attribute is
 * absent.
 */
package com.dorvaza.o3.portal.impl.web.portlets;

import com.dorvaza.o3.portal.api.O3PortalException;
import com.dorvaza.o3.portal.api.O3PortalSession;
import com.dorvaza.o3.portal.api.O3PortalSourceSession;
import com.dorvaza.web.portal.DispatcherRequest;
import com.dorvaza.web.portal.DispatcherSession;
import com.dorvaza.web.portal.portlets.BasicPortlet;

abstract public class BasicO3Portlet extends BasicPortlet
{
    protected O3PortalSourceSession getO3PortalSource(DispatcherRequest request) throws O3PortalException
    {
        String sourceId = getSourceIdFromRequest(request);
        O3PortalSourceSession source = (O3PortalSourceSession)request.getDispatcherSession().getAttribute(sourceId);
        if(source == null) throw new O3PortalException("O3Portal source with id "+sourceId+" not found");
        return source;
    }
    
    protected static String getSourceIdFromRequest(DispatcherRequest request)
    {
        // Without a sourceId parameter the id falls back to " o3PortalSource", with a leading
        // space. That is the same default OpenCommand uses, so opening and closing without an id
        // reach the same attribute.
        return request.getParameter("sourceId") == null? " o3PortalSource":request.getParameter("sourceId");
    }

    protected static O3PortalSession getO3PortalSession(DispatcherSession session) throws O3PortalException
    {
        O3PortalSession o3Session = (O3PortalSession)session.getAttribute("o3PortalSession");
        if(o3Session == null) throw new O3PortalException("O3PortalSession not found in session");
        return o3Session;
    }
}
