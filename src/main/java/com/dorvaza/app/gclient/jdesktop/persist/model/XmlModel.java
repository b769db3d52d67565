
// Made by Castor 0.9.5.4's source generator from dorvaza/xml/jdesktop/desktop.xsd (-types j2).
package com.dorvaza.app.gclient.jdesktop.persist.model;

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
 * Root object holding two ordered lists, applications and container groups, with Castor calls to
 * write it as XML, read it back and validate it. Each list has matching add, indexed get and set,
 * array get and set, remove, clear, count and enumerate methods.
 */
public class XmlModel implements java.io.Serializable {

    /**
     * Raw list that only the typed methods below fill, which is what keeps the casts in the
     * getters from failing.
     */
    private java.util.ArrayList _xmlApplicationList;

    /**
     * Raw list of XmlContainerGroup entries, filled only through the typed methods, in insertion
     * order.
     */
    private java.util.ArrayList _xmlContainerGroupList;

    /**
     * Both lists start empty, never null, so a new model has counts of 0 and its array getters
     * return empty arrays.
     */
    public XmlModel() {
        super();
        _xmlApplicationList = new ArrayList();
        _xmlContainerGroupList = new ArrayList();
    }

    public void addXmlApplication(com.dorvaza.app.gclient.jdesktop.persist.model.XmlApplication vXmlApplication)
        throws java.lang.IndexOutOfBoundsException
    {
        _xmlApplicationList.add(vXmlApplication);
    }

    public void addXmlApplication(int index, com.dorvaza.app.gclient.jdesktop.persist.model.XmlApplication vXmlApplication)
        throws java.lang.IndexOutOfBoundsException
    {
        // Inserts at index and shifts later entries right; index may equal the size to append, and
        // any index outside 0..size throws IndexOutOfBoundsException from the list.
        _xmlApplicationList.add(index, vXmlApplication);
    }

    public void addXmlContainerGroup(com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainerGroup vXmlContainerGroup)
        throws java.lang.IndexOutOfBoundsException
    {
        _xmlContainerGroupList.add(vXmlContainerGroup);
    }

    public void addXmlContainerGroup(int index, com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainerGroup vXmlContainerGroup)
        throws java.lang.IndexOutOfBoundsException
    {
        _xmlContainerGroupList.add(index, vXmlContainerGroup);
    }

    public void clearXmlApplication()
    {
        _xmlApplicationList.clear();
    }

    public void clearXmlContainerGroup()
    {
        _xmlContainerGroupList.clear();
    }

    public java.util.Enumeration enumerateXmlApplication()
    {
        // Wraps a live iterator over the list, so adding or removing applications while
        // enumerating makes the next step throw ConcurrentModificationException.
        return new org.exolab.castor.util.IteratorEnumeration(_xmlApplicationList.iterator());
    }

    public java.util.Enumeration enumerateXmlContainerGroup()
    {
        return new org.exolab.castor.util.IteratorEnumeration(_xmlContainerGroupList.iterator());
    }

    public com.dorvaza.app.gclient.jdesktop.persist.model.XmlApplication getXmlApplication(int index)
        throws java.lang.IndexOutOfBoundsException
    {

        // Together with the list's own check, any index outside 0..size-1 throws
        // IndexOutOfBoundsException; an index equal to the size passes this test and is then
        // rejected by get.
        if ((index < 0) || (index > _xmlApplicationList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.dorvaza.app.gclient.jdesktop.persist.model.XmlApplication) _xmlApplicationList.get(index);
    }

    public com.dorvaza.app.gclient.jdesktop.persist.model.XmlApplication[] getXmlApplication()
    {
        int size = _xmlApplicationList.size();
        // Copies entries into a new array, so changing the array leaves the list as it was, while
        // the XmlApplication objects themselves are shared.
        com.dorvaza.app.gclient.jdesktop.persist.model.XmlApplication[] mArray = new com.dorvaza.app.gclient.jdesktop.persist.model.XmlApplication[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.dorvaza.app.gclient.jdesktop.persist.model.XmlApplication) _xmlApplicationList.get(index);
        }
        return mArray;
    }

    public int getXmlApplicationCount()
    {
        return _xmlApplicationList.size();
    }

    public com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainerGroup getXmlContainerGroup(int index)
        throws java.lang.IndexOutOfBoundsException
    {

        // Same bounds rule as for applications: an index equal to the size passes here and is
        // rejected by the list's get.
        if ((index < 0) || (index > _xmlContainerGroupList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainerGroup) _xmlContainerGroupList.get(index);
    }

    public com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainerGroup[] getXmlContainerGroup()
    {
        int size = _xmlContainerGroupList.size();
        // Copies into a new array; for an empty list this is a zero-length array, not null.
        com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainerGroup[] mArray = new com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainerGroup[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainerGroup) _xmlContainerGroupList.get(index);
        }
        return mArray;
    }

    public int getXmlContainerGroupCount()
    {
        return _xmlContainerGroupList.size();
    }

    public boolean isValid()
    {
        try {
            // Runs full validation and reports failure as false instead of throwing; the
            // exception's details are dropped, so call validate directly to learn why.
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
        
        // Writes this model and its nested entries as XML to out.
        Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        Marshaller.marshal(this, handler);
    }

    public boolean removeXmlApplication(com.dorvaza.app.gclient.jdesktop.persist.model.XmlApplication vXmlApplication)
    {
        // Removes only the first entry equal to the argument by equals, and returns whether one
        // was found.
        boolean removed = _xmlApplicationList.remove(vXmlApplication);
        return removed;
    }

    public boolean removeXmlContainerGroup(com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainerGroup vXmlContainerGroup)
    {
        boolean removed = _xmlContainerGroupList.remove(vXmlContainerGroup);
        return removed;
    }

    public void setXmlApplication(int index, com.dorvaza.app.gclient.jdesktop.persist.model.XmlApplication vXmlApplication)
        throws java.lang.IndexOutOfBoundsException
    {

        // Replaces the entry at index without changing the size; an index equal to the size passes
        // this check, but the list's set then throws IndexOutOfBoundsException.
        if ((index < 0) || (index > _xmlApplicationList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _xmlApplicationList.set(index, vXmlApplication);
    }

    public void setXmlApplication(com.dorvaza.app.gclient.jdesktop.persist.model.XmlApplication[] xmlApplicationArray)
    {

        // Clears first, so the array fully replaces the list: [a, b] with {c} becomes [c]. A null
        // array throws NullPointerException after the clear, leaving the list empty.
        _xmlApplicationList.clear();
        for (int i = 0; i < xmlApplicationArray.length; i++) {
            _xmlApplicationList.add(xmlApplicationArray[i]);
        }
    }

    public void setXmlContainerGroup(int index, com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainerGroup vXmlContainerGroup)
        throws java.lang.IndexOutOfBoundsException
    {

        if ((index < 0) || (index > _xmlContainerGroupList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _xmlContainerGroupList.set(index, vXmlContainerGroup);
    }

    public void setXmlContainerGroup(com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainerGroup[] xmlContainerGroupArray)
    {

        // Same replace-all rule: the group list ends holding exactly the array's entries, in array
        // order.
        _xmlContainerGroupList.clear();
        for (int i = 0; i < xmlContainerGroupArray.length; i++) {
            _xmlContainerGroupList.add(xmlContainerGroupArray[i]);
        }
    }

    public static XmlModel unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Reads a whole document from reader and builds a new XmlModel from it; the cast holds
        // because XmlModel.class is the requested target type.
        return (com.dorvaza.app.gclient.jdesktop.persist.model.XmlModel) Unmarshaller.unmarshal(com.dorvaza.app.gclient.jdesktop.persist.model.XmlModel.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // A fresh Validator per call checks this object against its field rules, under which both
        // lists may be empty.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
