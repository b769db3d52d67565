/*
 * This class was automatically generated with 
 * <a href="http://www.castor.org">Castor 0.9.5.4</a>, using an XML
 * Schema.
 * $Id$
 */

package com.dorvaza.scorecard.xml;

  //---------------------------------/
 //- Imported classes and packages -/
//---------------------------------/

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
 * Class Source.
 * 
 * @version $Revision$ $Date$
 */
public class Source implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _items
     */
    private java.util.ArrayList _items;


      //----------------/
     //- Constructors -/
    //----------------/

    public Source() {
        super();
        // The list starts empty and is never replaced, so the accessors below never see a null
        // list.
        _items = new ArrayList();
    } //-- com.dorvaza.scorecard.xml.Source()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addSourceItem
     * 
     * 
     * 
     * @param vSourceItem
     */
    public void addSourceItem(com.dorvaza.scorecard.xml.SourceItem vSourceItem)
        throws java.lang.IndexOutOfBoundsException
    {
        // Appends at the end. Duplicates and null entries are kept as given.
        _items.add(vSourceItem);
    } //-- void addSourceItem(com.dorvaza.scorecard.xml.SourceItem) 

    /**
     * Method addSourceItem
     * 
     * 
     * 
     * @param index
     * @param vSourceItem
     */
    public void addSourceItem(int index, com.dorvaza.scorecard.xml.SourceItem vSourceItem)
        throws java.lang.IndexOutOfBoundsException
    {
        // Valid positions run from 0 to size inclusive; later items shift right, and ArrayList
        // throws IndexOutOfBoundsException outside that range.
        _items.add(index, vSourceItem);
    } //-- void addSourceItem(int, com.dorvaza.scorecard.xml.SourceItem) 

    /**
     * Method clearSourceItem
     * 
     */
    public void clearSourceItem()
    {
        _items.clear();
    } //-- void clearSourceItem() 

    /**
     * Method enumerateSourceItem
     * 
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateSourceItem()
    {
        // Wraps a live iterator over the list. ArrayList's iterator is fail-fast, so changing the
        // list during enumeration throws ConcurrentModificationException.
        return new org.exolab.castor.util.IteratorEnumeration(_items.iterator());
    } //-- java.util.Enumeration enumerateSourceItem() 

    /**
     * Method iteratorSourceItem
     * 
     * 
     * 
     * @return Iterator
     */
    public java.util.Iterator iteratorSourceItem()
    {
        // Returns the list's own iterator, so its remove() changes this Source.
        return _items.iterator();
    } //-- java.util.Iterator iteratorSourceItem() 

    /**
     * Method getSourceItem
     * 
     * 
     * 
     * @param index
     * @return SourceItem
     */
    public com.dorvaza.scorecard.xml.SourceItem getSourceItem(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _items.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.dorvaza.scorecard.xml.SourceItem) _items.get(index);
    } //-- com.dorvaza.scorecard.xml.SourceItem getSourceItem(int) 

    /**
     * Method getSourceItem
     * 
     * 
     * 
     * @return SourceItem
     */
    public com.dorvaza.scorecard.xml.SourceItem[] getSourceItem()
    {
        // Builds a new array on each call, so changing it does not touch the list, though the
        // SourceItem objects are shared. An empty list gives a zero-length array, never null.
        int size = _items.size();
        com.dorvaza.scorecard.xml.SourceItem[] mArray = new com.dorvaza.scorecard.xml.SourceItem[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.dorvaza.scorecard.xml.SourceItem) _items.get(index);
        }
        return mArray;
    } //-- com.dorvaza.scorecard.xml.SourceItem[] getSourceItem() 

    /**
     * Method getSourceItemCount
     * 
     * 
     * 
     * @return int
     */
    public int getSourceItemCount()
    {
        return _items.size();
    } //-- int getSourceItemCount() 

    /**
     * Method isValid
     * 
     * 
     * 
     * @return boolean
     */
    public boolean isValid()
    {
        try {
            // No minimum item count is enforced, so an empty Source passes.
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    /**
     * Method marshal
     * 
     * 
     * 
     * @param out
     */
    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * Method marshal
     * 
     * 
     * 
     * @param handler
     */
    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Method removeSourceItem
     * 
     * 
     * 
     * @param vSourceItem
     * @return boolean
     */
    public boolean removeSourceItem(com.dorvaza.scorecard.xml.SourceItem vSourceItem)
    {
        // Removes only the first matching entry; returns false and leaves the list unchanged when
        // none matches.
        boolean removed = _items.remove(vSourceItem);
        return removed;
    } //-- boolean removeSourceItem(com.dorvaza.scorecard.xml.SourceItem) 

    /**
     * Method setSourceItem
     * 
     * 
     * 
     * @param index
     * @param vSourceItem
     */
    public void setSourceItem(int index, com.dorvaza.scorecard.xml.SourceItem vSourceItem)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _items.size())) {
            throw new IndexOutOfBoundsException();
        }
        _items.set(index, vSourceItem);
    } //-- void setSourceItem(int, com.dorvaza.scorecard.xml.SourceItem) 

    /**
     * Method setSourceItem
     * 
     * 
     * 
     * @param sourceItemArray
     */
    public void setSourceItem(com.dorvaza.scorecard.xml.SourceItem[] sourceItemArray)
    {
        //-- copy array
        _items.clear();
        // The list is cleared before the loop, so a null array throws NullPointerException and
        // leaves the Source empty. An empty array also leaves it empty.
        for (int i = 0; i < sourceItemArray.length; i++) {
            _items.add(sourceItemArray[i]);
        }
    } //-- void setSourceItem(com.dorvaza.scorecard.xml.SourceItem) 

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param reader
     * @return Object
     */
    public static java.lang.Object unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // Same cast rule as in Rule: callers receive Object and must cast.
        return (com.dorvaza.scorecard.xml.Source) Unmarshaller.unmarshal(com.dorvaza.scorecard.xml.Source.class, reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    /**
     * Method validate
     * 
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
