package com.dorvaza.scorecard.map.web;

import com.dorvaza.graph.view.GraphViewSwimlane;
import com.dorvaza.web.image.InvalidImageSourceException;
import com.dorvaza.web.image.api.ImageActionListener;
import com.dorvaza.web.image.api.ImageProvider;
import com.dorvaza.web.portal.DispatcherActionRequest;
import com.dorvaza.web.portal.DispatcherException;
import com.dorvaza.web.portal.DispatcherRenderRequest;

import java.awt.image.BufferedImage;

/**
 * Provides the image of MapStrategy Document 
 *
 */
public class MapStrategyImageProvider implements ImageProvider {
    /**
     * Return image of swimlane structure
     *
     * @param width : image width
     * @param height: image height
     * @param request: User's DispatcherRenderRequest
     * @return BufferedImage
     * @throws DispatcherException
     */
    public BufferedImage getImage(int width, int height, DispatcherRenderRequest request) throws DispatcherException {

        //Get MapStrategy Bean with the GraphView and Model info
        MapStrategyBean mapStrategyBean = ((MapStrategyBean)request.getDispatcherSession().getAttribute(MapStrategyBean.MAP_STRATEGY_BEAN_ATTRIBUTE));

        //Adjust tha size of picture
        GraphViewSwimlane graphViewSwimlane = mapStrategyBean.getGraphViewSwimlane();
        // The view is resized and zoomed to the requested image size before painting, as the map
        // tag zooms it for the width and height it puts into the image URL, so the image matches
        // the tag's image map.
        graphViewSwimlane.getGraphView().setSize(width,height);
        double zoom = graphViewSwimlane.zoomForSize(width,height);

        //Create an image to paint the document
        try {
            return (BufferedImage)graphViewSwimlane.paintImage(width,height);
        } finally {
            graphViewSwimlane.restoreZoom(zoom);
        }
    }

    /**
     * Do not add any image.
     *
     * @param source: image source
     * @param imageActionListener
     * @return String
     * @throws InvalidImageSourceException
     */
    public String addImage(Object source, ImageActionListener imageActionListener) throws InvalidImageSourceException {

        // Returns null because this provider registers no images; getImage renders straight from
        // the session bean instead.
        return null;
    }

    /**
     * Empty implementation. Nothing to remove
     * 
     * @param s
     */
    public void removeImage(String s) {
    }

    /**
     * Do nothing
     * 
     * @param action : target action
     * @param dispatcherActionRequest
     * @throws DispatcherException
     */
    public void processAction(String action, DispatcherActionRequest dispatcherActionRequest) throws DispatcherException {
    }
}
