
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
 * Holds a named menu template: name and i18n strings, an optional createItem flag, and an ordered
 * list of MenuTemplateItem entries, each of which can hold a nested MenuTemplate.
 */
public class MenuTemplate implements java.io.Serializable {

    private java.lang.String _name;

    private java.lang.String _i18n;

    /**
     * Meaningful only while _has_createItem is true.
     */
    private boolean _createItem;

    /**
     * Presence flag for createItem. The descriptor writes the attribute only when this is true.
     */
    private boolean _has_createItem;

    /**
     * Raw ArrayList of MenuTemplateItem objects. It is created in the constructor and later only
     * cleared or changed, never reassigned, so it is never null.
     */
    private java.util.ArrayList _items;

    public MenuTemplate() {
        super();
        _items = new ArrayList();
    }

    /**
     * Appends to the end. The descriptor's setValue calls this once per unmarshalled item, so
     * items keep their document order.
     */
    public void addMenuTemplateItem(com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplateItem vMenuTemplateItem)
        throws java.lang.IndexOutOfBoundsException
    {
        _items.add(vMenuTemplateItem);
    }

    /**
     * Inserts and shifts later items right. ArrayList throws IndexOutOfBoundsException for an
     * index below 0 or above the count.
     */
    public void addMenuTemplateItem(int index, com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplateItem vMenuTemplateItem)
        throws java.lang.IndexOutOfBoundsException
    {
        _items.add(index, vMenuTemplateItem);
    }

    public void clearMenuTemplateItem()
    {
        _items.clear();
    }

    /**
     * Clears only the flag; _createItem keeps its last value.
     */
    public void deleteCreateItem()
    {
        this._has_createItem= false;
    }

    /**
     * The Enumeration wraps the list's live iterator, so changing the list while enumerating may
     * throw ConcurrentModificationException.
     */
    public java.util.Enumeration enumerateMenuTemplateItem()
    {
        return new org.exolab.castor.util.IteratorEnumeration(_items.iterator());
    }

    public boolean getCreateItem()
    {
        return this._createItem;
    }

    public java.lang.String getI18n()
    {
        return this._i18n;
    }

    public com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplateItem getMenuTemplateItem(int index)
        throws java.lang.IndexOutOfBoundsException
    {

        // Out-of-range indexes end in IndexOutOfBoundsException, either from this check or from
        // ArrayList.get.
        if ((index < 0) || (index > _items.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplateItem) _items.get(index);
    }

    /**
     * Copies the references into a new array, so resizing the array leaves the list alone, but the
     * items themselves are shared. An empty list gives a zero-length array.
     */
    public com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplateItem[] getMenuTemplateItem()
    {
        int size = _items.size();
        com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplateItem[] mArray = new com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplateItem[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplateItem) _items.get(index);
        }
        return mArray;
    }

    public int getMenuTemplateItemCount()
    {
        return _items.size();
    }

    public java.lang.String getName()
    {
        return this._name;
    }

    public boolean hasCreateItem()
    {
        return this._has_createItem;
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
     * Removes the first element that equals the argument and returns false when none matches.
     */
    public boolean removeMenuTemplateItem(com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplateItem vMenuTemplateItem)
    {
        boolean removed = _items.remove(vMenuTemplateItem);
        return removed;
    }

    public void setCreateItem(boolean createItem)
    {
        this._createItem = createItem;
        this._has_createItem = true;
    }

    public void setI18n(java.lang.String i18n)
    {
        this._i18n = i18n;
    }

    /**
     * Replaces the item in place. Indexes outside the list end in IndexOutOfBoundsException,
     * either from this check or from ArrayList.set.
     */
    public void setMenuTemplateItem(int index, com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplateItem vMenuTemplateItem)
        throws java.lang.IndexOutOfBoundsException
    {

        if ((index < 0) || (index > _items.size())) {
            throw new IndexOutOfBoundsException();
        }
        _items.set(index, vMenuTemplateItem);
    }

    /**
     * Replaces all contents with the array's items, in order. A null array throws
     * NullPointerException after the list has already been cleared.
     */
    public void setMenuTemplateItem(com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplateItem[] menuTemplateItemArray)
    {

        _items.clear();
        for (int i = 0; i < menuTemplateItemArray.length; i++) {
            _items.add(menuTemplateItemArray[i]);
        }
    }

    public void setName(java.lang.String name)
    {
        this._name = name;
    }

    public static MenuTemplate unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplate) Unmarshaller.unmarshal(com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplate.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
