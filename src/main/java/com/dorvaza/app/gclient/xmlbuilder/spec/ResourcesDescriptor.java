
// Made by Castor 0.9.5.4's source generator from dorvaza/xml/app/application.xsd (-types j2).
package com.dorvaza.app.gclient.xmlbuilder.spec;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.validators.*;

/**
 * Castor descriptor that maps Resources to the resources element, whose only content is a repeated
 * resource child element in the same namespace.
 */
public class ResourcesDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    private java.lang.String nsPrefix;

    private java.lang.String nsURI;

    private java.lang.String xmlName;

    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    public ResourcesDescriptor() {
        super();
        nsURI = "http://www.builder-spec.example/XMLBuilder";
        xmlName = "resources";

        // Declares the content as a sequence, so child elements follow the declared field order.
        setCompositorAsSequence();
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;

        // The single multi-valued field: each resource child element maps into _resourceList as a
        // Resource.
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.app.gclient.xmlbuilder.spec.Resource.class, "_resourceList", "resource", org.exolab.castor.xml.NodeType.Element);
        // Reads return the array copy from getResource, and each unmarshalled child is appended
        // with addResource, so document order becomes list order.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Resources target = (Resources) object;
                return target.getResource();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Resources target = (Resources) object;
                    target.addResource( (com.dorvaza.app.gclient.xmlbuilder.spec.Resource) value);
                }
                catch (java.lang.Exception ex) {
                    // Failures such as a value of the wrong type are rethrown as
                    // IllegalStateException with only the original exception's text.
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Supplies a new, empty Resource for each resource child, which Castor then fills
                // from that child's attributes.
                return new com.dorvaza.app.gclient.xmlbuilder.spec.Resource();
            }
        } );
        desc.setHandler(handler);
        // Child elements must be in the builder-spec namespace, the same namespace as the parent
        // element.
        desc.setNameSpaceURI("http://www.builder-spec.example/XMLBuilder");
        // Multivalued makes Castor call setValue once per child element rather than once with a
        // whole collection.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);

        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // minOccurs 0 lets a resources element have no children. The empty block below adds no
        // type validator.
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
        return com.dorvaza.app.gclient.xmlbuilder.spec.Resources.class;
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
        // Acts as its own TypeValidator and applies the field validator configured above.
        return this;
    }

    public java.lang.String getXMLName()
    {
        return xmlName;
    }

}
