/*
 * Closes the source session named by the request's sourceId. It then removes both that session
 * attribute and the "<sourceId>.source" attribute that records which source was opened.
 */
package com.dorvaza.o3.portal.impl.web.portlets;

import com.dorvaza.o3.portal.api.O3PortalSourceSession;
import com.dorvaza.web.portal.DispatcherActionRequest;
import com.dorvaza.web.portal.DispatcherActionResponse;
import com.dorvaza.web.portal.DispatcherException;
import com.dorvaza.web.portal.DispatcherSession;
import com.dorvaza.web.portal.utils.PortletUtils;

import dorvaza.util.log.ILog;

public class CloseSourceCommand extends BasicO3Portlet
{
    public CloseSourceCommand()
    {
    }

    public void processAction(DispatcherActionRequest dispatchRequest, DispatcherActionResponse dispatchResponse) throws DispatcherException
    {
        DispatcherSession session = dispatchRequest.getDispatcherSession();
        ILog log = PortletUtils.getLog(session);
        String sourceId = getSourceIdFromRequest(dispatchRequest);
        String sourceNameAttribute = sourceId + ".source";
        // Logged before the lookup, so the name shows as null if nothing was opened under this id.
        log.notice("Closing source "+session.getAttribute(sourceNameAttribute)+" with id "+sourceId);
        // Throws O3PortalException when no source is stored under the id, and in that case nothing
        // is removed.
        O3PortalSourceSession source = getO3PortalSource(dispatchRequest);
        source.close();
        
        // Attributes are removed only after close returns normally.
        session.removeAttribute(sourceId);
        session.removeAttribute(sourceNameAttribute);
    }
}
