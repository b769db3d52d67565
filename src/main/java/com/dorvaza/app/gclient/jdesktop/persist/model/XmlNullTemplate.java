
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
 * Holds an ordered list of int application ids with Castor calls to write, read and validate it;
 * ids are stored boxed as Integer and unboxed on the way out.
 */
public class XmlNullTemplate implements java.io.Serializable {

    /**
     * Only Integer objects are put in, by the methods below, so the unboxing casts in the getters
     * hold.
     */
    private java.util.ArrayList _appIdList;

    public XmlNullTemplate() {
        super();
        _appIdList = new ArrayList();
    }

    public void addAppId(int vAppId)
        throws java.lang.IndexOutOfBoundsException
    {
        // Boxes the id and appends it; duplicates are kept, so adding 5 twice gives a count of 2.
        _appIdList.add(new java.lang.Integer(vAppId));
    }

    public void addAppId(int index, int vAppId)
        throws java.lang.IndexOutOfBoundsException
    {
        // Inserts at index and shifts later ids right; index may equal the size, and any other
        // index outside 0..size throws IndexOutOfBoundsException.
        _appIdList.add(index, new java.lang.Integer(vAppId));
    }

    public void clearAppId()
    {
        _appIdList.clear();
    }

    public java.util.Enumeration enumerateAppId()
    {
        return new org.exolab.castor.util.IteratorEnumeration(_appIdList.iterator());
    }

    public int getAppId(int index)
        throws java.lang.IndexOutOfBoundsException
    {

        // Any index outside 0..size-1 ends in IndexOutOfBoundsException, from this check or, when
        // index equals the size, from the list's get.
        if ((index < 0) || (index > _appIdList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return ((java.lang.Integer)_appIdList.get(index)).intValue();
    }

    public int[] getAppId()
    {
        int size = _appIdList.size();
        // Unboxes into a new int array; an empty list gives a zero-length array.
        int[] mArray = new int[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = ((java.lang.Integer)_appIdList.get(index)).intValue();
        }
        return mArray;
    }

    public int getAppIdCount()
    {
        return _appIdList.size();
    }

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

    public int removeAppId(int index)
    {
        // With an int argument the list's remove(int) removes by position, not by value: for ids
        // [7, 3], removeAppId(1) removes and returns 3. An out-of-range index throws
        // IndexOutOfBoundsException from the list.
        java.lang.Object obj = _appIdList.remove(index);
        return ((java.lang.Integer)obj).intValue();
    }

    public void setAppId(int index, int vAppId)
        throws java.lang.IndexOutOfBoundsException
    {

        // An index equal to the size passes this check, and the list's set then throws
        // IndexOutOfBoundsException.
        if ((index < 0) || (index > _appIdList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _appIdList.set(index, new java.lang.Integer(vAppId));
    }

    public void setAppId(int[] appIdArray)
    {

        // Clears and then copies, so {4, 9} replaces any previous ids with exactly [4, 9].
        _appIdList.clear();
        for (int i = 0; i < appIdArray.length; i++) {
            _appIdList.add(new java.lang.Integer(appIdArray[i]));
        }
    }

    public static XmlNullTemplate unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Reads a whole document and builds a new XmlNullTemplate from it.
        return (com.dorvaza.app.gclient.jdesktop.persist.model.XmlNullTemplate) Unmarshaller.unmarshal(com.dorvaza.app.gclient.jdesktop.persist.model.XmlNullTemplate.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
