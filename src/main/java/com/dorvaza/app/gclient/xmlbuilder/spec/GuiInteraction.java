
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
 * Declares no fields of its own, so all of its state comes from Interaction. It differs only in
 * being mapped to its own element, guiInteraction, by GuiInteractionDescriptor.
 */
public class GuiInteraction extends com.dorvaza.app.gclient.xmlbuilder.spec.Interaction 
implements java.io.Serializable
{

    public GuiInteraction() {
        super();
    }

    /**
     * Returns false instead of throwing when validation of the inherited fields fails.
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
        
        // Marshals under the guiInteraction element name, because Castor resolves the descriptor
        // from the runtime class GuiInteraction.
        Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        Marshaller.marshal(this, handler);
    }

    public static GuiInteraction unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // The root element is read as a GuiInteraction, and the cast matches the class argument
        // passed in.
        return (com.dorvaza.app.gclient.xmlbuilder.spec.GuiInteraction) Unmarshaller.unmarshal(com.dorvaza.app.gclient.xmlbuilder.spec.GuiInteraction.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // The Validator checks the inherited fields as well, because GuiInteractionDescriptor
        // names InteractionDescriptor as its base.
        validator.validate(this);
    }

}
