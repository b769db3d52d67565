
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
 * Holds two independent ordered lists, one of menu templates and one of toolbar templates. The
 * methods for each list mirror each other and never touch the other list.
 */
public class Templates implements java.io.Serializable {

    /**
     * Raw list of MenuTemplate entries. It is created in the constructor and never replaced, so it
     * is never null.
     */
    private java.util.ArrayList _menuTemplateList;

    /**
     * Raw list of ToolBarTemplate entries, managed separately from the menu list.
     */
    private java.util.ArrayList _toolBarTemplateList;

    public Templates() {
        super();
        _menuTemplateList = new ArrayList();
        _toolBarTemplateList = new ArrayList();
    }

    /**
     * Appends at the end. The unmarshaller calls this through TemplatesDescriptor for each
     * menuTemplate element, in document order.
     */
    public void addMenuTemplate(com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplate vMenuTemplate)
        throws java.lang.IndexOutOfBoundsException
    {
        _menuTemplateList.add(vMenuTemplate);
    }

    /**
     * Inserts at the index and shifts later entries right. ArrayList accepts indexes from 0 to
     * size, so an index equal to the current count appends.
     */
    public void addMenuTemplate(int index, com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplate vMenuTemplate)
        throws java.lang.IndexOutOfBoundsException
    {
        _menuTemplateList.add(index, vMenuTemplate);
    }

    /**
     * Appends at the end. The unmarshaller calls this for each toolBarTemplate element, in
     * document order.
     */
    public void addToolBarTemplate(com.dorvaza.app.gclient.xmlbuilder.spec.ToolBarTemplate vToolBarTemplate)
        throws java.lang.IndexOutOfBoundsException
    {
        _toolBarTemplateList.add(vToolBarTemplate);
    }

    /**
     * Uses the same insertion rule as the menu list, applied to the toolbar list only.
     */
    public void addToolBarTemplate(int index, com.dorvaza.app.gclient.xmlbuilder.spec.ToolBarTemplate vToolBarTemplate)
        throws java.lang.IndexOutOfBoundsException
    {
        _toolBarTemplateList.add(index, vToolBarTemplate);
    }

    /**
     * Empties only the menu list and leaves the toolbar templates in place.
     */
    public void clearMenuTemplate()
    {
        _menuTemplateList.clear();
    }

    /**
     * Empties only the toolbar list and leaves the menu templates in place.
     */
    public void clearToolBarTemplate()
    {
        _toolBarTemplateList.clear();
    }

    /**
     * Enumeration backed by the live list's iterator. Changing the menu list while enumerating
     * makes the iterator throw ConcurrentModificationException.
     */
    public java.util.Enumeration enumerateMenuTemplate()
    {
        return new org.exolab.castor.util.IteratorEnumeration(_menuTemplateList.iterator());
    }

    /**
     * Same live enumeration as above, over the toolbar list.
     */
    public java.util.Enumeration enumerateToolBarTemplate()
    {
        return new org.exolab.castor.util.IteratorEnumeration(_toolBarTemplateList.iterator());
    }

    public com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplate getMenuTemplate(int index)
        throws java.lang.IndexOutOfBoundsException
    {

        if ((index < 0) || (index > _menuTemplateList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplate) _menuTemplateList.get(index);
    }

    /**
     * Copies the references into a new array, so the array is independent of the list but the
     * MenuTemplate objects are shared. TemplatesDescriptor reads the menu templates through this
     * method when marshalling.
     */
    public com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplate[] getMenuTemplate()
    {
        int size = _menuTemplateList.size();
        com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplate[] mArray = new com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplate[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplate) _menuTemplateList.get(index);
        }
        return mArray;
    }

    public int getMenuTemplateCount()
    {
        return _menuTemplateList.size();
    }

    public com.dorvaza.app.gclient.xmlbuilder.spec.ToolBarTemplate getToolBarTemplate(int index)
        throws java.lang.IndexOutOfBoundsException
    {

        if ((index < 0) || (index > _toolBarTemplateList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.dorvaza.app.gclient.xmlbuilder.spec.ToolBarTemplate) _toolBarTemplateList.get(index);
    }

    /**
     * Makes the same copy as getMenuTemplate, for toolbar templates. The descriptor uses it when
     * writing toolBarTemplate elements.
     */
    public com.dorvaza.app.gclient.xmlbuilder.spec.ToolBarTemplate[] getToolBarTemplate()
    {
        int size = _toolBarTemplateList.size();
        com.dorvaza.app.gclient.xmlbuilder.spec.ToolBarTemplate[] mArray = new com.dorvaza.app.gclient.xmlbuilder.spec.ToolBarTemplate[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.dorvaza.app.gclient.xmlbuilder.spec.ToolBarTemplate) _toolBarTemplateList.get(index);
        }
        return mArray;
    }

    public int getToolBarTemplateCount()
    {
        return _toolBarTemplateList.size();
    }

    /**
     * A validation failure becomes false. Empty lists pass, because both fields in
     * TemplatesDescriptor have minOccurs 0.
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

    /**
     * Marshals through Castor, whose sequence compositor in TemplatesDescriptor writes all
     * menuTemplate elements before any toolBarTemplate element.
     */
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
     * Removes the first entry that the argument's equals method matches, and reports whether such
     * an entry was found.
     */
    public boolean removeMenuTemplate(com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplate vMenuTemplate)
    {
        boolean removed = _menuTemplateList.remove(vMenuTemplate);
        return removed;
    }

    public boolean removeToolBarTemplate(com.dorvaza.app.gclient.xmlbuilder.spec.ToolBarTemplate vToolBarTemplate)
    {
        boolean removed = _toolBarTemplateList.remove(vToolBarTemplate);
        return removed;
    }

    /**
     * Replaces the menu entry at the index in place, so the list size stays the same.
     */
    public void setMenuTemplate(int index, com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplate vMenuTemplate)
        throws java.lang.IndexOutOfBoundsException
    {

        if ((index < 0) || (index > _menuTemplateList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _menuTemplateList.set(index, vMenuTemplate);
    }

    /**
     * Clears the menu list, then copies the array in order. A null array leaves the list already
     * cleared when reading its length throws.
     */
    public void setMenuTemplate(com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplate[] menuTemplateArray)
    {

        _menuTemplateList.clear();
        for (int i = 0; i < menuTemplateArray.length; i++) {
            _menuTemplateList.add(menuTemplateArray[i]);
        }
    }

    public void setToolBarTemplate(int index, com.dorvaza.app.gclient.xmlbuilder.spec.ToolBarTemplate vToolBarTemplate)
        throws java.lang.IndexOutOfBoundsException
    {

        if ((index < 0) || (index > _toolBarTemplateList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _toolBarTemplateList.set(index, vToolBarTemplate);
    }

    /**
     * Performs the same replace-all for toolbar templates and leaves the menu list untouched.
     */
    public void setToolBarTemplate(com.dorvaza.app.gclient.xmlbuilder.spec.ToolBarTemplate[] toolBarTemplateArray)
    {

        _toolBarTemplateList.clear();
        for (int i = 0; i < toolBarTemplateArray.length; i++) {
            _toolBarTemplateList.add(toolBarTemplateArray[i]);
        }
    }

    /**
     * Parses a templates element. Its children reach the two lists through addMenuTemplate and
     * addToolBarTemplate.
     */
    public static Templates unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.dorvaza.app.gclient.xmlbuilder.spec.Templates) Unmarshaller.unmarshal(com.dorvaza.app.gclient.xmlbuilder.spec.Templates.class, reader);
    }

    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
