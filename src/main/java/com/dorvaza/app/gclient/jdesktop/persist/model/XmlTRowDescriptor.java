
// Made by Castor 0.9.5.4's source generator from dorvaza/xml/jdesktop/desktop.xsd (-types j2).
package com.dorvaza.app.gclient.jdesktop.persist.model;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.validators.*;

/**
 * Castor descriptor for XmlTRow with two required attributes, appId and percent, and no child
 * elements. Unlike the column descriptor, it sets no compositor in its constructor.
 */
public class XmlTRowDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    /**
     * Never assigned here, so getNameSpacePrefix returns null.
     */
    private java.lang.String nsPrefix;

    private java.lang.String nsURI;

    private java.lang.String xmlName;

    /**
     * Never set in this class, so getIdentity returns null.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    public XmlTRowDescriptor() {
        super();
        // This element name matches the name under which XmlTColumnDescriptor registers its row
        // list, xmlTRow, which is how nested rows find this descriptor.
        xmlName = "xmlTRow";
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;

        // Integer.TYPE makes Castor convert the appId attribute text to an int, so setValue
        // receives a boxed Integer.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_appId", "appId", org.exolab.castor.xml.NodeType.Attribute);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                XmlTRow target = (XmlTRow) object;
                // An unset appId returns null, so no appId attribute is written for it instead of
                // a default 0.
                if(!target.hasAppId())
                    return null;
                return new java.lang.Integer(target.getAppId());
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    XmlTRow target = (XmlTRow) object;
                    // ignore null values for non optional primitives
                    if (value == null) return;
                    
                    // Unboxing a value that is not an Integer throws ClassCastException, which the
                    // catch below wraps in IllegalStateException.
                    target.setAppId( ((java.lang.Integer)value).intValue());
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            // Returns null because an int attribute has no object to create.
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        desc.setHandler(handler);
        // Together with min occurs 1 below, this makes a row without appId fail validation.
        desc.setRequired(true);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        {
            // An IntegerValidator with no bounds set, so it checks only that the value is an
            // integer; any int, including negatives, passes.
            IntegerValidator typeValidator= new IntegerValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);

        // Same pattern as appId, but for a double held in the percent attribute.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Double.TYPE, "_percent", "percent", org.exolab.castor.xml.NodeType.Attribute);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                XmlTRow target = (XmlTRow) object;
                // An unset percent returns null, so the attribute is left out instead of being
                // written as 0.0.
                if(!target.hasPercent())
                    return null;
                return new java.lang.Double(target.getPercent());
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    XmlTRow target = (XmlTRow) object;
                    // ignore null values for non optional primitives
                    if (value == null) return;
                    
                    // Unboxes the Double; a value of another type fails the cast and is wrapped
                    // below.
                    target.setPercent( ((java.lang.Double)value).doubleValue());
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
        // Percent is required as well, so a valid row always has both has-flags true.
        desc.setRequired(true);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        {
            // No range is set on this DoubleValidator, so values such as 150.0 or -5.0 pass.
            DoubleValidator typeValidator = new DoubleValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);

    }

    public org.exolab.castor.mapping.AccessMode getAccessMode()
    {
        return null;
    }

    public org.exolab.castor.mapping.ClassDescriptor getExtends()
    {
        return null;
    }

    public org.exolab.castor.mapping.FieldDescriptor getIdentity()
    {
        return identity;
    }

    public java.lang.Class getJavaClass()
    {
        // Binds this descriptor to XmlTRow, the class created for each xmlTRow element.
        return com.dorvaza.app.gclient.jdesktop.persist.model.XmlTRow.class;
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
        // Returns itself, so validating an XmlTRow runs the two field validators from the
        // constructor.
        return this;
    }

    public java.lang.String getXMLName()
    {
        return xmlName;
    }

}
