
// Made by Castor 0.9.5.4's source generator from dorvaza/xml/app/application.xsd (-types j2).
package com.dorvaza.app.gclient.xmlbuilder.spec;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Enumeration;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.xml.sax.ContentHandler;

/**
 * Container for an ordered list of Resource children. The order of the list is the order in which
 * the resource elements are written out.
 */
public class Resources implements java.io.Serializable {

    /**
     * Raw list created in the constructor and never replaced, so it is never null. Entries are
     * cast to Resource when read.
     */
    private java.util.ArrayList _resourceList;

    public Resources() {
        super();
        _resourceList = new ArrayList();
    }

    /**
     * Appends at the end. The unmarshaller calls this once for each resource element it reads, in
     * document order, through ResourcesDescriptor.
     */
    public void addResource(com.dorvaza.app.gclient.xmlbuilder.spec.Resource vResource)
        throws java.lang.IndexOutOfBoundsException
    {
        _resourceList.add(vResource);
    }

    /**
     * Inserts at the index and shifts later entries right. ArrayList accepts indexes from 0 to
     * size, so index 2 on a two-entry list appends.
     */
    public void addResource(int index, com.dorvaza.app.gclient.xmlbuilder.spec.Resource vResource)
        throws java.lang.IndexOutOfBoundsException
    {
        _resourceList.add(index, vResource);
    }

    public void clearResource()
    {
        _resourceList.clear();
    }

    /**
     * Enumeration backed by the live list's iterator. Changing the list while enumerating makes
     * the iterator throw ConcurrentModificationException.
     */
    public java.util.Enumeration enumerateResource()
    {
        return new org.exolab.castor.util.IteratorEnumeration(_resourceList.iterator());
    }

    public com.dorvaza.app.gclient.xmlbuilder.spec.Resource getResource(int index)
        throws java.lang.IndexOutOfBoundsException
    {

        if ((index < 0) || (index > _resourceList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.dorvaza.app.gclient.xmlbuilder.spec.Resource) _resourceList.get(index);
    }

    /**
     * Copies the references into a new array, so replacing an array slot does not affect the list,
     * but the Resource objects themselves are shared. ResourcesDescriptor reads the children
     * through this method when marshalling.
     */
    public com.dorvaza.app.gclient.xmlbuilder.spec.Resource[] getResource()
    {
        int size = _resourceList.size();
        com.dorvaza.app.gclient.xmlbuilder.spec.Resource[] mArray = new com.dorvaza.app.gclient.xmlbuilder.spec.Resource[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.dorvaza.app.gclient.xmlbuilder.spec.Resource) _resourceList.get(index);
        }
        return mArray;
    }

    public int getResourceCount()
    {
        return _resourceList.size();
    }

    /**
     * A validation failure becomes false. An empty list passes, because ResourcesDescriptor sets
     * minOccurs 0 for the resource field.
     */
    public boolean isValid()
    {
        try {
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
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

    /**
     * Removes the first entry equal to vResource. Resource does not override equals, so matching
     * is by identity, and the method returns false if that exact object is absent.
     */
    public boolean removeResource(com.dorvaza.app.gclient.xmlbuilder.spec.Resource vResource)
    {
        boolean removed = _resourceList.remove(vResource);
        return removed;
    }

    /**
     * Replaces the entry at the index in place, so the list size stays the same.
     */
    public void setResource(int index, com.dorvaza.app.gclient.xmlbuilder.spec.Resource vResource)
        throws java.lang.IndexOutOfBoundsException
    {

        if ((index < 0) || (index > _resourceList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _resourceList.set(index, vResource);
    }

    /**
     * Replaces the whole content with the array's entries in array order. A null array leaves the
     * list already cleared when reading its length throws NullPointerException.
     */
    public void setResource(com.dorvaza.app.gclient.xmlbuilder.spec.Resource[] resourceArray)
    {

        _resourceList.clear();
        for (int i = 0; i < resourceArray.length; i++) {
            _resourceList.add(resourceArray[i]);
        }
    }

    /**
     * Parses a resources element from the reader. Each child reaches the new object's list through
     * addResource.
     */
    public static Resources unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.dorvaza.app.gclient.xmlbuilder.spec.Resources) Unmarshaller.unmarshal(com.dorvaza.app.gclient.xmlbuilder.spec.Resources.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
