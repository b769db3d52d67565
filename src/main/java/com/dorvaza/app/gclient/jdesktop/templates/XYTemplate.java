/*
 * Adds per-application rectangles to a Template, keyed by integer application id; getBounds
 * returns the stored location record itself.
 */
package com.dorvaza.app.gclient.jdesktop.templates;

import com.dorvaza.app.gclient.jdesktop.persist.model.XmlXYLocation;

import java.awt.Rectangle;

public interface XYTemplate extends Template {
    public XmlXYLocation getBounds(int appId);
    public void addBounds(int appId, Rectangle bounds);
    public void setBounds(int appId, Rectangle bounds);
    public void addBounds(int appId, int x, int y, int width, int height);
    public void setBounds(int appId, int x, int y, int width, int height);
}
