
// Made by Castor 0.9.5.4's source generator from dorvaza/xml/jdesktop/desktop.xsd (-types j2).
package com.dorvaza.app.gclient.jdesktop.persist.model;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.validators.*;

/**
 * Maps XmlNullTemplate to an xmlNullTemplate element holding any number of appId child elements,
 * each an int.
 */
public class XmlNullTemplateDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    private java.lang.String nsPrefix;

    private java.lang.String nsURI;

    private java.lang.String xmlName;

    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    public XmlNullTemplateDescriptor() {
        super();
        xmlName = "xmlNullTemplate";

        setCompositorAsSequence();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;

        // Primitive int element type; each appId element carries one value, and _appIdList is the
        // field it fills.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_appIdList", "appId", org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                XmlNullTemplate target = (XmlNullTemplate) object;
                // Returns the int array copied by getAppId, each value written as its own appId
                // element.
                return target.getAppId();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    XmlNullTemplate target = (XmlNullTemplate) object;
                    // ignore null values for non optional primitives
                    if (value == null) return;
                    
                    // Each value is unboxed and appended, keeping document order; a non-Integer
                    // value fails the cast and surfaces as IllegalStateException.
                    target.addAppId( ((java.lang.Integer)value).intValue());
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Int values have no child object to create, so none is offered.
                return null;
            }
        } );
        desc.setHandler(handler);
        // Repeated field, which is why setValue appends instead of replacing.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // Zero ids is valid.
        fieldValidator.setMinOccurs(0);
        {
            // Each id is checked as an integer, with no bounds set.
            IntegerValidator typeValidator= new IntegerValidator();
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
        return com.dorvaza.app.gclient.jdesktop.persist.model.XmlNullTemplate.class;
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
        // The descriptor acts as its own type validator, applying the appId field validator.
        return this;
    }

    public java.lang.String getXMLName()
    {
        return xmlName;
    }

}
