package com.dorvaza.o3.portal.impl.web.portlets;

import com.dorvaza.o3.portal.api.O3PortalException;
import com.dorvaza.o3.portal.api.O3PortalQueryModel;
import com.dorvaza.o3.portal.api.O3PortalSourceSession;
import com.dorvaza.o3.portal.grid.XMLGridConverter;
import com.dorvaza.web.portal.DispatcherActionRequest;
import com.dorvaza.web.portal.DispatcherActionResponse;
import com.dorvaza.web.portal.DispatcherException;
import com.dorvaza.web.portal.DispatcherRenderRequest;
import com.dorvaza.web.portal.DispatcherRenderResponse;

import dorvaza.util.log.ILog;

import java.io.IOException;

/**
 * A portlet that writes the grid of the current query, or its CSS, as XML.
 */
public class XmlCommand extends BasicO3Portlet {
    /**
     * A mode parameter that represents XML grid generation.
     */
    public static final String MODE_WRITE_GRID = "writeGrid";
    
    /**
     * A mode parameter that represents XML grid CSS generation.
     */
    public static final String MODE_WRITE_CSS = "writeCss";
    
    /**
     * The render parameter name is kept separate from the "mode" action parameter, so render reads
     * only what processAction has checked.
     */
    private static final String MODE_PARAMETER = "xmlCommand.mode";
    

    /**
     * Validates the requested mode and passes it on as a render parameter.
     * @param req The request.
     * @param res The response.
     * @throws DispatcherException If there is a problem fulfilling this request.
     * @see DispatcherActionRequest
     * @see DispatcherActionResponse
     */

    public void processAction(DispatcherActionRequest req, DispatcherActionResponse res) throws DispatcherException {
        
        // Only writeGrid and writeCss get past this point. Any other value fails before a render
        // parameter is set.
        String mode = getRequiredParameter(req, "mode");
        if (!(mode.equals(MODE_WRITE_GRID) || mode.equals(MODE_WRITE_CSS)))
            throw new O3PortalException("Invalid mode on XmlCommand: " + mode);
        res.setRenderParameter(MODE_PARAMETER, mode);
    }

    /**
     * Handles rendering by writing the XML grid or its CSS.
     * @param req The request.
     * @param res The response.
     * @throws O3PortalException If there is a problem fulfilling this request.
     */

    public void render(DispatcherRenderRequest req, DispatcherRenderResponse res) throws O3PortalException {
        // Render checks the mode again because it can be reached without passing through
        // processAction.
        String mode = req.getRenderParameter(MODE_PARAMETER);
        if (mode==null)
            throw new O3PortalException("mode is a required render parameter");
        if (!(mode.equals(MODE_WRITE_GRID) || mode.equals(MODE_WRITE_CSS)))
            throw new O3PortalException("Invalid mode rendering XmlCommand: " + mode);
        
        O3PortalSourceSession o3s = getO3PortalSource(req);
        O3PortalQueryModel queryModel = o3s.getQueryModel();
        writeXmlGrid(queryModel, res, mode.equals(MODE_WRITE_CSS));
    }
    
    /**
     * Writes the xml grid. 
     */
    private void writeXmlGrid(O3PortalQueryModel queryModel, DispatcherRenderResponse res, boolean css) throws O3PortalException {
        XMLGridConverter xmlConverter = new XMLGridConverter(queryModel.getGridModel());
        try {
            // The content type is set before the writer is fetched, and both modes send text/xml,
            // including the CSS mode.
            res.setContentType("text/xml");
            
            if (css)
                xmlConverter.writeXmlCss(res.getWriter());
            else
                xmlConverter.write(res.getWriter());
        } catch (IOException ioe) {
            // The exception is logged at debug level and again as an error message, then rethrown
            // so the caller sees the failure.
            ILog log = queryModel.getO3PortalSession().getLog();
            log.debug(ioe);
            String msg = "XML Grid generation failed: " + ioe;
            log.error(msg);
            throw new O3PortalException(msg, ioe);
        }
    }

}
