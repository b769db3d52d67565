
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
 * Named group holding an ordered list of InteractionRef children. Castor sets the name through
 * setName and appends each interactionRef element through addInteractionRef; it writes them back
 * through getName and the array getter.
 */
public class InteractionGroup implements java.io.Serializable {

    /**
     * Group name attribute. The descriptor requires it, so validate fails while it is null.
     */
    private java.lang.String _name;

    /**
     * InteractionRef entries in document order. The list may be empty because the descriptor
     * allows zero refs, and nothing rejects null or repeated entries.
     */
    private java.util.ArrayList _interactionRefList;

    public InteractionGroup() {
        super();
        _interactionRefList = new ArrayList();
    }

    /**
     * Appends at the end. The descriptor's setValue calls this once for each parsed interactionRef
     * element.
     */
    public void addInteractionRef(com.dorvaza.app.gclient.xmlbuilder.spec.InteractionRef vInteractionRef)
        throws java.lang.IndexOutOfBoundsException
    {
        _interactionRefList.add(vInteractionRef);
    }

    /**
     * The index may range from 0 to count, where the count appends. Any other index throws
     * IndexOutOfBoundsException from the list.
     */
    public void addInteractionRef(int index, com.dorvaza.app.gclient.xmlbuilder.spec.InteractionRef vInteractionRef)
        throws java.lang.IndexOutOfBoundsException
    {
        _interactionRefList.add(index, vInteractionRef);
    }

    public void clearInteractionRef()
    {
        _interactionRefList.clear();
    }

    /**
     * Backed by the live list's iterator, not a snapshot, so changing the list while enumerating
     * can fail.
     */
    public java.util.Enumeration enumerateInteractionRef()
    {
        return new org.exolab.castor.util.IteratorEnumeration(_interactionRefList.iterator());
    }

    public com.dorvaza.app.gclient.xmlbuilder.spec.InteractionRef getInteractionRef(int index)
        throws java.lang.IndexOutOfBoundsException
    {

        // Usable indexes are 0 to count-1. An index equal to the count passes this check, but get
        // still throws IndexOutOfBoundsException.
        if ((index < 0) || (index > _interactionRefList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.dorvaza.app.gclient.xmlbuilder.spec.InteractionRef) _interactionRefList.get(index);
    }

    /**
     * Returns a new array on each call, which is empty when there are no refs. The array is
     * independent of the list but shares the InteractionRef objects.
     */
    public com.dorvaza.app.gclient.xmlbuilder.spec.InteractionRef[] getInteractionRef()
    {
        int size = _interactionRefList.size();
        com.dorvaza.app.gclient.xmlbuilder.spec.InteractionRef[] mArray = new com.dorvaza.app.gclient.xmlbuilder.spec.InteractionRef[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.dorvaza.app.gclient.xmlbuilder.spec.InteractionRef) _interactionRefList.get(index);
        }
        return mArray;
    }

    public int getInteractionRefCount()
    {
        return _interactionRefList.size();
    }

    public java.lang.String getName()
    {
        return this._name;
    }

    /**
     * An empty ref list alone does not make this return false; a missing name does.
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
     * Removes only the first matching entry and returns false if none is present.
     */
    public boolean removeInteractionRef(com.dorvaza.app.gclient.xmlbuilder.spec.InteractionRef vInteractionRef)
    {
        boolean removed = _interactionRefList.remove(vInteractionRef);
        return removed;
    }

    public void setInteractionRef(int index, com.dorvaza.app.gclient.xmlbuilder.spec.InteractionRef vInteractionRef)
        throws java.lang.IndexOutOfBoundsException
    {

        // Uses the same range as the indexed getter: an index equal to the count gets past this
        // check, and set then throws for it.
        if ((index < 0) || (index > _interactionRefList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _interactionRefList.set(index, vInteractionRef);
    }

    public void setInteractionRef(com.dorvaza.app.gclient.xmlbuilder.spec.InteractionRef[] interactionRefArray)
    {

        // The old entries are cleared before the array is read, so passing null empties the list
        // and then throws NullPointerException.
        _interactionRefList.clear();
        for (int i = 0; i < interactionRefArray.length; i++) {
            _interactionRefList.add(interactionRefArray[i]);
        }
    }

    public void setName(java.lang.String name)
    {
        this._name = name;
    }

    public static InteractionGroup unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.dorvaza.app.gclient.xmlbuilder.spec.InteractionGroup) Unmarshaller.unmarshal(com.dorvaza.app.gclient.xmlbuilder.spec.InteractionGroup.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
