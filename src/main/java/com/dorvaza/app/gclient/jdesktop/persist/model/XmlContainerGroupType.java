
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
 * Shared content for container groups: an id with a presence flag, a title, a description, an icon
 * and an ordered list of XmlContainer items. XmlContainerGroup extends this class to bind it to
 * the xmlContainerGroup element.
 */
public class XmlContainerGroupType implements java.io.Serializable {

    private int _id;

    /**
     * An int cannot be null, so this flag records whether an id was set. setId raises it and
     * deleteId clears it.
     */
    private boolean _has_id;

    private java.lang.String _title;

    private java.lang.String _description;

    private java.lang.String _icon;

    /**
     * Raw ArrayList of XmlContainer items, created in the constructor and never replaced. Getters
     * cast each element back on read.
     */
    private java.util.ArrayList _xmlContainerList;

    public XmlContainerGroupType() {
        super();
        _xmlContainerList = new ArrayList();
    }

    public void addXmlContainer(com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainer vXmlContainer)
        throws java.lang.IndexOutOfBoundsException
    {
        _xmlContainerList.add(vXmlContainer);
    }

    public void addXmlContainer(int index, com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainer vXmlContainer)
        throws java.lang.IndexOutOfBoundsException
    {
        // ArrayList accepts an index from 0 to size, where size appends; any other index throws
        // IndexOutOfBoundsException.
        _xmlContainerList.add(index, vXmlContainer);
    }

    public void clearXmlContainer()
    {
        _xmlContainerList.clear();
    }

    public void deleteId()
    {
        // Clears only the flag. _id keeps its value, so getId still returns it.
        this._has_id= false;
    }

    public java.util.Enumeration enumerateXmlContainer()
    {
        // Enumerates the live list. If the list changes during enumeration, the next step throws
        // ConcurrentModificationException.
        return new org.exolab.castor.util.IteratorEnumeration(_xmlContainerList.iterator());
    }

    public java.lang.String getDescription()
    {
        return this._description;
    }

    public java.lang.String getIcon()
    {
        return this._icon;
    }

    /**
     * Returns 0 on a new object and the last set value after deleteId; use hasId to tell these
     * cases apart from a real id.
     */
    public int getId()
    {
        return this._id;
    }

    public java.lang.String getTitle()
    {
        return this._title;
    }

    public com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainer getXmlContainer(int index)
        throws java.lang.IndexOutOfBoundsException
    {

        // Any index outside 0 to size-1 ends in IndexOutOfBoundsException, thrown either by this
        // guard or by the list's get.
        if ((index < 0) || (index > _xmlContainerList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainer) _xmlContainerList.get(index);
    }

    public com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainer[] getXmlContainer()
    {
        int size = _xmlContainerList.size();
        // Builds a new array on each call, while the XmlContainer objects in it stay shared with
        // the list. An empty list gives a zero-length array.
        com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainer[] mArray = new com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainer[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainer) _xmlContainerList.get(index);
        }
        return mArray;
    }

    public int getXmlContainerCount()
    {
        return _xmlContainerList.size();
    }

    public boolean hasId()
    {
        return this._has_id;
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

    /**
     * Removes by position and shifts each later item down one place. An index outside 0 to size-1
     * throws IndexOutOfBoundsException. When the argument is an int, Java picks this overload
     * rather than the one below.
     */
    public com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainer removeXmlContainer(int index)
    {
        return (com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainer) _xmlContainerList.remove(index);
    }

    public boolean removeXmlContainer(com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainer vXmlContainer)
    {
        // Matches with equals and removes only the first match. Returns false and leaves the list
        // unchanged when nothing matches.
        boolean removed = _xmlContainerList.remove(vXmlContainer);
        return removed;
    }

    public void setDescription(java.lang.String description)
    {
        this._description = description;
    }

    public void setIcon(java.lang.String icon)
    {
        this._icon = icon;
    }

    public void setId(int id)
    {
        this._id = id;
        // Setting any value, 0 included, marks the id as present.
        this._has_id = true;
    }

    public void setTitle(java.lang.String title)
    {
        this._title = title;
    }

    public void setXmlContainer(int index, com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainer vXmlContainer)
        throws java.lang.IndexOutOfBoundsException
    {

        if ((index < 0) || (index > _xmlContainerList.size())) {
            throw new IndexOutOfBoundsException();
        }
        // Replaces the item at that position; the list size stays the same.
        _xmlContainerList.set(index, vXmlContainer);
    }

    public void setXmlContainer(com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainer[] xmlContainerArray)
    {

        // Clears first, so the array replaces the whole content. A zero-length array empties the
        // list, and a null array throws NullPointerException after the clear.
        _xmlContainerList.clear();
        for (int i = 0; i < xmlContainerArray.length; i++) {
            _xmlContainerList.add(xmlContainerArray[i]);
        }
    }

    public static XmlContainerGroupType unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Builds an XmlContainerGroupType rather than the subclass; XmlContainerGroup.unmarshal
        // returns the subclass.
        return (com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainerGroupType) Unmarshaller.unmarshal(com.dorvaza.app.gclient.jdesktop.persist.model.XmlContainerGroupType.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // Castor's Validator checks this object against the rules in the descriptor it resolves
        // for this class.
        validator.validate(this);
    }

}
