
// Made by Castor 0.9.5.4's source generator from dorvaza/xml/jdesktop/desktop.xsd (-types j2).
package com.dorvaza.app.gclient.jdesktop.persist.model;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.xml.sax.ContentHandler;

/**
 * Record holding an int appId, int x, y, width and height, and maximized and minimized booleans.
 * Each primitive is paired with a has-flag, so an unset value can be told apart from 0 or false.
 */
public class XmlXYLocation implements java.io.Serializable {

    private int _appId;

    /**
     * Each has-flag is set by its setter and cleared by its delete method; the paired value field
     * is never reset.
     */
    private boolean _has_appId;

    private int _x;

    private boolean _has_x;

    private int _y;

    private boolean _has_y;

    private int _width;

    private boolean _has_width;

    private int _height;

    private boolean _has_height;

    private boolean _maximized;

    private boolean _has_maximized;

    private boolean _minimized;

    private boolean _has_minimized;

    public XmlXYLocation() {
        super();
    }

    /**
     * Clears only the flag, so getAppId keeps returning the old value; check hasAppId first. The
     * other delete methods behave the same way.
     */
    public void deleteAppId()
    {
        this._has_appId= false;
    }

    public void deleteHeight()
    {
        this._has_height= false;
    }

    public void deleteMaximized()
    {
        this._has_maximized= false;
    }

    public void deleteMinimized()
    {
        this._has_minimized= false;
    }

    public void deleteWidth()
    {
        this._has_width= false;
    }

    public void deleteX()
    {
        this._has_x= false;
    }

    public void deleteY()
    {
        this._has_y= false;
    }

    public int getAppId()
    {
        return this._appId;
    }

    public int getHeight()
    {
        return this._height;
    }

    /**
     * Returns false both when maximized is unset and when it was set to false; hasMaximized tells
     * the two apart.
     */
    public boolean getMaximized()
    {
        return this._maximized;
    }

    public boolean getMinimized()
    {
        return this._minimized;
    }

    public int getWidth()
    {
        return this._width;
    }

    public int getX()
    {
        return this._x;
    }

    public int getY()
    {
        return this._y;
    }

    public boolean hasAppId()
    {
        return this._has_appId;
    }

    public boolean hasHeight()
    {
        return this._has_height;
    }

    public boolean hasMaximized()
    {
        return this._has_maximized;
    }

    public boolean hasMinimized()
    {
        return this._has_minimized;
    }

    public boolean hasWidth()
    {
        return this._has_width;
    }

    public boolean hasX()
    {
        return this._has_x;
    }

    public boolean hasY()
    {
        return this._has_y;
    }

    /**
     * Swallows the ValidationException and returns only pass or fail.
     */
    public boolean isValid()
    {
        try {
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        // Castor looks up the descriptor for this class, and that descriptor decides which of
        // these fields are written and which are required.
        Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        Marshaller.marshal(this, handler);
    }

    /**
     * Every setter stores the value and raises its has-flag, so even setX(0) marks x as present.
     */
    public void setAppId(int appId)
    {
        this._appId = appId;
        this._has_appId = true;
    }

    public void setHeight(int height)
    {
        this._height = height;
        this._has_height = true;
    }

    /**
     * Setting maximized does not touch minimized, so both can be true at once unless the caller
     * prevents it.
     */
    public void setMaximized(boolean maximized)
    {
        this._maximized = maximized;
        this._has_maximized = true;
    }

    public void setMinimized(boolean minimized)
    {
        this._minimized = minimized;
        this._has_minimized = true;
    }

    public void setWidth(int width)
    {
        this._width = width;
        this._has_width = true;
    }

    public void setX(int x)
    {
        this._x = x;
        this._has_x = true;
    }

    public void setY(int y)
    {
        this._y = y;
        this._has_y = true;
    }

    public static XmlXYLocation unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Builds an XmlXYLocation from XML text; which fields are filled depends on what the input
        // contains.
        return (com.dorvaza.app.gclient.jdesktop.persist.model.XmlXYLocation) Unmarshaller.unmarshal(com.dorvaza.app.gclient.jdesktop.persist.model.XmlXYLocation.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // Checks the instance against its Castor descriptor, and throws ValidationException on the
        // first rule that fails.
        validator.validate(this);
    }

}
