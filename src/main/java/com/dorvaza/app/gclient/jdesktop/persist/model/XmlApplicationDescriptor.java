
// Made by Castor 0.9.5.4's source generator from dorvaza/xml/jdesktop/desktop.xsd (-types j2).
package com.dorvaza.app.gclient.jdesktop.persist.model;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.validators.*;

/**
 * Tells Castor how an XmlApplication maps to an xmlApplication element. The constructor registers
 * seven attribute descriptors, in the order id, type, initParam, title, description, icon and
 * global. Each has a handler that reads and writes the bean through its getters and setters, and a
 * validator for the value's type. Only id and type are marked required; the rest are optional.
 */
public class XmlApplicationDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    /**
     * Neither namespace field is assigned here, so the element is mapped with no prefix and no
     * namespace URI.
     */
    private java.lang.String nsPrefix;

    private java.lang.String nsURI;

    private java.lang.String xmlName;

    /**
     * Never assigned, so getIdentity returns null: no field serves as the object's identity.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    public XmlApplicationDescriptor() {
        super();
        // The element name, returned by getXMLName.
        xmlName = "xmlApplication";
        // These three locals are reused for each attribute in turn: build the descriptor, attach
        // its handler, register it, then attach the validator.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;

        // id is a primitive int, mapped from Java field _id to XML attribute id.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_id", "id", org.exolab.castor.xml.NodeType.Attribute);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                XmlApplication target = (XmlApplication) object;
                // An unset id reads as null rather than 0, so no id value is produced for it.
                if(!target.hasId())
                    return null;
                // The int is boxed so the handler can return it as an Object; for example, an id
                // set to 7 yields Integer 7.
                return new java.lang.Integer(target.getId());
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    // The cast is inside the try, so a handler given another class throws
                    // ClassCastException, which the catch rewraps.
                    XmlApplication target = (XmlApplication) object;
                    // ignore null values for non optional primitives
                    if (value == null) return;
                    
                    // Reached only for a non-null value; a value that is not an Integer raises
                    // ClassCastException, which the catch turns into IllegalStateException.
                    target.setId( ((java.lang.Integer)value).intValue());
                }
                catch (java.lang.Exception ex) {
                    // Only the exception's toString text is kept in the new IllegalStateException;
                    // the original cause is not attached.
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Returns null because an int attribute has no child object for Castor to create.
                return null;
            }
        } );
        desc.setHandler(handler);
        // Two marks make id mandatory: setRequired on the descriptor, and a minimum occurrence of
        // 1 on its validator below.
        desc.setRequired(true);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        {
            // No bounds are set on this validator, so any int passes.
            IntegerValidator typeValidator= new IntegerValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);

        // type is a String, mapped from field _type to attribute type.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_type", "type", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                XmlApplication target = (XmlApplication) object;
                // Returned as is; null means there is no type.
                return target.getType();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    XmlApplication target = (XmlApplication) object;
                    // The cast accepts null, so a null value clears _type instead of being skipped
                    // as it is for id.
                    target.setType( (java.lang.String) value);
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
        // Required like id; with a minimum occurrence of 1, a null type fails validation.
        desc.setRequired(true);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // A new FieldValidator is built for each attribute, so rules set here do not carry over to
        // id's.
        fieldValidator.setMinOccurs(1);
        {
            StringValidator typeValidator = new StringValidator();
            // "preserve" keeps the string exactly as read, with no trimming and no collapsing of
            // inner spaces.
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);

        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_initParam", "initParam", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                XmlApplication target = (XmlApplication) object;
                return target.getInitParam();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    XmlApplication target = (XmlApplication) object;
                    target.setInitParam( (java.lang.String) value);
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
        // initParam has no setRequired call and no minimum occurrence below, so it may be absent.
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        {
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);

        // title, description and icon follow the same optional String pattern as initParam, each
        // with its own field and attribute name.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_title", "title", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                XmlApplication target = (XmlApplication) object;
                return target.getTitle();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    XmlApplication target = (XmlApplication) object;
                    target.setTitle( (java.lang.String) value);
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

        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_description", "description", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                XmlApplication target = (XmlApplication) object;
                return target.getDescription();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    XmlApplication target = (XmlApplication) object;
                    target.setDescription( (java.lang.String) value);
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

        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_icon", "icon", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                XmlApplication target = (XmlApplication) object;
                return target.getIcon();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    XmlApplication target = (XmlApplication) object;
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

        // global is a primitive boolean like id, but it is optional, so a missing value must be
        // told apart from false.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_global", "global", org.exolab.castor.xml.NodeType.Attribute);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                XmlApplication target = (XmlApplication) object;
                // An unset flag reads as null, so no global value is produced, the same way as for
                // id.
                if(!target.hasGlobal())
                    return null;
                // Maps to the shared Boolean constants; an unset flag already returned null above,
                // so false here is a value that was set.
                return (target.getGlobal() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    XmlApplication target = (XmlApplication) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // Unlike id, a null value here clears the has-flag through deleteGlobal
                        // rather than being ignored.
                        target.deleteGlobal();
                        return;
                    }
                    // A non-null value must be a Boolean; setGlobal stores its primitive and sets
                    // the flag.
                    target.setGlobal( ((java.lang.Boolean)value).booleanValue());
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Returns null, as for every attribute here: the value is a primitive, not a child
                // object to construct.
                return null;
            }
        } );
        desc.setHandler(handler);
        // Registered without setRequired, and its validator has no minimum occurrence, so global
        // may be absent.
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        {
            // Checks that the value is a boolean; no other limits are set.
            BooleanValidator typeValidator = new BooleanValidator();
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
        // Returns null because this descriptor inherits no fields from a parent descriptor.
        return null;
    }

    public org.exolab.castor.mapping.FieldDescriptor getIdentity()
    {
        return identity;
    }

    public java.lang.Class getJavaClass()
    {
        // Binds the descriptor to XmlApplication; every handler above casts its object to this
        // class.
        return com.dorvaza.app.gclient.jdesktop.persist.model.XmlApplication.class;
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
        // The descriptor acts as its own TypeValidator, so validating an XmlApplication runs the
        // field validators set up in the constructor.
        return this;
    }

    public java.lang.String getXMLName()
    {
        return xmlName;
    }

}
