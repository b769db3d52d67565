
// Made by Castor 0.9.5.4's source generator from dorvaza/xml/jdesktop/desktop.xsd (-types j2).
package com.dorvaza.app.gclient.jdesktop.persist.model;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.validators.*;

/**
 * Tells Castor how XmlColumnTemplate maps to XML: an element named xmlColumnTemplate holding a
 * sequence of xmlTColumn child elements, which are bound to the column list.
 */
public class XmlColumnTemplateDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    /**
     * nsPrefix and nsURI are never assigned here, so both stay null and the element carries no
     * namespace.
     */
    private java.lang.String nsPrefix;

    private java.lang.String nsURI;

    private java.lang.String xmlName;

    /**
     * Never assigned, so getIdentity returns null and this type has no identity field.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    public XmlColumnTemplateDescriptor() {
        super();
        xmlName = "xmlColumnTemplate";

        setCompositorAsSequence();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;

        // Binds child elements named xmlTColumn, each read as an XmlTColumn, to the
        // _xmlTColumnList field.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.app.gclient.jdesktop.persist.model.XmlTColumn.class, "_xmlTColumnList", "xmlTColumn", org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                XmlColumnTemplate target = (XmlColumnTemplate) object;
                // On marshal, Castor receives the array copy and writes each item in it.
                return target.getXmlTColumn();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    XmlColumnTemplate target = (XmlColumnTemplate) object;
                    // Called once per xmlTColumn element during unmarshal, so items are appended
                    // in document order. Any failure, such as a value of the wrong type in the
                    // cast, is rethrown as IllegalStateException carrying only the original
                    // exception's text.
                    target.addXmlTColumn( (com.dorvaza.app.gclient.jdesktop.persist.model.XmlTColumn) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Gives Castor an empty XmlTColumn to fill from each child element before setValue
                // appends it.
                return new com.dorvaza.app.gclient.jdesktop.persist.model.XmlTColumn();
            }
        } );
        desc.setHandler(handler);
        // Multivalued tells Castor to pass each item to setValue separately instead of setting one
        // value for the whole field.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // A minimum of zero means a template with no columns still validates; no maximum is set.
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
        return com.dorvaza.app.gclient.jdesktop.persist.model.XmlColumnTemplate.class;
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
        // The descriptor acts as its own TypeValidator, and Validator uses it to check each field
        // descriptor added above.
        return this;
    }

    public java.lang.String getXMLName()
    {
        return xmlName;
    }

}
