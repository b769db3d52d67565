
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
 * Holds five fields: three string attributes (instanceName, builderClass and the optional xmlFile)
 * and two child elements (menuBar and toolBar). Unlike in Default, both child elements are
 * required here.
 */
public class Instance implements java.io.Serializable {

    private java.lang.String _instanceName;

    /**
     * Stored as a plain string. This class neither loads nor checks the class it names.
     */
    private java.lang.String _builderClass;

    /**
     * The only optional field: InstanceDescriptor sets no required flag or minimum for it, so it
     * may stay null.
     */
    private java.lang.String _xmlFile;

    private com.dorvaza.app.gclient.xmlbuilder.spec.MenuBar _menuBar;

    private com.dorvaza.app.gclient.xmlbuilder.spec.ToolBar _toolBar;

    public Instance() {
        super();
    }

    public java.lang.String getBuilderClass()
    {
        return this._builderClass;
    }

    public java.lang.String getInstanceName()
    {
        return this._instanceName;
    }

    public com.dorvaza.app.gclient.xmlbuilder.spec.MenuBar getMenuBar()
    {
        return this._menuBar;
    }

    public com.dorvaza.app.gclient.xmlbuilder.spec.ToolBar getToolBar()
    {
        return this._toolBar;
    }

    public java.lang.String getXmlFile()
    {
        return this._xmlFile;
    }

    /**
     * Returns false whenever validate() throws, for example when toolBar is still null.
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
        
        // Writes the three attributes on the instance element, then menuBar and toolBar as child
        // elements in that order.
        Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        Marshaller.marshal(this, handler);
    }

    public void setBuilderClass(java.lang.String builderClass)
    {
        this._builderClass = builderClass;
    }

    public void setInstanceName(java.lang.String instanceName)
    {
        this._instanceName = instanceName;
    }

    public void setMenuBar(com.dorvaza.app.gclient.xmlbuilder.spec.MenuBar menuBar)
    {
        this._menuBar = menuBar;
    }

    public void setToolBar(com.dorvaza.app.gclient.xmlbuilder.spec.ToolBar toolBar)
    {
        this._toolBar = toolBar;
    }

    public void setXmlFile(java.lang.String xmlFile)
    {
        this._xmlFile = xmlFile;
    }

    public static Instance unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // The cast matches the Instance.class argument passed to the Unmarshaller.
        return (com.dorvaza.app.gclient.xmlbuilder.spec.Instance) Unmarshaller.unmarshal(com.dorvaza.app.gclient.xmlbuilder.spec.Instance.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // Validation fails if instanceName, builderClass, menuBar or toolBar is null. For example,
        // an Instance with only instanceName and builderClass set fails because menuBar and
        // toolBar are missing, while a null xmlFile never causes a failure.
        validator.validate(this);
    }

}
