
// Made by Castor 0.9.5.4's source generator from dorvaza/xml/app/application.xsd (-types j2).
package com.dorvaza.app.gclient.xmlbuilder.spec;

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
 * Holds a menu bar's optional dynamic flag and a single template reference. Castor's Marshaller
 * and Unmarshaller move it to and from XML using the field handlers in MenuBarDescriptor, whose
 * getJavaClass names this class.
 */
public class MenuBar implements java.io.Serializable {

    /**
     * Value of the dynamic attribute. A primitive boolean cannot be null, so this only counts
     * while _has_dynamic is true.
     */
    private boolean _dynamic;

    /**
     * Records whether dynamic was ever set. While this is false, the descriptor's getter returns
     * null and the attribute is left out of the XML.
     */
    private boolean _has_dynamic;

    private com.dorvaza.app.gclient.xmlbuilder.spec.TemplateRef _templateRef;

    public MenuBar() {
        super();
    }

    /**
     * Clears only the presence flag and leaves _dynamic unchanged, so getDynamic can still return
     * the old value; callers should check hasDynamic first.
     */
    public void deleteDynamic()
    {
        this._has_dynamic= false;
    }

    public boolean getDynamic()
    {
        return this._dynamic;
    }

    public com.dorvaza.app.gclient.xmlbuilder.spec.TemplateRef getTemplateRef()
    {
        return this._templateRef;
    }

    public boolean hasDynamic()
    {
        return this._has_dynamic;
    }

    /**
     * Turns a ValidationException from validate into false instead of letting it propagate; other
     * exceptions still escape.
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

    /**
     * Writes this object as XML through Castor's Marshaller; a failure surfaces as
     * MarshalException or ValidationException.
     */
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

    /**
     * Also sets the presence flag, so after this call even a false value is written out.
     */
    public void setDynamic(boolean dynamic)
    {
        this._dynamic = dynamic;
        this._has_dynamic = true;
    }

    public void setTemplateRef(com.dorvaza.app.gclient.xmlbuilder.spec.TemplateRef templateRef)
    {
        this._templateRef = templateRef;
    }

    /**
     * Parses the reader's XML into a new MenuBar. The cast is needed because
     * Unmarshaller.unmarshal returns Object.
     */
    public static MenuBar unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.dorvaza.app.gclient.xmlbuilder.spec.MenuBar) Unmarshaller.unmarshal(com.dorvaza.app.gclient.xmlbuilder.spec.MenuBar.class, reader);
    }

    /**
     * A fresh Castor Validator checks this object against the field validators that the class
     * descriptor registers, and throws ValidationException when one fails.
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
