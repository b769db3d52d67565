
// Made by Castor 0.9.5.4's source generator from dorvaza/xml/app/application.xsd (-types j2).
package com.dorvaza.app.gclient.xmlbuilder.spec;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.validators.*;

/**
 * Tells Castor how a ToolBar maps to the toolBar element: dynamic becomes a boolean attribute and
 * templateRef a child element. Anonymous handlers read and write each one through ToolBar's
 * accessors.
 */
public class ToolBarDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    private java.lang.String nsPrefix;

    private java.lang.String nsURI;

    private java.lang.String xmlName;

    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    public ToolBarDescriptor() {
        super();
        nsURI = "http://www.builder-spec.example/XMLBuilder";
        xmlName = "toolBar";

        setCompositorAsSequence();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;

        // Maps the primitive field _dynamic to the attribute "dynamic". The handler converts
        // between Boolean objects and the primitive and uses ToolBar's presence flag.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_dynamic", "dynamic", org.exolab.castor.xml.NodeType.Attribute);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                ToolBar target = (ToolBar) object;
                // An unset attribute yields null rather than false, so the unset default is never
                // reported as a value.
                if(!target.hasDynamic())
                    return null;
                return (target.getDynamic() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    ToolBar target = (ToolBar) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // Clearing the flag instead of storing false keeps hasDynamic false, so
                        // the next marshal again finds no value.
                        target.deleteDynamic();
                        return;
                    }
                    target.setDynamic( ((java.lang.Boolean)value).booleanValue());
                }
                catch (java.lang.Exception ex) {
                    // Any failure, such as a value that is not a Boolean, becomes an
                    // IllegalStateException that carries only the original exception's text.
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Returns null because an attribute has no child object to create.
                return null;
            }
        } );
        desc.setHandler(handler);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        {
            // Attaches a Boolean type check to the dynamic attribute.
            BooleanValidator typeValidator = new BooleanValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);

        // The templateRef child is a single-valued element in the same namespace as toolBar.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.app.gclient.xmlbuilder.spec.TemplateRef.class, "_templateRef", "templateRef", org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                ToolBar target = (ToolBar) object;
                return target.getTemplateRef();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    ToolBar target = (ToolBar) object;
                    target.setTemplateRef( (com.dorvaza.app.gclient.xmlbuilder.spec.TemplateRef) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Gives the unmarshaller an empty TemplateRef to fill from the templateRef
                // element's content before setValue stores it.
                return new com.dorvaza.app.gclient.xmlbuilder.spec.TemplateRef();
            }
        } );
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.builder-spec.example/XMLBuilder");
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        {
        }
        // No type validator is attached for templateRef, so only the FieldValidator defaults
        // apply.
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
        // identity is never assigned in this class, so this returns null and toolBar has no
        // identity field.
        return identity;
    }

    public java.lang.Class getJavaClass()
    {
        return com.dorvaza.app.gclient.xmlbuilder.spec.ToolBar.class;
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
        // Returns the descriptor itself as the type validator, so validation works from the field
        // validators registered in the constructor.
        return this;
    }

    public java.lang.String getXMLName()
    {
        return xmlName;
    }

}
