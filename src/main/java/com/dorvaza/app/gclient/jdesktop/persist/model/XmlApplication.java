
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
 * Holds the attributes of one xmlApplication element. XmlApplicationDescriptor maps each field to
 * an attribute, and marshal, unmarshal and validate go through the Castor library.
 */
public class XmlApplication implements java.io.Serializable {

    private int _id;

    /**
     * Set by setId and cleared by deleteId, because an int cannot be null. It tells an id of 0
     * apart from no id, and the descriptor produces no id while it is false.
     */
    private boolean _has_id;

    private java.lang.String _type;

    private java.lang.String _initParam;

    private java.lang.String _title;

    private java.lang.String _description;

    private java.lang.String _icon;

    private boolean _global;

    /**
     * Plays the same role for _global: getGlobal gives false both when unset and when set to
     * false, so hasGlobal must be checked.
     */
    private boolean _has_global;

    public XmlApplication() {
        super();
    }

    public void deleteGlobal()
    {
        // Only the flag is cleared; _global keeps its last value and getGlobal still returns it.
        this._has_global= false;
    }

    public void deleteId()
    {
        this._has_id= false;
    }

    public java.lang.String getDescription()
    {
        return this._description;
    }

    public boolean getGlobal()
    {
        return this._global;
    }

    public java.lang.String getIcon()
    {
        return this._icon;
    }

    public int getId()
    {
        return this._id;
    }

    public java.lang.String getInitParam()
    {
        return this._initParam;
    }

    public java.lang.String getTitle()
    {
        return this._title;
    }

    public java.lang.String getType()
    {
        return this._type;
    }

    public boolean hasGlobal()
    {
        return this._has_global;
    }

    public boolean hasId()
    {
        return this._has_id;
    }

    public boolean isValid()
    {
        // Only ValidationException maps to false; any other exception still propagates.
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
        
        // Writes this object as XML through the Castor Marshaller, following the attribute mapping
        // of XmlApplicationDescriptor.
        Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        Marshaller.marshal(this, handler);
    }

    public void setDescription(java.lang.String description)
    {
        this._description = description;
    }

    public void setGlobal(boolean global)
    {
        this._global = global;
        this._has_global = true;
    }

    public void setIcon(java.lang.String icon)
    {
        this._icon = icon;
    }

    public void setId(int id)
    {
        this._id = id;
        this._has_id = true;
    }

    public void setInitParam(java.lang.String initParam)
    {
        this._initParam = initParam;
    }

    public void setTitle(java.lang.String title)
    {
        this._title = title;
    }

    public void setType(java.lang.String type)
    {
        this._type = type;
    }

    public static XmlApplication unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Builds a new XmlApplication from the XML in reader; the cast holds because the class to
        // create is passed in.
        return (com.dorvaza.app.gclient.jdesktop.persist.model.XmlApplication) Unmarshaller.unmarshal(com.dorvaza.app.gclient.jdesktop.persist.model.XmlApplication.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // Checks the object against its descriptor's field validators, so an unset id or a null
        // type makes it fail.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
