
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
 * Holds an ordered list of XmlXYLocation entries for an xmlXYTemplate element and reads or writes
 * it as XML through Castor. Callers build the list with the add, set and remove methods. marshal
 * writes this object to a Writer or a SAX handler, and the static unmarshal builds a new instance
 * from a Reader, filling the list through XmlXYTemplateDescriptor's handler. validate and isValid
 * check the object against the descriptor's rules.
 */
public class XmlXYTemplate implements java.io.Serializable {

    /**
     * Untyped list that this class only fills with XmlXYLocation objects, so the getters can cast
     * each element back; it is created in the constructor and only ever cleared, never replaced.
     */
    private java.util.ArrayList _xmlXYLocationList;

    public XmlXYTemplate() {
        super();
        _xmlXYLocationList = new ArrayList();
    }

    public void addXmlXYLocation(com.dorvaza.app.gclient.jdesktop.persist.model.XmlXYLocation vXmlXYLocation)
        throws java.lang.IndexOutOfBoundsException
    {
        // Appends at the end; duplicates and null are accepted because ArrayList allows both.
        _xmlXYLocationList.add(vXmlXYLocation);
    }

    public void addXmlXYLocation(int index, com.dorvaza.app.gclient.jdesktop.persist.model.XmlXYLocation vXmlXYLocation)
        throws java.lang.IndexOutOfBoundsException
    {
        // Inserts and shifts later entries one place right; ArrayList throws
        // IndexOutOfBoundsException when the index is below 0 or above the size.
        _xmlXYLocationList.add(index, vXmlXYLocation);
    }

    public void clearXmlXYLocation()
    {
        _xmlXYLocationList.clear();
    }

    public java.util.Enumeration enumerateXmlXYLocation()
    {
        // The enumeration wraps a live iterator over the list, so changing the list while
        // enumerating can fail with ConcurrentModificationException.
        return new org.exolab.castor.util.IteratorEnumeration(_xmlXYLocationList.iterator());
    }

    public com.dorvaza.app.gclient.jdesktop.persist.model.XmlXYLocation getXmlXYLocation(int index)
        throws java.lang.IndexOutOfBoundsException
    {

        if ((index < 0) || (index > _xmlXYLocationList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.dorvaza.app.gclient.jdesktop.persist.model.XmlXYLocation) _xmlXYLocationList.get(index);
    }

    public com.dorvaza.app.gclient.jdesktop.persist.model.XmlXYLocation[] getXmlXYLocation()
    {
        // Copies the references into a new array, so resizing the array leaves the list alone, but
        // the XmlXYLocation objects are shared; the descriptor's handler reads the list through
        // this method when marshalling.
        int size = _xmlXYLocationList.size();
        com.dorvaza.app.gclient.jdesktop.persist.model.XmlXYLocation[] mArray = new com.dorvaza.app.gclient.jdesktop.persist.model.XmlXYLocation[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.dorvaza.app.gclient.jdesktop.persist.model.XmlXYLocation) _xmlXYLocationList.get(index);
        }
        return mArray;
    }

    public int getXmlXYLocationCount()
    {
        return _xmlXYLocationList.size();
    }

    public boolean isValid()
    {
        try {
            // Any ValidationException is swallowed and its message is lost; call validate directly
            // to learn why a check failed.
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
        
        // Castor finds the descriptor for this class and writes each list entry as an
        // xmlXYLocation child.
        Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        Marshaller.marshal(this, handler);
    }

    public boolean removeXmlXYLocation(com.dorvaza.app.gclient.jdesktop.persist.model.XmlXYLocation vXmlXYLocation)
    {
        // Removes only the first entry equal to the argument and reports whether such an entry was
        // found.
        boolean removed = _xmlXYLocationList.remove(vXmlXYLocation);
        return removed;
    }

    public void setXmlXYLocation(int index, com.dorvaza.app.gclient.jdesktop.persist.model.XmlXYLocation vXmlXYLocation)
        throws java.lang.IndexOutOfBoundsException
    {

        if ((index < 0) || (index > _xmlXYLocationList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _xmlXYLocationList.set(index, vXmlXYLocation);
    }

    public void setXmlXYLocation(com.dorvaza.app.gclient.jdesktop.persist.model.XmlXYLocation[] xmlXYLocationArray)
    {

        // Clears first, so an empty array leaves an empty list, while a null array throws
        // NullPointerException after the old entries are already gone.
        _xmlXYLocationList.clear();
        for (int i = 0; i < xmlXYLocationArray.length; i++) {
            _xmlXYLocationList.add(xmlXYLocationArray[i]);
        }
    }

    public static XmlXYTemplate unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Builds a new template and appends one XmlXYLocation per xmlXYLocation child, in document
        // order.
        return (com.dorvaza.app.gclient.jdesktop.persist.model.XmlXYTemplate) Unmarshaller.unmarshal(com.dorvaza.app.gclient.jdesktop.persist.model.XmlXYTemplate.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // A new Validator is created on each call and checks this object against its class
        // descriptor's rules.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
