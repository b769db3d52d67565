
// Made by Castor 0.9.5.4's source generator from dorvaza/xml/app/application.xsd (-types j2).
package com.dorvaza.app.gclient.xmlbuilder.spec;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.validators.*;

/**
 * Tells Castor how ProgramInteractions maps to the programInteractions element in the XMLBuilder
 * namespace. Three repeatable child lists are each read through a ProgramInteractions getter and
 * filled through an add method.
 */
public class ProgramInteractionsDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    private java.lang.String nsPrefix;

    private java.lang.String nsURI;

    private java.lang.String xmlName;

    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    public ProgramInteractionsDescriptor() {
        super();
        // Used for the element itself; each child descriptor below sets the same URI on its own.
        nsURI = "http://www.builder-spec.example/XMLBuilder";
        xmlName = "programInteractions";

        // Declares the content as a sequence. The descriptors are added in the order
        // actionInteraction, guiInteraction, interactionGroup.
        setCompositorAsSequence();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;

        // Descriptor for repeated actionInteraction elements, bound to the _actionInteractionList
        // field name.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.app.gclient.xmlbuilder.spec.ActionInteraction.class, "_actionInteractionList", "actionInteraction", org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                ProgramInteractions target = (ProgramInteractions) object;
                // Marshalling reads the collection that getActionInteraction returns.
                return target.getActionInteraction();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    ProgramInteractions target = (ProgramInteractions) object;
                    // Each parsed element is appended through addActionInteraction, so repeated
                    // elements accumulate rather than replace each other.
                    target.addActionInteraction( (com.dorvaza.app.gclient.xmlbuilder.spec.ActionInteraction) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Gives the unmarshaller an empty ActionInteraction to fill before setValue adds
                // it.
                return new com.dorvaza.app.gclient.xmlbuilder.spec.ActionInteraction();
            }
        } );
        desc.setHandler(handler);
        // Matches the child in the same namespace as the parent element.
        desc.setNameSpaceURI("http://www.builder-spec.example/XMLBuilder");
        // Multivalued: Castor expects a collection from getValue and calls setValue once per
        // element.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // With minOccurs 0 and no maximum set, the list may be absent or any length.
        fieldValidator.setMinOccurs(0);
        {
        }
        desc.setValidator(fieldValidator);

        // Descriptor for repeated guiInteraction elements, wired the same way as
        // actionInteraction.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.app.gclient.xmlbuilder.spec.GuiInteraction.class, "_guiInteractionList", "guiInteraction", org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                ProgramInteractions target = (ProgramInteractions) object;
                return target.getGuiInteraction();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    ProgramInteractions target = (ProgramInteractions) object;
                    // Appends each GuiInteraction in document order.
                    target.addGuiInteraction( (com.dorvaza.app.gclient.xmlbuilder.spec.GuiInteraction) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new com.dorvaza.app.gclient.xmlbuilder.spec.GuiInteraction();
            }
        } );
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.builder-spec.example/XMLBuilder");
        desc.setMultivalued(true);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(0);
        {
        }
        desc.setValidator(fieldValidator);

        // Descriptor for repeated interactionGroup elements, the last list in the sequence.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.app.gclient.xmlbuilder.spec.InteractionGroup.class, "_interactionGroupList", "interactionGroup", org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                ProgramInteractions target = (ProgramInteractions) object;
                return target.getInteractionGroup();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    ProgramInteractions target = (ProgramInteractions) object;
                    // Appends each InteractionGroup in document order.
                    target.addInteractionGroup( (com.dorvaza.app.gclient.xmlbuilder.spec.InteractionGroup) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new com.dorvaza.app.gclient.xmlbuilder.spec.InteractionGroup();
            }
        } );
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.builder-spec.example/XMLBuilder");
        desc.setMultivalued(true);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // As for the other two lists, zero interaction groups is allowed.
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

    /**
     * identity is never assigned, so this returns null.
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity()
    {
        return identity;
    }

    public java.lang.Class getJavaClass()
    {
        return com.dorvaza.app.gclient.xmlbuilder.spec.ProgramInteractions.class;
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
        return this;
    }

    public java.lang.String getXMLName()
    {
        return xmlName;
    }

}
