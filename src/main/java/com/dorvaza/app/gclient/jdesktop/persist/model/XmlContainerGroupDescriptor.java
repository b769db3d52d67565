
// Made by Castor 0.9.5.4's source generator from dorvaza/xml/jdesktop/desktop.xsd (-types j2).
package com.dorvaza.app.gclient.jdesktop.persist.model;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.validators.*;

/**
 * Describes XmlContainerGroup by reusing the field mappings that the
 * XmlContainerGroupTypeDescriptor constructor sets up through super(). Only the Java class and the
 * element name change here.
 */
public class XmlContainerGroupDescriptor extends XmlContainerGroupTypeDescriptor {

    /**
     * These fields shadow the parent's private fields of the same names and stay null here, so no
     * namespace is used.
     */
    private java.lang.String nsPrefix;

    private java.lang.String nsURI;

    private java.lang.String xmlName;

    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    public XmlContainerGroupDescriptor() {
        super();
        // Records a separate base descriptor instance, which getExtends returns. Going by its
        // name, this call does not copy that instance's fields into this one.
        setExtendsWithoutFlatten(new XmlContainerGroupTypeDescriptor());
        // Set after super(), so getXMLName on this class returns xmlContainerGroup.
        xmlName = "xmlContainerGroup";
    }

    public org.exolab.castor.mapping.AccessMode getAccessMode()
    {
        return null;
    }

    public org.exolab.castor.mapping.ClassDescriptor getExtends()
    {
        return super.getExtends();
    }

    public org.exolab.castor.mapping.FieldDescriptor getIdentity()
    {
        // This class never assigns identity, so it always defers to the parent descriptor's
        // getIdentity.
        if (identity == null)
            return super.getIdentity();
        return identity;
    }

    public java.lang.Class getJavaClass()
    {
        return com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainerGroup.class;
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
