
// Made by Castor 0.9.5.4's source generator from dorvaza/xml/jdesktop/appTypes.xsd (-types j2).
package com.dorvaza.app.gclient.jdesktop.persist.types;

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
 * Holds the ordered list of application type entries for one xmlApplicationsTypes XML element.
 * XmlApplicationsTypesDescriptor tells Castor how to map it, and unmarshal, marshal and validate
 * all go through that mapping.
 */
public class XmlApplicationsTypes implements java.io.Serializable {

    /**
     * Raw list of XmlApplicationType entries kept in document order. The constructor creates it
     * and nothing reassigns it, so it is never null. Like any ArrayList it accepts duplicates and
     * null entries.
     */
    private java.util.ArrayList _xmlApplicationTypeList;

    public XmlApplicationsTypes() {
        super();
        _xmlApplicationTypeList = new ArrayList();
    }

    public void addXmlApplicationType(com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationType vXmlApplicationType)
        throws java.lang.IndexOutOfBoundsException
    {
        // Appends at the end. During unmarshalling the descriptor's handler calls this once per
        // xmlApplicationType element, so the list order matches the XML order.
        _xmlApplicationTypeList.add(vXmlApplicationType);
    }

    public void addXmlApplicationType(int index, com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationType vXmlApplicationType)
        throws java.lang.IndexOutOfBoundsException
    {
        // Inserts before the entry now at index and shifts later entries right. The index may run
        // from 0 to the current size, so a size of 2 allows 0, 1 or 2.
        _xmlApplicationTypeList.add(index, vXmlApplicationType);
    }

    public void clearXmlApplicationType()
    {
        _xmlApplicationTypeList.clear();
    }

    public java.util.Enumeration enumerateXmlApplicationType()
    {
        // The Enumeration walks the list's live iterator, not a copy, so the list should not be
        // changed while it is being enumerated.
        return new org.exolab.castor.util.IteratorEnumeration(_xmlApplicationTypeList.iterator());
    }

    public com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationType getXmlApplicationType(int index)
        throws java.lang.IndexOutOfBoundsException
    {

        // An index below zero or at or past the end ends in IndexOutOfBoundsException, thrown
        // either here or by the list itself.
        if ((index < 0) || (index > _xmlApplicationTypeList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationType) _xmlApplicationTypeList.get(index);
    }

    public com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationType[] getXmlApplicationType()
    {
        int size = _xmlApplicationTypeList.size();
        // Builds a fresh typed array on each call: three entries give a length-3 array and an
        // empty list gives a length-0 one. Replacing array slots leaves the list unchanged, but
        // the entries themselves are shared.
        com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationType[] mArray = new com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationType[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationType) _xmlApplicationTypeList.get(index);
        }
        return mArray;
    }

    public int getXmlApplicationTypeCount()
    {
        return _xmlApplicationTypeList.size();
    }

    public boolean isValid()
    {
        try {
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            // Any validation failure shows only as false; call validate to get the reason.
            return false;
        }
        return true;
    }

    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        // Writes this object as XML through Castor using the descriptor mapping. As the signature
        // shows, a ValidationException can come out of this call.
        Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        Marshaller.marshal(this, handler);
    }

    public boolean removeXmlApplicationType(com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationType vXmlApplicationType)
    {
        // Removes only the first entry that is equal to the argument by equals, and reports
        // whether one was found.
        boolean removed = _xmlApplicationTypeList.remove(vXmlApplicationType);
        return removed;
    }

    public void setXmlApplicationType(int index, com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationType vXmlApplicationType)
        throws java.lang.IndexOutOfBoundsException
    {

        // Replaces an entry in place without changing the size. An index outside 0 to size-1 ends
        // in IndexOutOfBoundsException, thrown here or by the list.
        if ((index < 0) || (index > _xmlApplicationTypeList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _xmlApplicationTypeList.set(index, vXmlApplicationType);
    }

    public void setXmlApplicationType(com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationType[] xmlApplicationTypeArray)
    {

        // Clearing first makes this a full replacement, so a two-element array leaves exactly
        // those two entries. A null array throws NullPointerException after the list has already
        // been emptied.
        _xmlApplicationTypeList.clear();
        for (int i = 0; i < xmlApplicationTypeArray.length; i++) {
            _xmlApplicationTypeList.add(xmlApplicationTypeArray[i]);
        }
    }

    public static XmlApplicationsTypes unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Castor builds a new instance and fills it through the descriptor handler, which calls
        // addXmlApplicationType once per element. The cast is needed because unmarshal returns
        // Object.
        return (com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationsTypes) Unmarshaller.unmarshal(com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationsTypes.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // Castor's Validator checks this object against the field validators the descriptor
        // registered, such as minimum occurrence counts, and throws ValidationException when one
        // fails.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
