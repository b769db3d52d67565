
// Made by Castor 0.9.5.4's source generator from dorvaza/xml/app/application.xsd (-types j2).
package com.dorvaza.app.gclient.xmlbuilder.spec;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.validators.*;

/**
 * Describes ActionInteraction to Castor as the actionInteraction element. It adds one required
 * string attribute on top of the fields that InteractionDescriptor describes.
 */
public class ActionInteractionDescriptor extends com.dorvaza.app.gclient.xmlbuilder.spec.InteractionDescriptor {

    private java.lang.String nsPrefix;

    private java.lang.String nsURI;

    private java.lang.String xmlName;

    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    public ActionInteractionDescriptor() {
        super();
        // Links the parent descriptor without copying its fields into this one, so the inherited
        // fields stay with InteractionDescriptor and getExtends returns it.
        setExtendsWithoutFlatten(new com.dorvaza.app.gclient.xmlbuilder.spec.InteractionDescriptor());
        // Namespace of the element. No prefix is assigned, so the prefix stays null.
        nsURI = "http://www.builder-spec.example/XMLBuilder";
        xmlName = "actionInteraction";
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;

        // Maps the _actionName field to the actionName attribute as a String.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_actionName", "actionName", org.exolab.castor.xml.NodeType.Attribute);
        // The value is treated as immutable, so Castor replaces it through the setter rather than
        // changing an existing object.
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                ActionInteraction target = (ActionInteraction) object;
                return target.getActionName();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    ActionInteraction target = (ActionInteraction) object;
                    target.setActionName( (java.lang.String) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Returns null because an attribute holds a plain string that Castor converts
                // itself, so there is no child object to create.
                return null;
            }
        } );
        desc.setHandler(handler);
        // Being required, together with the minimum occurrence of 1 below, makes validation fail
        // whenever actionName is absent.
        desc.setRequired(true);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        {
            StringValidator typeValidator = new StringValidator();
            // Whitespace in the attribute value is kept as written, with no trimming or
            // collapsing.
            typeValidator.setWhiteSpace("preserve");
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
        // Returns the InteractionDescriptor passed to setExtendsWithoutFlatten in the constructor.
        return super.getExtends();
    }

    public org.exolab.castor.mapping.FieldDescriptor getIdentity()
    {
        // When this descriptor has no identity field of its own, the parent descriptor's identity
        // is used.
        if (identity == null)
            return super.getIdentity();
        return identity;
    }

    public java.lang.Class getJavaClass()
    {
        return com.dorvaza.app.gclient.xmlbuilder.spec.ActionInteraction.class;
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
        // The descriptor acts as its own type validator, so the actionName field validator runs
        // when an ActionInteraction is validated.
        return this;
    }

    public java.lang.String getXMLName()
    {
        return xmlName;
    }

}
