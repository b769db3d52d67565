
// Made by Castor 0.9.5.4's source generator from dorvaza/xml/jdesktop/desktop.xsd (-types j2).
package com.dorvaza.app.gclient.jdesktop.persist.model;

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
 * Root element class. It adds no fields to XmlTemplateType, but XmlTemplateDescriptor binds it to
 * the element name xmlTemplate, so this is the type to marshal or unmarshal as a document root.
 */
public class XmlTemplate extends XmlTemplateType 
implements java.io.Serializable
{

    public XmlTemplate() {
        super();
    }

    /**
     * Returns false instead of throwing when validate fails, and the reason is lost.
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
        
        // Castor resolves XmlTemplateDescriptor for this class, which names the element
        // xmlTemplate and supplies the three template fields inherited from
        // XmlTemplateTypeDescriptor.
        Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        Marshaller.marshal(this, handler);
    }

    public static XmlTemplate unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Expects an xmlTemplate root element; the result holds whichever template children the
        // input contained.
        return (com.dorvaza.app.gclient.jdesktop.persist.model.XmlTemplate) Unmarshaller.unmarshal(com.dorvaza.app.gclient.jdesktop.persist.model.XmlTemplate.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // Validation uses the field rules that XmlTemplateDescriptor inherits, including the
        // choice compositor over the three templates.
        validator.validate(this);
    }

}
