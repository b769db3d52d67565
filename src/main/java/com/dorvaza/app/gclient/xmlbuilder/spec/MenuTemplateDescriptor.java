
// Made by Castor 0.9.5.4's source generator from dorvaza/xml/app/application.xsd (-types j2).
package com.dorvaza.app.gclient.xmlbuilder.spec;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.validators.*;

/**
 * Tells Castor how MenuTemplate maps to the menuTemplate element: name, i18n and createItem
 * attributes, plus a repeated list of items that MenuTemplateItemDescriptor describes. Each field
 * goes through an anonymous handler that casts the target to MenuTemplate.
 */
public class MenuTemplateDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    private java.lang.String nsPrefix;

    /**
     * Never assigned, so getNameSpaceURI returns null for menuTemplate, unlike MenuBarDescriptor.
     */
    private java.lang.String nsURI;

    private java.lang.String xmlName;

    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    public MenuTemplateDescriptor() {
        super();
        // No compositor is set for this element.
        xmlName = "menuTemplate";
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;

        // Descriptor for the name attribute, bound to the _name field.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_name", "name", org.exolab.castor.xml.NodeType.Attribute);
        // Marks the String type as immutable, so Castor passes a finished value to setValue
        // instead of asking newInstance for an object to fill.
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                MenuTemplate target = (MenuTemplate) object;
                return target.getName();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    MenuTemplate target = (MenuTemplate) object;
                    target.setName( (java.lang.String) value);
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
            // The StringValidator set to "preserve" whitespace keeps the spaces in the name as
            // written.
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);

        // Descriptor for the i18n attribute, set up the same way as name: immutable String,
        // whitespace preserved.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_i18n", "i18n", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                MenuTemplate target = (MenuTemplate) object;
                return target.getI18n();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    MenuTemplate target = (MenuTemplate) object;
                    target.setI18n( (java.lang.String) value);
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

        // Descriptor for the optional createItem attribute, typed as primitive boolean.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_createItem", "createItem", org.exolab.castor.xml.NodeType.Attribute);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                MenuTemplate target = (MenuTemplate) object;
                // Returns null while the flag is unset, so createItem is left out on output.
                if(!target.hasCreateItem())
                    return null;
                return (target.getCreateItem() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    MenuTemplate target = (MenuTemplate) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // A null value clears the presence flag instead of being unboxed, which
                        // would throw.
                        target.deleteCreateItem();
                        return;
                    }
                    target.setCreateItem( ((java.lang.Boolean)value).booleanValue());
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
            BooleanValidator typeValidator = new BooleanValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);

        // Descriptor for the item list. It has no XML name and is marked as a container below, so
        // Castor writes each item's content directly inside menuTemplate rather than under a
        // wrapper element.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplateItem.class, "_items", (String)null, org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                MenuTemplate target = (MenuTemplate) object;
                // getMenuTemplateItem returns a fresh array copy, which Castor walks when
                // marshalling.
                return target.getMenuTemplateItem();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    MenuTemplate target = (MenuTemplate) object;
                    // Appends each unmarshalled item through addMenuTemplateItem, so repeated
                    // items accumulate in document order.
                    target.addMenuTemplateItem( (com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplateItem) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Gives the unmarshaller an empty item to fill before setValue adds it.
                return new com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplateItem();
            }
        } );
        desc.setHandler(handler);
        desc.setContainer(true);
        // Each item's own fields are mapped by a new MenuTemplateItemDescriptor.
        desc.setClassDescriptor(new com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplateItemDescriptor());
        desc.setMultivalued(true);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // With minOccurs 0 a menuTemplate may have no items; no maximum is set.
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
        return com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplate.class;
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
