
// Made by Castor 0.9.5.4's source generator from dorvaza/xml/app/application.xsd (-types j2).
package com.dorvaza.app.gclient.xmlbuilder.spec;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.validators.*;

/**
 * Tells Castor how Application maps to the application element: four string attributes followed by
 * the instances, default, templates and tree child elements. Each one is wired to its matching
 * getter and setter through an anonymous handler.
 */
public class ApplicationDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    private java.lang.String nsPrefix;

    private java.lang.String nsURI;

    private java.lang.String xmlName;

    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    public ApplicationDescriptor() {
        super();
        // Namespace of the application element. The child element descriptors below set the same
        // namespace on themselves, so the children are expected in it too.
        nsURI = "http://www.builder-spec.example/XMLBuilder";
        xmlName = "application";

        // Child elements must appear in the order their descriptors are added below: instances,
        // default, templates, then tree.
        setCompositorAsSequence();
        // Scratch variables reused by each block below. A block assigns a new descriptor, handler
        // and validator and registers them before the next block overwrites the variables.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;

        // First attribute: i18n maps to the _i18n field as a String.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_i18n", "i18n", org.exolab.castor.xml.NodeType.Attribute);
        // Marked immutable, so Castor sets a new string through the setter rather than changing an
        // existing value.
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Application target = (Application) object;
                // The marshaller reads the attribute value through this getter when writing.
                return target.getI18n();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Application target = (Application) object;
                    // Called during unmarshalling with the attribute's string. Any failure, such
                    // as a value of the wrong type, is rethrown as IllegalStateException with only
                    // the cause's text.
                    target.setI18n( (java.lang.String) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Returns null because attributes are plain strings converted by Castor, with no
                // child object to create.
                return null;
            }
        } );
        desc.setHandler(handler);
        // There is no setRequired call, so the i18n attribute may be left out.
        addFieldDescriptor(desc);

        // This validator sets no minimum occurrence, so an absent attribute passes. A present
        // value is checked only as a string with whitespace preserved.
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        {
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);

        // The splash attribute follows the same optional string pattern as i18n, mapped to
        // _splash.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_splash", "splash", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Application target = (Application) object;
                return target.getSplash();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Application target = (Application) object;
                    target.setSplash( (java.lang.String) value);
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

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        {
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);

        // The icon attribute follows the same optional string pattern, mapped to _icon.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_icon", "icon", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Application target = (Application) object;
                return target.getIcon();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Application target = (Application) object;
                    target.setIcon( (java.lang.String) value);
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

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        {
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);

        // The userProperties attribute is the last attribute and follows the same optional string
        // pattern.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_userProperties", "userProperties", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Application target = (Application) object;
                return target.getUserProperties();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Application target = (Application) object;
                    target.setUserProperties( (java.lang.String) value);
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

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        {
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);

        // First child element: instances maps to an Instances object.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.app.gclient.xmlbuilder.spec.Instances.class, "_instances", "instances", org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Application target = (Application) object;
                return target.getInstances();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Application target = (Application) object;
                    target.setInstances( (com.dorvaza.app.gclient.xmlbuilder.spec.Instances) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Castor fills this new Instances from the element's content and then passes it to
                // setValue.
                return new com.dorvaza.app.gclient.xmlbuilder.spec.Instances();
            }
        } );
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.builder-spec.example/XMLBuilder");
        // Required, single-valued and a minimum of one occurrence: a missing instances element
        // makes validation fail, and the element is not collected into a list.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        {
        }
        desc.setValidator(fieldValidator);

        // The default element follows the instances pattern: it is required and single, and Castor
        // fills a new Default for it.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.app.gclient.xmlbuilder.spec.Default.class, "_default", "default", org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Application target = (Application) object;
                return target.getDefault();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Application target = (Application) object;
                    target.setDefault( (com.dorvaza.app.gclient.xmlbuilder.spec.Default) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new com.dorvaza.app.gclient.xmlbuilder.spec.Default();
            }
        } );
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.builder-spec.example/XMLBuilder");
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        {
        }
        desc.setValidator(fieldValidator);

        // The templates element is required like instances and is filled into a new Templates.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.app.gclient.xmlbuilder.spec.Templates.class, "_templates", "templates", org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Application target = (Application) object;
                return target.getTemplates();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Application target = (Application) object;
                    target.setTemplates( (com.dorvaza.app.gclient.xmlbuilder.spec.Templates) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new com.dorvaza.app.gclient.xmlbuilder.spec.Templates();
            }
        } );
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.builder-spec.example/XMLBuilder");
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        {
        }
        desc.setValidator(fieldValidator);

        // The tree element is in the same namespace as the others but, unlike them, is not marked
        // required.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.app.gclient.xmlbuilder.spec.Tree.class, "_tree", "tree", org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Application target = (Application) object;
                return target.getTree();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Application target = (Application) object;
                    target.setTree( (com.dorvaza.app.gclient.xmlbuilder.spec.Tree) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new com.dorvaza.app.gclient.xmlbuilder.spec.Tree();
            }
        } );
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://www.builder-spec.example/XMLBuilder");
        desc.setMultivalued(false);
        addFieldDescriptor(desc);

        // This validator sets no minimum occurrence, so an application without a tree element
        // still validates and getTree returns null.
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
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
        // Returns null because Application has no parent descriptor and so no inherited mapped
        // fields.
        return null;
    }

    public org.exolab.castor.mapping.FieldDescriptor getIdentity()
    {
        return identity;
    }

    public java.lang.Class getJavaClass()
    {
        return com.dorvaza.app.gclient.xmlbuilder.spec.Application.class;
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
        // The descriptor acts as its own type validator, so Application.validate runs every field
        // validator registered above.
        return this;
    }

    public java.lang.String getXMLName()
    {
        return xmlName;
    }

}
