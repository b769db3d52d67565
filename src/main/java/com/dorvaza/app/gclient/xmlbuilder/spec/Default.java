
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
 * Holds the three optional child elements of a default entry. Each field stays null until a setter
 * or Castor unmarshalling fills it, and no getter creates a value on demand.
 */
public class Default implements java.io.Serializable {

    private com.dorvaza.app.gclient.xmlbuilder.spec.DefaultInstance _defaultInstance;

    private com.dorvaza.app.gclient.xmlbuilder.spec.MenuBar _menuBar;

    private com.dorvaza.app.gclient.xmlbuilder.spec.ToolBar _toolBar;

    public Default() {
        super();
    }

    public com.dorvaza.app.gclient.xmlbuilder.spec.DefaultInstance getDefaultInstance()
    {
        return this._defaultInstance;
    }

    public com.dorvaza.app.gclient.xmlbuilder.spec.MenuBar getMenuBar()
    {
        return this._menuBar;
    }

    public com.dorvaza.app.gclient.xmlbuilder.spec.ToolBar getToolBar()
    {
        return this._toolBar;
    }

    /**
     * Runs validate() and turns a ValidationException into false. Any other runtime exception from
     * the Validator still reaches the caller.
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
        
        // Castor's static marshal looks up the class descriptor for Default and writes the fields
        // in the order that descriptor registers them.
        Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        // Emits the same content as SAX events instead of text, which is why this overload may
        // also throw IOException.
        Marshaller.marshal(this, handler);
    }

    public void setDefaultInstance(com.dorvaza.app.gclient.xmlbuilder.spec.DefaultInstance defaultInstance)
    {
        this._defaultInstance = defaultInstance;
    }

    public void setMenuBar(com.dorvaza.app.gclient.xmlbuilder.spec.MenuBar menuBar)
    {
        this._menuBar = menuBar;
    }

    public void setToolBar(com.dorvaza.app.gclient.xmlbuilder.spec.ToolBar toolBar)
    {
        this._toolBar = toolBar;
    }

    public static Default unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Castor builds an object of the class it is given, so the cast matches the Default.class
        // argument. Malformed input comes back as MarshalException or ValidationException rather
        // than a null result.
        return (com.dorvaza.app.gclient.xmlbuilder.spec.Default) Unmarshaller.unmarshal(com.dorvaza.app.gclient.xmlbuilder.spec.Default.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // A new Validator is built on each call. DefaultDescriptor marks none of the three
        // children required, so a freshly constructed Default with every field null still passes.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
