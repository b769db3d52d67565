
// Made by Castor 0.9.5.4's source generator from dorvaza/xml/jdesktop/desktop.xsd (-types j2).
package com.dorvaza.app.gclient.jdesktop.persist.model;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.validators.*;

/**
 * Tells Castor's XML marshaller how an XmlXYLocation maps to an xmlXYLocation element with seven
 * attributes: appId, x, y, width, height, maximized and minimized. The constructor registers one
 * field descriptor per attribute. Each descriptor is paired with an anonymous handler that reads
 * and writes the object through its has, get, set and delete methods, and with a field validator.
 * The five int attributes are marked required with at least one occurrence, and the two boolean
 * attributes are optional. Marshalling reads values through each handler's getValue, unmarshalling
 * writes them through setValue, and validation goes through the same descriptors via getValidator.
 */
public class XmlXYLocationDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    private java.lang.String nsPrefix;

    private java.lang.String nsURI;

    /**
     * Element name returned by getXMLName, assigned once in the constructor.
     */
    private java.lang.String xmlName;

    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    public XmlXYLocationDescriptor() {
        super();
        xmlName = "xmlXYLocation";
        // These three variables are reused for every attribute below, so each block must finish
        // wiring its descriptor (handler, required flag, registration, validator) before the next
        // block reassigns them.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;

        // Maps the int field named in the second argument to the XML attribute named in the third;
        // Integer.TYPE marks it as a primitive int, so an unset value cannot be told apart by the
        // field alone.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_appId", "appId", org.exolab.castor.xml.NodeType.Attribute);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                XmlXYLocation target = (XmlXYLocation) object;
                // Because the value is a primitive, the has-check is the only way to tell "never
                // set" from 0; returning null lets the attribute be left out rather than written
                // as 0.
                if(!target.hasAppId())
                    return null;
                // Boxes the primitive for the marshaller; for example, appId 7 is returned as
                // Integer 7.
                return new java.lang.Integer(target.getAppId());
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    XmlXYLocation target = (XmlXYLocation) object;
                    // ignore null values for non optional primitives
                    if (value == null) return;
                    
                    // A value that is not an Integer throws ClassCastException here, and the catch
                    // rethrows it as IllegalStateException carrying only the original exception's
                    // text.
                    target.setAppId( ((java.lang.Integer)value).intValue());
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            // Returns null because an attribute holds a simple value, so the handler has no child
            // object to create.
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        desc.setHandler(handler);
        // Required here, together with minOccurs 1 below, marks appId as an attribute every
        // location must carry.
        desc.setRequired(true);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        {
            // No minimum or maximum is set on this IntegerValidator, so it does not limit appId to
            // any range.
            IntegerValidator typeValidator= new IntegerValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);

        // The x, y, width and height blocks repeat the appId pattern: required int attributes
        // whose getValue returns null when unset and whose setValue ignores a null value.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_x", "x", org.exolab.castor.xml.NodeType.Attribute);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                XmlXYLocation target = (XmlXYLocation) object;
                if(!target.hasX())
                    return null;
                // For example, an x of -20 comes back as Integer -20; nothing here rejects
                // negative coordinates.
                return new java.lang.Integer(target.getX());
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    XmlXYLocation target = (XmlXYLocation) object;
                    // ignore null values for non optional primitives
                    if (value == null) return;
                    
                    target.setX( ((java.lang.Integer)value).intValue());
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        desc.setHandler(handler);
        desc.setRequired(true);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        {
            IntegerValidator typeValidator= new IntegerValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);

        // The y attribute follows the same required-int pattern as x.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_y", "y", org.exolab.castor.xml.NodeType.Attribute);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                XmlXYLocation target = (XmlXYLocation) object;
                if(!target.hasY())
                    return null;
                return new java.lang.Integer(target.getY());
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    XmlXYLocation target = (XmlXYLocation) object;
                    // ignore null values for non optional primitives
                    if (value == null) return;
                    
                    target.setY( ((java.lang.Integer)value).intValue());
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        desc.setHandler(handler);
        desc.setRequired(true);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        {
            IntegerValidator typeValidator= new IntegerValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);

        // width is another required int attribute handled exactly like x and y.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_width", "width", org.exolab.castor.xml.NodeType.Attribute);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                XmlXYLocation target = (XmlXYLocation) object;
                if(!target.hasWidth())
                    return null;
                return new java.lang.Integer(target.getWidth());
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    XmlXYLocation target = (XmlXYLocation) object;
                    // ignore null values for non optional primitives
                    if (value == null) return;
                    
                    target.setWidth( ((java.lang.Integer)value).intValue());
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        desc.setHandler(handler);
        desc.setRequired(true);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        {
            // With no bounds set on this validator, a width of 0 or a negative width still passes
            // validation.
            IntegerValidator typeValidator= new IntegerValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);

        // height is the last of the five required int attributes and follows the same pattern.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_height", "height", org.exolab.castor.xml.NodeType.Attribute);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                XmlXYLocation target = (XmlXYLocation) object;
                if(!target.hasHeight())
                    return null;
                return new java.lang.Integer(target.getHeight());
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    XmlXYLocation target = (XmlXYLocation) object;
                    // ignore null values for non optional primitives
                    if (value == null) return;
                    
                    target.setHeight( ((java.lang.Integer)value).intValue());
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        desc.setHandler(handler);
        desc.setRequired(true);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        {
            IntegerValidator typeValidator= new IntegerValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);

        // maximized is an optional boolean: setRequired and setMinOccurs are never called for it,
        // so a location without this attribute is still accepted.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_maximized", "maximized", org.exolab.castor.xml.NodeType.Attribute);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                XmlXYLocation target = (XmlXYLocation) object;
                if(!target.hasMaximized())
                    return null;
                // Returns the shared Boolean constants instead of allocating a new Boolean each
                // time.
                return (target.getMaximized() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    XmlXYLocation target = (XmlXYLocation) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        target.deleteMaximized();
                        return;
                    }
                    // A non-Boolean value fails the cast and is rethrown by the catch as
                    // IllegalStateException.
                    target.setMaximized( ((java.lang.Boolean)value).booleanValue());
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        desc.setHandler(handler);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        {
            BooleanValidator typeValidator = new BooleanValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);

        // minimized is handled like maximized, and the two are independent; nothing in this
        // descriptor stops both from being true on the same location.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_minimized", "minimized", org.exolab.castor.xml.NodeType.Attribute);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                XmlXYLocation target = (XmlXYLocation) object;
                if(!target.hasMinimized())
                    return null;
                return (target.getMinimized() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    XmlXYLocation target = (XmlXYLocation) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        target.deleteMinimized();
                        return;
                    }
                    target.setMinimized( ((java.lang.Boolean)value).booleanValue());
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        desc.setHandler(handler);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        {
            BooleanValidator typeValidator = new BooleanValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);

    }

    /**
     * Returns null, so no access mode is declared for XmlXYLocation here.
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode()
    {
        return null;
    }

    /**
     * Returns null because no base class descriptor is declared; the seven attributes registered
     * in the constructor are the whole mapping.
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends()
    {
        return null;
    }

    public org.exolab.castor.mapping.FieldDescriptor getIdentity()
    {
        return identity;
    }

    /**
     * Ties this descriptor to XmlXYLocation, the class whose objects the handlers above cast and
     * fill.
     */
    public java.lang.Class getJavaClass()
    {
        return com.dorvaza.app.gclient.jdesktop.persist.model.XmlXYLocation.class;
    }

    public java.lang.String getNameSpacePrefix()
    {
        return nsPrefix;
    }

    public java.lang.String getNameSpaceURI()
    {
        return nsURI;
    }

    public org.exolab.castor.xml.TypeValidator getValidator()
    {
        // The descriptor itself acts as the type validator, so validating an XmlXYLocation runs
        // through the field validators attached in the constructor.
        return this;
    }

    public java.lang.String getXMLName()
    {
        // Returns "xmlXYLocation", the name set in the constructor.
        return xmlName;
    }

}
