/*
 * Keeps chart views under generated ids and serves them to the portal. addImage registers a view
 * with an optional click listener, getImage renders the view named by the request's image-id
 * parameter, and processAction passes a click's coordinates to the listener of an id. Both maps
 * are touched only while holding this provider's lock. Rendering locks the view itself, so two
 * renders of one view cannot interleave resizing and drawing.
 */
package dorvaza.chart.web;

import com.dorvaza.web.image.InvalidImageSourceException;
import com.dorvaza.web.image.api.ImageActionListener;
import com.dorvaza.web.image.api.ImageProvider;
import com.dorvaza.web.portal.DispatcherActionRequest;
import com.dorvaza.web.portal.DispatcherException;
import com.dorvaza.web.portal.DispatcherRenderRequest;

import dorvaza.chart.ChartView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

/**
 * Image provider of the portal for charts: each added ChartView gets an id, its image is drawn
 * at the size asked (in grey when monochrome is asked) and clicks on it go to its listener.
 */
public class ChartImageProvider implements ImageProvider {
    private Map views = new HashMap();
    private Map listeners = new HashMap();
    private int next;

    public synchronized String addImage(Object source, ImageActionListener listener) throws InvalidImageSourceException {
        if (!(source instanceof ChartView)) {
            throw new InvalidImageSourceException("Not a chart view: " + source);
        }
        // Ids run chart1, chart2 and so on from a counter that only grows, so a removed id is not
        // handed out again.
        String id = "chart" + (++next);
        views.put(id, source);
        // Without a listener the view is still served, but processAction ignores clicks on it.
        if (listener != null) {
            listeners.put(id, listener);
        }
        return id;
    }

    public synchronized void removeImage(String id) {
        views.remove(id);
        listeners.remove(id);
    }

    public BufferedImage getImage(int width, int height, DispatcherRenderRequest request) throws DispatcherException {
        String id = request.getParameter(PARAMETER_IMAGE_ID);
        ChartView view;
        synchronized (this) {
            view = (ChartView) views.get(id);
        }
        if (view == null) {
            throw new DispatcherException("No chart image with id " + id);
        }
        BufferedImage img;
        synchronized (view) {
            // A zero or negative width or height keeps the view's current size.
            if (width > 0 && height > 0) {
                view.setSize(width, height);
            }
            img = (BufferedImage) view.createImage();
        }
        if ("true".equalsIgnoreCase(request.getParameter(PARAMETER_MONOCHROME))) {
            BufferedImage gray = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_BYTE_GRAY);
            Graphics2D g = gray.createGraphics();
            // The white background colour fills transparent pixels, which would otherwise stay
            // black in the new grey image.
            g.drawImage(img, 0, 0, Color.white, null);
            g.dispose();
            img = gray;
        }
        return img;
    }

    public void processAction(String id, DispatcherActionRequest request) throws DispatcherException {
        ImageActionListener listener;
        Object view;
        synchronized (this) {
            listener = (ImageActionListener) listeners.get(id);
            view = views.get(id);
        }
        // Clicks on an unknown id, or on one without a listener, are dropped silently.
        if (listener == null || view == null) {
            return;
        }
        try {
            listener.performAction(Integer.parseInt(request.getParameter(PARAMETER_X)),
                                   Integer.parseInt(request.getParameter(PARAMETER_Y)), view);
        } catch (InvalidImageSourceException e) {
            throw new DispatcherException(e);
        }
    }
}
