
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

public class Instances implements java.io.Serializable {

    /**
     * Raw ArrayList of Instance objects kept in document order. No method here checks for null or
     * repeated entries, so both are accepted.
     */
    private java.util.ArrayList _instanceList;

    public Instances() {
        super();
        _instanceList = new ArrayList();
    }

    /**
     * Appends at the end. This is the call the descriptor's setValue makes once for each parsed
     * instance element.
     */
    public void addInstance(com.dorvaza.app.gclient.xmlbuilder.spec.Instance vInstance)
        throws java.lang.IndexOutOfBoundsException
    {
        _instanceList.add(vInstance);
    }

    /**
     * Inserts the entry and shifts later entries right. The index may equal the count, which
     * appends; any index outside 0 to count throws IndexOutOfBoundsException from the list.
     */
    public void addInstance(int index, com.dorvaza.app.gclient.xmlbuilder.spec.Instance vInstance)
        throws java.lang.IndexOutOfBoundsException
    {
        _instanceList.add(index, vInstance);
    }

    public void clearInstance()
    {
        _instanceList.clear();
    }

    /**
     * The enumeration reads the live list through its iterator, not a copy, so adding or removing
     * entries while enumerating can make it fail.
     */
    public java.util.Enumeration enumerateInstance()
    {
        return new org.exolab.castor.util.IteratorEnumeration(_instanceList.iterator());
    }

    public com.dorvaza.app.gclient.xmlbuilder.spec.Instance getInstance(int index)
        throws java.lang.IndexOutOfBoundsException
    {

        // Valid indexes are 0 to count-1. A negative index stops here; an index equal to the count
        // passes this test but still throws IndexOutOfBoundsException from get.
        if ((index < 0) || (index > _instanceList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.dorvaza.app.gclient.xmlbuilder.spec.Instance) _instanceList.get(index);
    }

    /**
     * Builds a fresh array on each call; for example, three entries give a length-3 array.
     * Replacing slots in the array leaves the list unchanged, but the Instance objects themselves
     * are shared.
     */
    public com.dorvaza.app.gclient.xmlbuilder.spec.Instance[] getInstance()
    {
        int size = _instanceList.size();
        com.dorvaza.app.gclient.xmlbuilder.spec.Instance[] mArray = new com.dorvaza.app.gclient.xmlbuilder.spec.Instance[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.dorvaza.app.gclient.xmlbuilder.spec.Instance) _instanceList.get(index);
        }
        return mArray;
    }

    public int getInstanceCount()
    {
        return _instanceList.size();
    }

    /**
     * Turns a ValidationException into false; other runtime exceptions still propagate to the
     * caller.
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
     * Removes only the first matching entry and returns false when nothing matches.
     */
    public boolean removeInstance(com.dorvaza.app.gclient.xmlbuilder.spec.Instance vInstance)
    {
        boolean removed = _instanceList.remove(vInstance);
        return removed;
    }

    public void setInstance(int index, com.dorvaza.app.gclient.xmlbuilder.spec.Instance vInstance)
        throws java.lang.IndexOutOfBoundsException
    {

        // Uses the same bounds as getInstance: an index equal to the count gets through this
        // check, and set then throws for it.
        if ((index < 0) || (index > _instanceList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _instanceList.set(index, vInstance);
    }

    public void setInstance(com.dorvaza.app.gclient.xmlbuilder.spec.Instance[] instanceArray)
    {

        // The list is cleared before the array is read, so a null array leaves the list empty when
        // the NullPointerException is thrown.
        _instanceList.clear();
        for (int i = 0; i < instanceArray.length; i++) {
            _instanceList.add(instanceArray[i]);
        }
    }

    public static Instances unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.dorvaza.app.gclient.xmlbuilder.spec.Instances) Unmarshaller.unmarshal(com.dorvaza.app.gclient.xmlbuilder.spec.Instances.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
