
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
 * Bean for one container: an int id with a presence flag, three optional strings and one nested
 * XmlTemplate. Castor fills and reads it through XmlContainerDescriptor.
 */
public class XmlContainer implements java.io.Serializable {

    private int _id;

    /**
     * An int cannot be null, so this flag records whether an id was set. setId raises it and
     * deleteId clears it.
     */
    private boolean _has_id;

    private java.lang.String _title;

    private java.lang.String _description;

    private java.lang.String _icon;

    private com.dorvaza.app.gclient.jdesktop.persist.model.XmlTemplate _xmlTemplate;

    public XmlContainer() {
        super();
    }

    public void deleteId()
    {
        // Clears only the flag. _id keeps its old value, so getId still returns it; check hasId
        // first.
        this._has_id= false;
    }

    public java.lang.String getDescription()
    {
        return this._description;
    }

    public java.lang.String getIcon()
    {
        return this._icon;
    }

    /**
     * Returns 0 on a new object and the last set value after deleteId; hasId tells these cases
     * apart from a real id.
     */
    public int getId()
    {
        return this._id;
    }

    public java.lang.String getTitle()
    {
        return this._title;
    }

    public com.dorvaza.app.gclient.jdesktop.persist.model.XmlTemplate getXmlTemplate()
    {
        return this._xmlTemplate;
    }

    public boolean hasId()
    {
        return this._has_id;
    }

    public boolean isValid()
    {
        try {
            // validate applies the descriptor's rules, in which id and xmlTemplate are marked
            // required.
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

    public void setIcon(java.lang.String icon)
    {
        this._icon = icon;
    }

    public void setId(int id)
    {
        this._id = id;
        // Setting any value, 0 included, marks the id as present.
        this._has_id = true;
    }

    public void setTitle(java.lang.String title)
    {
        this._title = title;
    }

    public void setXmlTemplate(com.dorvaza.app.gclient.jdesktop.persist.model.XmlTemplate xmlTemplate)
    {
        // Stores the reference as given, so passing null removes the required child.
        this._xmlTemplate = xmlTemplate;
    }

    public static XmlContainer unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Returns a new XmlContainer built from the reader through the field handlers in
        // XmlContainerDescriptor.
        return (com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainer) Unmarshaller.unmarshal(com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainer.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
