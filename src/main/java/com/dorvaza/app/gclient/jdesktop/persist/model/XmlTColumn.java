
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
 * Holds an optional percent and an ordered list of XmlTRow entries, with Castor calls to write,
 * read and validate it.
 */
public class XmlTColumn implements java.io.Serializable {

    /**
     * Meaningful only while _has_percent is true; it is 0.0 on a new object.
     */
    private double _percent;

    /**
     * A primitive double cannot be null, so only this flag tells an explicit 0.0 apart from a
     * value never set.
     */
    private boolean _has_percent;

    private java.util.ArrayList _xmlTRowList;

    public XmlTColumn() {
        super();
        // The row list starts empty, never null; _has_percent starts false.
        _xmlTRowList = new ArrayList();
    }

    public void addXmlTRow(com.dorvaza.app.gclient.jdesktop.persist.model.XmlTRow vXmlTRow)
        throws java.lang.IndexOutOfBoundsException
    {
        _xmlTRowList.add(vXmlTRow);
    }

    public void addXmlTRow(int index, com.dorvaza.app.gclient.jdesktop.persist.model.XmlTRow vXmlTRow)
        throws java.lang.IndexOutOfBoundsException
    {
        _xmlTRowList.add(index, vXmlTRow);
    }

    public void clearXmlTRow()
    {
        _xmlTRowList.clear();
    }

    public void deletePercent()
    {
        // Clears only the flag; _percent keeps its last value, so getPercent still returns it and
        // callers must check hasPercent first.
        this._has_percent= false;
    }

    public java.util.Enumeration enumerateXmlTRow()
    {
        return new org.exolab.castor.util.IteratorEnumeration(_xmlTRowList.iterator());
    }

    public double getPercent()
    {
        // Returns the stored value whether or not it was set: 0.0 on a new object, or the last
        // value after deletePercent.
        return this._percent;
    }

    public com.dorvaza.app.gclient.jdesktop.persist.model.XmlTRow getXmlTRow(int index)
        throws java.lang.IndexOutOfBoundsException
    {

        // Any index outside 0..size-1 ends in IndexOutOfBoundsException, from this check or, when
        // index equals the size, from the list's get.
        if ((index < 0) || (index > _xmlTRowList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.dorvaza.app.gclient.jdesktop.persist.model.XmlTRow) _xmlTRowList.get(index);
    }

    public com.dorvaza.app.gclient.jdesktop.persist.model.XmlTRow[] getXmlTRow()
    {
        int size = _xmlTRowList.size();
        // Copies the rows into a new array, so changing the array leaves the list unchanged.
        com.dorvaza.app.gclient.jdesktop.persist.model.XmlTRow[] mArray = new com.dorvaza.app.gclient.jdesktop.persist.model.XmlTRow[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.dorvaza.app.gclient.jdesktop.persist.model.XmlTRow) _xmlTRowList.get(index);
        }
        return mArray;
    }

    public int getXmlTRowCount()
    {
        return _xmlTRowList.size();
    }

    public boolean hasPercent()
    {
        return this._has_percent;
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

    public boolean removeXmlTRow(com.dorvaza.app.gclient.jdesktop.persist.model.XmlTRow vXmlTRow)
    {
        // Removes the first row equal to the argument by equals, and returns whether one was
        // found.
        boolean removed = _xmlTRowList.remove(vXmlTRow);
        return removed;
    }

    public void setPercent(double percent)
    {
        this._percent = percent;
        // Sets the value and the flag together, so setPercent(0.0) makes hasPercent return true.
        this._has_percent = true;
    }

    public void setXmlTRow(int index, com.dorvaza.app.gclient.jdesktop.persist.model.XmlTRow vXmlTRow)
        throws java.lang.IndexOutOfBoundsException
    {

        // An index equal to the size passes here, and the list's set then throws
        // IndexOutOfBoundsException.
        if ((index < 0) || (index > _xmlTRowList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _xmlTRowList.set(index, vXmlTRow);
    }

    public void setXmlTRow(com.dorvaza.app.gclient.jdesktop.persist.model.XmlTRow[] xmlTRowArray)
    {

        // Clears first, so the array fully replaces the rows, in array order.
        _xmlTRowList.clear();
        for (int i = 0; i < xmlTRowArray.length; i++) {
            _xmlTRowList.add(xmlTRowArray[i]);
        }
    }

    public static XmlTColumn unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Reads a whole document and builds a new XmlTColumn from it.
        return (com.dorvaza.app.gclient.jdesktop.persist.model.XmlTColumn) Unmarshaller.unmarshal(com.dorvaza.app.gclient.jdesktop.persist.model.XmlTColumn.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // A fresh Validator per call checks this column against its field rules.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
