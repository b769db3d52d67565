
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
 * Bean for one row entry, holding an int appId and a double percent. Each value is paired with a
 * has-flag, so that XmlTRowDescriptor can tell an unset value from 0 or 0.0 when it marshals or
 * validates.
 */
public class XmlTRow implements java.io.Serializable {

    private int _appId;

    /**
     * Set true by setAppId and cleared by deleteAppId; this flag, not the int value, decides
     * whether appId counts as present.
     */
    private boolean _has_appId;

    private double _percent;

    private boolean _has_percent;

    public XmlTRow() {
        super();
    }

    /**
     * Clears only the flag. The _appId field keeps its old value, so getAppId still returns it,
     * and callers must check hasAppId first.
     */
    public void deleteAppId()
    {
        this._has_appId= false;
    }

    /**
     * As with deleteAppId, _percent keeps its old value and only hasPercent changes.
     */
    public void deletePercent()
    {
        this._has_percent= false;
    }

    public int getAppId()
    {
        return this._appId;
    }

    public double getPercent()
    {
        return this._percent;
    }

    public boolean hasAppId()
    {
        return this._has_appId;
    }

    public boolean hasPercent()
    {
        return this._has_percent;
    }

    /**
     * Turns the ValidationException from validate into false and drops the reason; call validate
     * directly to learn which field failed.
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
        
        // Castor finds XmlTRowDescriptor for this class and writes appId and percent as
        // attributes, skipping any whose has-flag is false.
        Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        Marshaller.marshal(this, handler);
    }

    public void setAppId(int appId)
    {
        this._appId = appId;
        this._has_appId = true;
    }

    public void setPercent(double percent)
    {
        this._percent = percent;
        this._has_percent = true;
    }

    /**
     * Builds a row from XML text. Both attributes are required, so input missing appId or percent
     * fails with ValidationException when the unmarshaller validates.
     */
    public static XmlTRow unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.dorvaza.app.gclient.jdesktop.persist.model.XmlTRow) Unmarshaller.unmarshal(com.dorvaza.app.gclient.jdesktop.persist.model.XmlTRow.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // Checks the instance against its descriptor. For example, a row with setPercent(50.0) but
        // no setAppId fails because appId has min occurs 1.
        validator.validate(this);
    }

}
