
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
 * Bean for an ordered, possibly empty list of XmlTColumn items that Castor reads from and writes
 * to XML. The list is its only state, and every method below reads or changes that list directly.
 */
public class XmlColumnTemplate implements java.io.Serializable {

    /**
     * Raw ArrayList, so the compiler does not check element types. The methods here add only
     * XmlTColumn values, and the getters cast back on read. The list is created in the constructor
     * and is never replaced, so it is never null.
     */
    private java.util.ArrayList _xmlTColumnList;

    public XmlColumnTemplate() {
        super();
        _xmlTColumnList = new ArrayList();
    }

    public void addXmlTColumn(com.dorvaza.app.gclient.jdesktop.persist.model.XmlTColumn vXmlTColumn)
        throws java.lang.IndexOutOfBoundsException
    {
        _xmlTColumnList.add(vXmlTColumn);
    }

    /**
     * ArrayList accepts an index from 0 to size, where size appends at the end; any other index
     * throws IndexOutOfBoundsException.
     */
    public void addXmlTColumn(int index, com.dorvaza.app.gclient.jdesktop.persist.model.XmlTColumn vXmlTColumn)
        throws java.lang.IndexOutOfBoundsException
    {
        _xmlTColumnList.add(index, vXmlTColumn);
    }

    public void clearXmlTColumn()
    {
        _xmlTColumnList.clear();
    }

    public java.util.Enumeration enumerateXmlTColumn()
    {
        // Wraps the live list's iterator, not a copy. If the list changes while a caller is still
        // enumerating, the next step throws ConcurrentModificationException.
        return new org.exolab.castor.util.IteratorEnumeration(_xmlTColumnList.iterator());
    }

    public com.dorvaza.app.gclient.jdesktop.persist.model.XmlTColumn getXmlTColumn(int index)
        throws java.lang.IndexOutOfBoundsException
    {

        // Any index outside 0 to size-1 ends in IndexOutOfBoundsException, thrown either by this
        // guard or by the list's get.
        if ((index < 0) || (index > _xmlTColumnList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.dorvaza.app.gclient.jdesktop.persist.model.XmlTColumn) _xmlTColumnList.get(index);
    }

    public com.dorvaza.app.gclient.jdesktop.persist.model.XmlTColumn[] getXmlTColumn()
    {
        int size = _xmlTColumnList.size();
        // Builds a new array on each call, so callers may reorder or clear it without touching the
        // list, although the XmlTColumn objects themselves are shared. An empty list gives a
        // zero-length array, not null.
        com.dorvaza.app.gclient.jdesktop.persist.model.XmlTColumn[] mArray = new com.dorvaza.app.gclient.jdesktop.persist.model.XmlTColumn[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.dorvaza.app.gclient.jdesktop.persist.model.XmlTColumn) _xmlTColumnList.get(index);
        }
        return mArray;
    }

    public int getXmlTColumnCount()
    {
        return _xmlTColumnList.size();
    }

    public boolean isValid()
    {
        try {
            // Turns a ValidationException into false and drops its message; call validate directly
            // to learn which rule failed.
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
        
        // Castor resolves the class descriptor for this class, XmlColumnTemplateDescriptor, and
        // writes one xmlTColumn element per list item, in list order.
        Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        Marshaller.marshal(this, handler);
    }

    public boolean removeXmlTColumn(com.dorvaza.app.gclient.jdesktop.persist.model.XmlTColumn vXmlTColumn)
    {
        // Matches with equals and drops only the first match. Returns false and leaves the list
        // unchanged when nothing matches.
        boolean removed = _xmlTColumnList.remove(vXmlTColumn);
        return removed;
    }

    public void setXmlTColumn(int index, com.dorvaza.app.gclient.jdesktop.persist.model.XmlTColumn vXmlTColumn)
        throws java.lang.IndexOutOfBoundsException
    {

        if ((index < 0) || (index > _xmlTColumnList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _xmlTColumnList.set(index, vXmlTColumn);
    }

    public void setXmlTColumn(com.dorvaza.app.gclient.jdesktop.persist.model.XmlTColumn[] xmlTColumnArray)
    {

        // Clears first, so the array replaces the whole content. A zero-length array empties the
        // list. A null array throws NullPointerException after the clear, which leaves the list
        // empty. Null entries are stored as they are.
        _xmlTColumnList.clear();
        for (int i = 0; i < xmlTColumnArray.length; i++) {
            _xmlTColumnList.add(xmlTColumnArray[i]);
        }
    }

    public static XmlColumnTemplate unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // The descriptor's setValue appends each xmlTColumn child as it is read, so the list keeps
        // document order.
        return (com.dorvaza.app.gclient.jdesktop.persist.model.XmlColumnTemplate) Unmarshaller.unmarshal(com.dorvaza.app.gclient.jdesktop.persist.model.XmlColumnTemplate.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // Castor's Validator checks this object against the rules in its descriptor, including the
        // field validator on the column list.
        validator.validate(this);
    }

}
