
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
 * Root of an application description. It has four string attributes and four child elements,
 * instances, default, templates and tree; ApplicationDescriptor defines how they map and which are
 * required.
 */
public class Application implements java.io.Serializable {

    /**
     * This field and the splash, icon and userProperties fields below hold raw attribute strings.
     * Each is null when its attribute is absent, and whitespace is kept as read.
     */
    private java.lang.String _i18n;

    private java.lang.String _splash;

    private java.lang.String _icon;

    private java.lang.String _userProperties;

    /**
     * Instances, default and templates are required children, so validation fails while any of
     * them is null.
     */
    private com.dorvaza.app.gclient.xmlbuilder.spec.Instances _instances;

    private com.dorvaza.app.gclient.xmlbuilder.spec.Default _default;

    private com.dorvaza.app.gclient.xmlbuilder.spec.Templates _templates;

    /**
     * Tree is the one optional child and can stay null after unmarshalling.
     */
    private com.dorvaza.app.gclient.xmlbuilder.spec.Tree _tree;

    public Application() {
        super();
    }

    public com.dorvaza.app.gclient.xmlbuilder.spec.Default getDefault()
    {
        return this._default;
    }

    public java.lang.String getI18n()
    {
        return this._i18n;
    }

    public java.lang.String getIcon()
    {
        return this._icon;
    }

    public com.dorvaza.app.gclient.xmlbuilder.spec.Instances getInstances()
    {
        return this._instances;
    }

    public java.lang.String getSplash()
    {
        return this._splash;
    }

    public com.dorvaza.app.gclient.xmlbuilder.spec.Templates getTemplates()
    {
        return this._templates;
    }

    public com.dorvaza.app.gclient.xmlbuilder.spec.Tree getTree()
    {
        return this._tree;
    }

    public java.lang.String getUserProperties()
    {
        return this._userProperties;
    }

    public boolean isValid()
    {
        try {
            // Returns false when, for example, the instances, default or templates child is null.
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
        
        // Writes this application as XML through ApplicationDescriptor. A null required child can
        // surface here as a ValidationException.
        Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        Marshaller.marshal(this, handler);
    }

    public void setDefault(com.dorvaza.app.gclient.xmlbuilder.spec.Default _default)
    {
        // Plain reference assignment, so afterwards the caller and this object share the same
        // Default instance.
        this._default = _default;
    }

    public void setI18n(java.lang.String i18n)
    {
        this._i18n = i18n;
    }

    public void setIcon(java.lang.String icon)
    {
        this._icon = icon;
    }

    public void setInstances(com.dorvaza.app.gclient.xmlbuilder.spec.Instances instances)
    {
        this._instances = instances;
    }

    public void setSplash(java.lang.String splash)
    {
        this._splash = splash;
    }

    public void setTemplates(com.dorvaza.app.gclient.xmlbuilder.spec.Templates templates)
    {
        this._templates = templates;
    }

    public void setTree(com.dorvaza.app.gclient.xmlbuilder.spec.Tree tree)
    {
        this._tree = tree;
    }

    public void setUserProperties(java.lang.String userProperties)
    {
        this._userProperties = userProperties;
    }

    public static Application unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Castor creates the Application and its child objects through the descriptor's
        // newInstance handlers and sets them through the setters. The cast is needed because
        // unmarshal returns Object.
        return (com.dorvaza.app.gclient.xmlbuilder.spec.Application) Unmarshaller.unmarshal(com.dorvaza.app.gclient.xmlbuilder.spec.Application.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // Checks the required children and the string validators on the attributes that
        // ApplicationDescriptor registered.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
