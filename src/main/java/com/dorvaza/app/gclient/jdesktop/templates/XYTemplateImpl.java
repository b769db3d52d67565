/*
 * Keeps each application's free-form position as an XmlXYLocation (app id plus bounds) inside the
 * XmlXYTemplate of an XmlTemplate. Lookups scan that list by id. addBounds only adds ids that are
 * absent, and setBounds only updates ids that are present and clears their maximized and minimized
 * flags. New applications get x and y of 0 and width and height of -1. XYTemplateManager reads
 * that size as unknown and replaces it with the view's preferred size or with a fraction of the
 * desktop given by the view percents, which are read from Context properties when the class loads.
 */
package com.dorvaza.app.gclient.jdesktop.templates;

import com.dorvaza.app.Context;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlTemplate;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlXYLocation;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlXYTemplate;

import java.awt.Rectangle;

public class XYTemplateImpl implements XYTemplate {
    protected static final int DEFAULT_X = 0;
    protected static final int DEFAULT_Y = 0;
    /**
     * A negative width or height marks a location with no stored size.
     */
    protected static final int DEFAULT_WIDTH = -1;
    protected static final int DEFAULT_HEIGHT = -1;
    /**
     * Fraction of the desktop width used for a view with no size; after class loading it lies
     * between 0.1 and 1.0.
     */
    protected static double X_VIEW_PERCENT = 0.0;
    protected static double Y_VIEW_PERCENT = 0.0;

    /**
     * Builds an empty spec with its XY sub-spec already linked, so xySpec is never null for this
     * constructor.
     */
    public XYTemplateImpl() {
        spec = new XmlTemplate();
        xySpec = new XmlXYTemplate();
        spec.setXmlXYTemplate(xySpec);

        setSpec(spec);
    }

    /**
     * The spec must carry an XY sub-spec; otherwise xySpec is null and every lookup throws
     * NullPointerException.
     */
    public XYTemplateImpl(XmlTemplate spec) {
        setSpec(spec);
    }

    public void addApplication(int appId) {
        addBounds(appId, DEFAULT_X, DEFAULT_Y, DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    public boolean findApplication(int appId) {
        int index;

        index = indexOfApplication(appId);

        return index >= 0;
    }

    public int[] getApplications() {
        int[] appIds;
        
        // Ids come back in the order the locations are stored.
        appIds = new int[xySpec.getXmlXYLocationCount()];
        for (int i=0; i<appIds.length; i++)
            appIds[i] = xySpec.getXmlXYLocation(i).getAppId();

        return appIds;
    }

    public boolean removeApplication(int appId) {
        int index;

        index = indexOfApplication(appId);
        if (index >= 0) {
            // Removes the record object found at that position rather than removing by index.
            xySpec.removeXmlXYLocation(xySpec.getXmlXYLocation(index));
            return true;
        } else {
            return false;
        }
    }

    public XmlTemplate getSpec() {
        return spec;
    }

    public void setSpec(XmlTemplate spec) {
        this.spec = spec;
        this.xySpec = spec.getXmlXYTemplate();
    }

    public void installed(JProgramFrame f) {
    }

    public void uninstalled(JProgramFrame f) {
    }

    public XmlXYLocation getBounds(int appId) {
        XmlXYLocation xyLocation;
        int index;

        index = indexOfApplication(appId);
        if (index >= 0) {
            xyLocation = xySpec.getXmlXYLocation(index);
        } else {
            xyLocation = null;
        }

        return xyLocation;
    }

    /**
     * Rectangle keeps int fields, so the casts from its double getters lose nothing.
     */
    public void addBounds(int appId, Rectangle bounds) {
        addBounds(appId, (int) bounds.getX(), (int) bounds.getY(),
            (int) bounds.getWidth(), (int) bounds.getHeight());
    }

    public void addBounds(int appId, int x, int y, int width, int height) {
        XmlXYLocation xyLocation;

        // A duplicate id is ignored and the first stored bounds are kept.
        if (indexOfApplication(appId) >= 0)
            return; // app found
        xyLocation = new XmlXYLocation();
        xyLocation.setAppId(appId);
        xyLocation.setX(x);
        xyLocation.setY(y);
        xyLocation.setWidth(width);
        xyLocation.setHeight(height);

        xySpec.addXmlXYLocation(xyLocation);
    }

    public void setBounds(int appId, Rectangle bounds) {
        setBounds(appId, (int) bounds.getX(), (int) bounds.getY(),
            (int) bounds.getWidth(), (int) bounds.getHeight());
    }

    /**
     * An unknown id is silently ignored.
     */
    public void setBounds(int appId, int x, int y, int width, int height) {
        XmlXYLocation xyLocation;
        int index;

        index = indexOfApplication(appId);
        if (index >= 0) {
            xyLocation = xySpec.getXmlXYLocation(index);
            // Clearing both flags makes applyLocation use these bounds instead of returning early
            // for a maximized or minimized frame.
            xyLocation.setMaximized(false);
            xyLocation.setMinimized(false);
            xyLocation.setX(x);
            xyLocation.setY(y);
            xyLocation.setWidth(width);
            xyLocation.setHeight(height);
        }
    }

    private int indexOfApplication(int appId) {
        int index;

        index = -1;
        // Scans from the end and stops at the first match; addBounds keeps ids unique, so only one
        // match exists.
        for (int i=xySpec.getXmlXYLocationCount() - 1; i >= 0; --i) {
            if (xySpec.getXmlXYLocation(i).getAppId() == appId) {
                index = i;
                break;
            }
        }

        return index;
    }

    private XmlTemplate spec;
    private XmlXYTemplate xySpec;
    private XYTemplateManager manager;

    static {
        try {
            // A missing property falls back to "0.7". A value that is not a number throws and also
            // falls back to 0.7, and any other value goes through clampPercent; for example "70"
            // becomes 0.7.
            X_VIEW_PERCENT = clampPercent(Double.valueOf(Context.getProperty("widthViewPercent", "0.7")).doubleValue());
        } catch (Exception exc) {
            X_VIEW_PERCENT = 0.7;
        }

        try {
            Y_VIEW_PERCENT = clampPercent(Double.valueOf(Context.getProperty("heightViewPercent", "0.7")).doubleValue());
        } catch (Exception exc) {
            Y_VIEW_PERCENT = 0.7;
        }
    }

    private static double clampPercent(double value) {
        double result;
        
        // Values up to 1.0 are fractions, floored at 0.1 (0.05 becomes 0.1). Values above 1 and up
        // to 10 become 0.1. Values above 10 and up to 100 are percentages (70 becomes 0.7), and
        // anything above 100 becomes 1.0.
        if (value < 0.1) // less than .1 ?
            result = 0.1;
        else if (value <= 1.0) // at most 1 ?
            result = value;
        else if (value <= 10.0) // at most 10 ?
            result = 0.1;
        else if (value <= 100.0) // less than or equal to 100 ?
            result = value / 100.0; // yes, adjust to fraction
        else
            result = 1.0;
        
        return result; 
    }
}
