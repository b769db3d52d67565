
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
 * Holds a named toolBarTemplate: a name and an ordered list of ToolBarTemplateItem entries.
 * Castor's handlers call the list-style accessors while reading and writing XML.
 */
public class ToolBarTemplate implements java.io.Serializable {

    private java.lang.String _name;

    /**
     * A raw ArrayList of ToolBarTemplateItem. The constructor creates it, so it is never null. It
     * may hold null or repeated entries, because adding does no checks.
     */
    private java.util.ArrayList _items;

    public ToolBarTemplate() {
        super();
        _items = new ArrayList();
    }

    /**
     * Appends at the end. Castor's unmarshal handler calls this once per item, so items keep their
     * document order.
     */
    public void addToolBarTemplateItem(com.dorvaza.app.gclient.xmlbuilder.spec.ToolBarTemplateItem vToolBarTemplateItem)
        throws java.lang.IndexOutOfBoundsException
    {
        _items.add(vToolBarTemplateItem);
    }

    /**
     * Inserts at index and shifts later items up. ArrayList accepts 0 through size; for example,
     * index 3 on a list of 3 items appends.
     */
    public void addToolBarTemplateItem(int index, com.dorvaza.app.gclient.xmlbuilder.spec.ToolBarTemplateItem vToolBarTemplateItem)
        throws java.lang.IndexOutOfBoundsException
    {
        _items.add(index, vToolBarTemplateItem);
    }

    public void clearToolBarTemplateItem()
    {
        _items.clear();
    }

    public java.util.Enumeration enumerateToolBarTemplateItem()
    {
        // Wraps a live iterator over _items. Changing the list during enumeration makes the next
        // step throw ConcurrentModificationException.
        return new org.exolab.castor.util.IteratorEnumeration(_items.iterator());
    }

    public java.lang.String getName()
    {
        return this._name;
    }

    public com.dorvaza.app.gclient.xmlbuilder.spec.ToolBarTemplateItem getToolBarTemplateItem(int index)
        throws java.lang.IndexOutOfBoundsException
    {

        // Valid indices run from 0 to size-1. Any other index ends in IndexOutOfBoundsException,
        // thrown either by this check or by ArrayList.get.
        if ((index < 0) || (index > _items.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.dorvaza.app.gclient.xmlbuilder.spec.ToolBarTemplateItem) _items.get(index);
    }

    public com.dorvaza.app.gclient.xmlbuilder.spec.ToolBarTemplateItem[] getToolBarTemplateItem()
    {
        // Copies the items into a new array on each call. Changing the array leaves the list
        // alone, though the item objects themselves are shared.
        int size = _items.size();
        com.dorvaza.app.gclient.xmlbuilder.spec.ToolBarTemplateItem[] mArray = new com.dorvaza.app.gclient.xmlbuilder.spec.ToolBarTemplateItem[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.dorvaza.app.gclient.xmlbuilder.spec.ToolBarTemplateItem) _items.get(index);
        }
        return mArray;
    }

    public int getToolBarTemplateItemCount()
    {
        return _items.size();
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

    public boolean removeToolBarTemplateItem(com.dorvaza.app.gclient.xmlbuilder.spec.ToolBarTemplateItem vToolBarTemplateItem)
    {
        // Removes the first entry equal to the argument and returns false if none matches.
        // ToolBarTemplateItem does not override equals, so matching is by identity.
        boolean removed = _items.remove(vToolBarTemplateItem);
        return removed;
    }

    public void setName(java.lang.String name)
    {
        this._name = name;
    }

    public void setToolBarTemplateItem(int index, com.dorvaza.app.gclient.xmlbuilder.spec.ToolBarTemplateItem vToolBarTemplateItem)
        throws java.lang.IndexOutOfBoundsException
    {

        // Replaces an existing entry only. As with the getter, any index outside 0 to size-1 ends
        // in IndexOutOfBoundsException.
        if ((index < 0) || (index > _items.size())) {
            throw new IndexOutOfBoundsException();
        }
        _items.set(index, vToolBarTemplateItem);
    }

    public void setToolBarTemplateItem(com.dorvaza.app.gclient.xmlbuilder.spec.ToolBarTemplateItem[] toolBarTemplateItemArray)
    {

        // The list is cleared before the array is read, so a null array leaves the list empty when
        // length throws NullPointerException.
        _items.clear();
        for (int i = 0; i < toolBarTemplateItemArray.length; i++) {
            _items.add(toolBarTemplateItemArray[i]);
        }
    }

    public static ToolBarTemplate unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.dorvaza.app.gclient.xmlbuilder.spec.ToolBarTemplate) Unmarshaller.unmarshal(com.dorvaza.app.gclient.xmlbuilder.spec.ToolBarTemplate.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // The descriptor marks name as required with minOccurs 1, so the validator checks that a
        // name is set.
        validator.validate(this);
    }

}
