
// Made by Castor 0.9.5.4's source generator from dorvaza/xml/jdesktop/desktop.xsd (-types j2).
package com.dorvaza.app.gclient.jdesktop.persist.model;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.validators.*;

/**
 * Castor descriptor for XmlTemplateType. It declares the xmlXYTemplate, xmlColumnTemplate and
 * xmlNullTemplate child elements as alternatives of a single choice, each read and written through
 * its own anonymous handler.
 */
public class XmlTemplateTypeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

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

    public XmlTemplateTypeDescriptor() {
        super();
        // Name used when an XmlTemplateType itself is marshalled; XmlTemplateDescriptor overwrites
        // it with xmlTemplate for the subclass.
        xmlName = "XmlTemplateType";

        // Choice compositor: the three element fields below are treated as alternatives of one
        // choice, rather than as a sequence of three children.
        setCompositorAsChoice();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;

        // Single-valued element field for xmlXYTemplate. During unmarshalling, newInstance creates
        // the XmlXYTemplate that the child's content fills, and setValue then stores it.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.app.gclient.jdesktop.persist.model.XmlXYTemplate.class, "_xmlXYTemplate", "xmlXYTemplate", org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                XmlTemplateType target = (XmlTemplateType) object;
                // Returns null when the XY kind is not set, and the marshaller then writes no
                // xmlXYTemplate element.
                return target.getXmlXYTemplate();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    XmlTemplateType target = (XmlTemplateType) object;
                    // A null value clears the field. A value of another type fails the cast and is
                    // rethrown as IllegalStateException.
                    target.setXmlXYTemplate( (com.dorvaza.app.gclient.jdesktop.persist.model.XmlXYTemplate) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new com.dorvaza.app.gclient.jdesktop.persist.model.XmlXYTemplate();
            }
        } );
        desc.setHandler(handler);
        // Marked required with min occurs 1; the column and null alternatives below repeat the
        // same settings.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        {
        }
        desc.setValidator(fieldValidator);

        // The column template follows the same pattern as the XY template, bound to the
        // xmlColumnTemplate element.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.app.gclient.jdesktop.persist.model.XmlColumnTemplate.class, "_xmlColumnTemplate", "xmlColumnTemplate", org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                XmlTemplateType target = (XmlTemplateType) object;
                return target.getXmlColumnTemplate();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    XmlTemplateType target = (XmlTemplateType) object;
                    target.setXmlColumnTemplate( (com.dorvaza.app.gclient.jdesktop.persist.model.XmlColumnTemplate) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Creates an empty XmlColumnTemplate for the unmarshaller to fill from the
                // xmlColumnTemplate child.
                return new com.dorvaza.app.gclient.jdesktop.persist.model.XmlColumnTemplate();
            }
        } );
        desc.setHandler(handler);
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        {
        }
        desc.setValidator(fieldValidator);

        // The null alternative is still a real child element backed by its own object, so choosing
        // it writes an xmlNullTemplate element rather than leaving the parent empty.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.app.gclient.jdesktop.persist.model.XmlNullTemplate.class, "_xmlNullTemplate", "xmlNullTemplate", org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                XmlTemplateType target = (XmlTemplateType) object;
                return target.getXmlNullTemplate();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    XmlTemplateType target = (XmlTemplateType) object;
                    target.setXmlNullTemplate( (com.dorvaza.app.gclient.jdesktop.persist.model.XmlNullTemplate) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Creates the XmlNullTemplate object that the xmlNullTemplate element is read
                // into.
                return new com.dorvaza.app.gclient.jdesktop.persist.model.XmlNullTemplate();
            }
        } );
        desc.setHandler(handler);
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        {
        }
        desc.setValidator(fieldValidator);
    }

    public org.exolab.castor.mapping.AccessMode getAccessMode()
    {
        return null;
    }

    /**
     * Has no parent descriptor; XmlTemplateDescriptor names this class as its parent, not the
     * other way round.
     */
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
        // Binds this descriptor to XmlTemplateType; the subclass descriptor returns XmlTemplate
        // here instead.
        return com.dorvaza.app.gclient.jdesktop.persist.model.XmlTemplateType.class;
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
        // Returns itself, so validation applies the choice compositor and the three field
        // validators from the constructor.
        return this;
    }

    public java.lang.String getXMLName()
    {
        return xmlName;
    }

}
