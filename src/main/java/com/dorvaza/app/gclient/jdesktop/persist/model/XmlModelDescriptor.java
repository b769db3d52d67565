
// Made by Castor 0.9.5.4's source generator from dorvaza/xml/jdesktop/desktop.xsd (-types j2).
package com.dorvaza.app.gclient.jdesktop.persist.model;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.validators.*;

/**
 * Maps XmlModel to an xmlModel element whose children are repeated xmlApplication and
 * xmlContainerGroup elements. Its handlers reach the two lists only through XmlModel's public
 * array getters and add methods.
 */
public class XmlModelDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    private java.lang.String nsPrefix;

    private java.lang.String nsURI;

    private java.lang.String xmlName;

    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    public XmlModelDescriptor() {
        super();
        // Node name returned by getXMLName for the root element.
        xmlName = "xmlModel";

        // Sequence content: xmlApplication elements are matched before xmlContainerGroup elements,
        // following the order of the two addFieldDescriptor calls below.
        setCompositorAsSequence();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;

        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.app.gclient.jdesktop.persist.model.XmlApplication.class, "_xmlApplicationList", "xmlApplication", org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                XmlModel target = (XmlModel) object;
                // Hands the marshaller a copied array of all applications, each written as its own
                // xmlApplication element.
                return target.getXmlApplication();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    XmlModel target = (XmlModel) object;
                    // Called once per xmlApplication element read and appends it, so unmarshalling
                    // keeps document order.
                    target.addXmlApplication( (com.dorvaza.app.gclient.jdesktop.persist.model.XmlApplication) value);
                }
                catch (java.lang.Exception ex) {
                    // Any failure, such as a value of the wrong type, surfaces as
                    // IllegalStateException carrying only the original exception's text.
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Fresh XmlApplication for each xmlApplication element, filled before setValue
                // appends it.
                return new com.dorvaza.app.gclient.jdesktop.persist.model.XmlApplication();
            }
        } );
        desc.setHandler(handler);
        desc.setMultivalued(true);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // No minimum, so a model with no applications still validates.
        fieldValidator.setMinOccurs(0);
        {
        }
        desc.setValidator(fieldValidator);

        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainerGroup.class, "_xmlContainerGroupList", "xmlContainerGroup", org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                XmlModel target = (XmlModel) object;
                // Copied array of all container groups, written one xmlContainerGroup element
                // each.
                return target.getXmlContainerGroup();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    XmlModel target = (XmlModel) object;
                    // Appends each group as it is read, in document order.
                    target.addXmlContainerGroup( (com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainerGroup) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Fresh XmlContainerGroup per xmlContainerGroup element, filled before being
                // appended.
                return new com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainerGroup();
            }
        } );
        desc.setHandler(handler);
        desc.setMultivalued(true);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // Zero container groups is valid as well.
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
        // Never assigned, so this returns null.
        return identity;
    }

    public java.lang.Class getJavaClass()
    {
        return com.dorvaza.app.gclient.jdesktop.persist.model.XmlModel.class;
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
        // The descriptor acts as its own type validator, applying the two field validators above.
        return this;
    }

    public java.lang.String getXMLName()
    {
        return xmlName;
    }

}
