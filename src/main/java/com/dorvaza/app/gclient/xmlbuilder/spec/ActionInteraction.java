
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
 * An Interaction variant that names an action through its actionName attribute.
 * ActionInteractionDescriptor maps it to the actionInteraction element and marks that attribute
 * required.
 */
public class ActionInteraction extends com.dorvaza.app.gclient.xmlbuilder.spec.Interaction 
implements java.io.Serializable
{

    /**
     * Value of the actionName XML attribute. It is null until it is set or unmarshalled, and
     * validation fails while it is null.
     */
    private java.lang.String _actionName;

    public ActionInteraction() {
        super();
    }

    public java.lang.String getActionName()
    {
        return this._actionName;
    }

    public boolean isValid()
    {
        try {
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            // A missing action name is one case that makes validation fail, and then this returns
            // false.
            return false;
        }
        return true;
    }

    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        Marshaller.marshal(this, handler);
    }

    public void setActionName(java.lang.String actionName)
    {
        this._actionName = actionName;
    }

    public static ActionInteraction unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Castor parses the reader into a new ActionInteraction and sets the action name from the
        // attribute. The cast is needed because unmarshal returns Object.
        return (com.dorvaza.app.gclient.xmlbuilder.spec.ActionInteraction) Unmarshaller.unmarshal(com.dorvaza.app.gclient.xmlbuilder.spec.ActionInteraction.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // Runs the descriptor's field validators, including the one that requires actionName, and
        // throws on the first failure.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
