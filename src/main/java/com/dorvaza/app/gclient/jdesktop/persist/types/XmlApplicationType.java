
// Made by Castor 0.9.5.4's source generator from dorvaza/xml/jdesktop/appTypes.xsd (-types j2).
package com.dorvaza.app.gclient.jdesktop.persist.types;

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
 * Holds one application type record made of three strings, an id, a description and a class name,
 * and reads or writes it as an xmlApplicationType element through Castor. The setters only store
 * their argument. marshal and unmarshal go through XmlApplicationTypeDescriptor, which maps each
 * field to an attribute and marks id and className as required. validate and isValid check those
 * rules.
 */
public class XmlApplicationType implements java.io.Serializable {

    private java.lang.String _id;

    private java.lang.String _description;

    private java.lang.String _className;

    public XmlApplicationType() {
        super();
    }

    public java.lang.String getClassName()
    {
        return this._className;
    }

    public java.lang.String getDescription()
    {
        return this._description;
    }

    public java.lang.String getId()
    {
        return this._id;
    }

    /**
     * Returns false instead of throwing, so the reason a record failed validation is lost.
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
        
        // The declared ValidationException covers a record that breaks the descriptor's rules,
        // such as a null id or className.
        Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        Marshaller.marshal(this, handler);
    }

    public void setClassName(java.lang.String className)
    {
        // No check is made here; null is stored as given and, for className and id, is only
        // rejected later by validation.
        this._className = className;
    }

    public void setDescription(java.lang.String description)
    {
        this._description = description;
    }

    public void setId(java.lang.String id)
    {
        this._id = id;
    }

    public static XmlApplicationType unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Reads the id, description and className attributes into a new object through the
        // descriptor's handlers.
        return (com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationType) Unmarshaller.unmarshal(com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationType.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
