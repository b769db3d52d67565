package com.dorvaza.scorecard.map.web.taglibs;

import com.dorvaza.cs.ejb.web.CSClientApplicationBean;
import com.dorvaza.graph.view.GraphViewSwimlane;
import com.dorvaza.scorecard.map.docgen.HTMLTextGenerator;
import com.dorvaza.scorecard.map.web.MapStrategyBean;

import dorvaza.util.log.ILog;
import dorvaza.util.log.Log;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;
import javax.xml.transform.TransformerException;

/**
 * Custom tag that generate the HTML image map element for MapStrategy Document
 * 
 */
public class MapStrategyTag extends TagSupport {
    private String width;
    private String height;
    private String target;
    private String mapName = DEFAULT_MAP_NAME;
    private String hrefBase = DEFAULT_HREF_BASE;
    private static final String DEFAULT_MAP_NAME = "map";
    private static final String DEFAULT_HREF_BASE = "";

    /**
     * Writes the HTML map element related to the swimlane graph representation.
     *
     * @return int
     * @throws JspException
     */
    public int doStartTag() throws JspException {
        //Get a ILog
        CSClientApplicationBean csClientApplicationBean = CSClientApplicationBean.getInstance(pageContext.getServletContext());
        // Uses the application log when the client application bean exists, and otherwise falls
        // back to the global log.
        ILog log = (csClientApplicationBean == null) ? (Log.getILog()) : (csClientApplicationBean.getLog());

        //Validate int values
        int w;
        try{
            // Width and height arrive as tag attribute strings. A missing or non-numeric value
            // fails here as a JspException before any graph work starts.
            w = Integer.parseInt(width);
        } catch (NumberFormatException e) {
            log.debug("<MapStrategyTag> Exception when parsing image width: " + width, e);
            throw new JspException("Exception when parsing image width: "+ width);
        }

        int h;
        try{
            h = Integer.parseInt(height);
        } catch (NumberFormatException e) {
            log.debug("<MapStrategyTag> Exception when parsing image height: " + height, e);
            throw new JspException("Exception when parsing image height: "+ height);
        }
        
        //Get MapStrategy Bean with the GraphView and Model info
        MapStrategyBean mapStrategyBean = (MapStrategyBean)pageContext.getSession().getAttribute(MapStrategyBean.MAP_STRATEGY_BEAN_ATTRIBUTE);

        //Get active view
        GraphViewSwimlane graphViewSwimlane = mapStrategyBean.getGraphViewSwimlane();

        //Set image dimensions for the current view
        double zoom = graphViewSwimlane.zoomForSize(w,h);

        //Generate HTML map element here.
        String mapString = null;

        //The source for the image to use with this map
        String appContext = ((HttpServletRequest)pageContext.getRequest()).getContextPath();
        // The image URL carries the same width and height used for zoomForSize, so the image
        // provider paints at the size the map coordinates were computed for.
        String imageSource = appContext + "/servlet/imageProvider?image_provider=map&width=" + w + "&height="+h;

        try {
            HTMLTextGenerator g = new HTMLTextGenerator(mapName,imageSource,hrefBase,true);
            g.setLinkTarget(target);
            g.setEncodeHRef(true);
            mapString = graphViewSwimlane.createDocument(g);

        } catch (TransformerException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally{
           // Restoring the zoom in finally undoes zoomForSize even when document generation fails,
           // so the shared session view keeps its previous zoom.
           graphViewSwimlane.restoreZoom(zoom);
        }

        try {
            // If generation failed above, mapString is still null and println writes the text
            // "null".
            pageContext.getOut().println(mapString);
        } catch (IOException e) {
            log.debug(e);
            throw new JspException(e);
        }

        // The tag takes no body; all of its output is the map element written above.
        return SKIP_BODY;
    }

    /**
     * Set Width
     * 
     * @param width
     */
    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * Set Height
     *
     * @param height
     */
    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * Set map name
     * 
     * @param mapName
     */
    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    /**
     * Set href base
     * 
     * @param hrefBase
     */
    public void setHrefBase(String hrefBase) {
        this.hrefBase = hrefBase;
    }

    /**
     * Sets target
     *
     * @param target
     */
    public void setTarget(String target) {
        this.target = target;
    }

    /**
     * Gets target
     *
     * @return String target
     */
    public String getTarget() {
        return target;
    }
}
