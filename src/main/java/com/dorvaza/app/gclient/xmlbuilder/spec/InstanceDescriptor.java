
// Made by Castor 0.9.5.4's source generator from dorvaza/xml/app/application.xsd (-types j2).
package com.dorvaza.app.gclient.xmlbuilder.spec;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.validators.*;

/**
 * Tells Castor how Instance maps to the "instance" element. It registers three attribute
 * descriptors and two element descriptors, each with a handler that goes through Instance's
 * getters and setters, and a validator that enforces which ones are required.
 */
public class InstanceDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    /**
     * Never assigned, so no namespace prefix is fixed for this element.
     */
    private java.lang.String nsPrefix;

    private java.lang.String nsURI;

    private java.lang.String xmlName;

    /**
     * Never assigned, so getIdentity returns null.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    public InstanceDescriptor() {
        super();
        nsURI = "http://www.builder-spec.example/XMLBuilder";
        xmlName = "instance";

        // The sequence applies only to the child elements, so menuBar must come before toolBar.
        // Attributes have no order.
        setCompositorAsSequence();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;

        // The instanceName attribute is unqualified, since no namespace URI is set on it.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_instanceName", "instanceName", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Instance target = (Instance) object;
                return target.getInstanceName();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Instance target = (Instance) object;
                    target.setInstanceName( (java.lang.String) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            // Returns null because a String attribute needs no container object. Castor sets the
            // converted text directly.
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        desc.setHandler(handler);
        // Required, and combined with minOccurs 1 below, a missing instanceName fails validation.
        desc.setRequired(true);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        {
            StringValidator typeValidator = new StringValidator();
            // Whitespace is kept as written, for example " a " stays " a ".
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);

        // builderClass follows the same rules as instanceName: an unqualified, immutable, required
        // string attribute with whitespace preserved.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_builderClass", "builderClass", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Instance target = (Instance) object;
                return target.getBuilderClass();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Instance target = (Instance) object;
                    target.setBuilderClass( (java.lang.String) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        desc.setHandler(handler);
        // Marking builderClass required means an Instance without it fails validate().
        desc.setRequired(true);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        {
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);

        // xmlFile is mapped like the other attributes but marked neither required nor with a
        // minimum occurrence, so it may be absent.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_xmlFile", "xmlFile", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Instance target = (Instance) object;
                return target.getXmlFile();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Instance target = (Instance) object;
                    target.setXmlFile( (java.lang.String) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        desc.setHandler(handler);
        addFieldDescriptor(desc);

        // The validator only checks the value as a string with whitespace preserved. A null
        // xmlFile passes.
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        {
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);

        // menuBar is a single child element in the builder-spec namespace, filled into a fresh
        // MenuBar that newInstance supplies.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.app.gclient.xmlbuilder.spec.MenuBar.class, "_menuBar", "menuBar", org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Instance target = (Instance) object;
                return target.getMenuBar();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Instance target = (Instance) object;
                    target.setMenuBar( (com.dorvaza.app.gclient.xmlbuilder.spec.MenuBar) value);
                }
                catch (java.lang.Exception ex) {
                    // Setter failures, including a wrong value type, are rethrown as
                    // IllegalStateException carrying only the message text.
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new com.dorvaza.app.gclient.xmlbuilder.spec.MenuBar();
            }
        } );
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.builder-spec.example/XMLBuilder");
        // Unlike in Default, menuBar is required here, so an instance element without it fails
        // validation.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // minOccurs 1 is what the Validator checks, so an Instance with a null menuBar fails
        // validate().
        fieldValidator.setMinOccurs(1);
        {
        }
        desc.setValidator(fieldValidator);

        // toolBar is the second and last element in the sequence, handled like menuBar.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.app.gclient.xmlbuilder.spec.ToolBar.class, "_toolBar", "toolBar", org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Instance target = (Instance) object;
                return target.getToolBar();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Instance target = (Instance) object;
                    target.setToolBar( (com.dorvaza.app.gclient.xmlbuilder.spec.ToolBar) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Supplies an empty ToolBar for the unmarshaller to fill before setValue stores
                // it.
                return new com.dorvaza.app.gclient.xmlbuilder.spec.ToolBar();
            }
        } );
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.builder-spec.example/XMLBuilder");
        // Required like menuBar. An instance element that omits toolBar fails validation.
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

    public org.exolab.castor.mapping.ClassDescriptor getExtends()
    {
        // Instance has no base type, so no inherited field descriptors are looked up.
        return null;
    }

    public org.exolab.castor.mapping.FieldDescriptor getIdentity()
    {
        return identity;
    }

    public java.lang.Class getJavaClass()
    {
        return com.dorvaza.app.gclient.xmlbuilder.spec.Instance.class;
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
        // Returns itself, so validating an Instance applies the five field validators registered
        // in the constructor.
        return this;
    }

    public java.lang.String getXMLName()
    {
        return xmlName;
    }

}
