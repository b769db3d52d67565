
// Made by Castor 0.9.5.4's source generator from dorvaza/xml/jdesktop/appTypes.xsd (-types j2).
package com.dorvaza.app.gclient.jdesktop.persist.types;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.validators.*;

/**
 * Tells Castor how XmlApplicationsTypes maps to XML: as one repeated xmlApplicationType child
 * element backed by the object's list. Castor finds it by the class name plus Descriptor.
 */
public class XmlApplicationsTypesDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    private java.lang.String nsPrefix;

    private java.lang.String nsURI;

    /**
     * Element name for this type. No namespace URI or prefix is assigned here, so both stay null.
     */
    private java.lang.String xmlName;

    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    public XmlApplicationsTypesDescriptor() {
        super();
        xmlName = "xmlApplicationsTypes";

        // Child elements are read and written as a sequence, in the order their field descriptors
        // are added.
        setCompositorAsSequence();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;

        // Maps the _xmlApplicationTypeList field to child elements named xmlApplicationType of
        // type XmlApplicationType.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationType.class, "_xmlApplicationTypeList", "xmlApplicationType", org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                XmlApplicationsTypes target = (XmlApplicationsTypes) object;
                // When marshalling, hands Castor a typed array copy of the list, and Castor writes
                // one element per entry.
                return target.getXmlApplicationType();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    XmlApplicationsTypes target = (XmlApplicationsTypes) object;
                    // Castor calls this once per child element while unmarshalling, so each call
                    // appends rather than replaces. A value of the wrong type becomes an
                    // IllegalStateException that carries only the cause's text.
                    target.addXmlApplicationType( (com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationType) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Gives Castor an empty XmlApplicationType to fill from each child element before
                // setValue receives it.
                return new com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationType();
            }
        } );
        desc.setHandler(handler);
        // Being multivalued makes Castor collect repeated elements instead of treating the field
        // as a single value.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // Zero occurrences are allowed, so an element with no children validates and yields an
        // empty list.
        fieldValidator.setMinOccurs(0);
        {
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
        return com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationsTypes.class;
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
        // The descriptor itself acts as the type validator, so validating an XmlApplicationsTypes
        // runs the field validators set up in the constructor.
        return this;
    }

    public java.lang.String getXMLName()
    {
        return xmlName;
    }

}
