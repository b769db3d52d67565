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
 * Class Dimensions.
 * 
 * @version $Revision$ $Date$
 */
public class Dimensions implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _dimensionList
     */
    private java.util.ArrayList _dimensionList;


      //----------------/
     //- Constructors -/
    //----------------/

    public Dimensions() {
        super();
        // The list is created here and never reassigned, so the accessors never see a null list.
        _dimensionList = new ArrayList();
    } //-- com.dorvaza.scorecard.xml.Dimensions()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addDimension
     * 
     * 
     * 
     * @param vDimension
     */
    public void addDimension(com.dorvaza.scorecard.xml.Dimension vDimension)
        throws java.lang.IndexOutOfBoundsException
    {
        // There is no null or duplicate check. The same Dimension can be added twice, and a null
        // entry is stored as is.
        _dimensionList.add(vDimension);
    } //-- void addDimension(com.dorvaza.scorecard.xml.Dimension) 

    /**
     * Method addDimension
     * 
     * 
     * 
     * @param index
     * @param vDimension
     */
    public void addDimension(int index, com.dorvaza.scorecard.xml.Dimension vDimension)
        throws java.lang.IndexOutOfBoundsException
    {
        // ArrayList accepts index from 0 to size inclusive. For example, with 2 entries, index 2
        // appends and index 3 throws IndexOutOfBoundsException.
        _dimensionList.add(index, vDimension);
    } //-- void addDimension(int, com.dorvaza.scorecard.xml.Dimension) 

    /**
     * Method clearDimension
     * 
     */
    public void clearDimension()
    {
        _dimensionList.clear();
    } //-- void clearDimension() 

    /**
     * Method enumerateDimension
     * 
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateDimension()
    {
        // This enumerates the live list. Adding or removing entries while enumerating makes the
        // underlying ArrayList iterator throw ConcurrentModificationException.
        return new org.exolab.castor.util.IteratorEnumeration(_dimensionList.iterator());
    } //-- java.util.Enumeration enumerateDimension() 

    /**
     * Method iteratorDimension
     * 
     * 
     * 
     * @return Iterator
     */
    public java.util.Iterator iteratorDimension()
    {
        // This is the live iterator, so its remove() deletes entries from this list.
        return _dimensionList.iterator();
    } //-- java.util.Iterator iteratorDimension() 

    /**
     * Method getDimension
     * 
     * 
     * 
     * @param index
     * @return Dimension
     */
    public com.dorvaza.scorecard.xml.Dimension getDimension(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _dimensionList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.dorvaza.scorecard.xml.Dimension) _dimensionList.get(index);
    } //-- com.dorvaza.scorecard.xml.Dimension getDimension(int) 

    /**
     * Method getDimension
     * 
     * 
     * 
     * @return Dimension
     */
    public com.dorvaza.scorecard.xml.Dimension[] getDimension()
    {
        // A new array is built on each call. For example, 3 entries give an array of length 3.
        // Replacing array slots leaves the list unchanged, but the Dimension objects themselves
        // are shared.
        int size = _dimensionList.size();
        com.dorvaza.scorecard.xml.Dimension[] mArray = new com.dorvaza.scorecard.xml.Dimension[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.dorvaza.scorecard.xml.Dimension) _dimensionList.get(index);
        }
        return mArray;
    } //-- com.dorvaza.scorecard.xml.Dimension[] getDimension() 

    /**
     * Method getDimensionCount
     * 
     * 
     * 
     * @return int
     */
    public int getDimensionCount()
    {
        // The count includes any null entries that were added.
        return _dimensionList.size();
    } //-- int getDimensionCount() 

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
     * Method removeDimension
     * 
     * 
     * 
     * @param vDimension
     * @return boolean
     */
    public boolean removeDimension(com.dorvaza.scorecard.xml.Dimension vDimension)
    {
        // Dimension does not override equals, so only the same instance is matched, and only its
        // first occurrence is removed. This returns false if it is absent.
        boolean removed = _dimensionList.remove(vDimension);
        return removed;
    } //-- boolean removeDimension(com.dorvaza.scorecard.xml.Dimension) 

    /**
     * Method setDimension
     * 
     * 
     * 
     * @param index
     * @param vDimension
     */
    public void setDimension(int index, com.dorvaza.scorecard.xml.Dimension vDimension)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _dimensionList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _dimensionList.set(index, vDimension);
    } //-- void setDimension(int, com.dorvaza.scorecard.xml.Dimension) 

    /**
     * Method setDimension
     * 
     * 
     * 
     * @param dimensionArray
     */
    public void setDimension(com.dorvaza.scorecard.xml.Dimension[] dimensionArray)
    {
        //-- copy array
        _dimensionList.clear();
        // The list is cleared before the array is read, so a null array leaves the list empty and
        // then throws NullPointerException. Entries are copied one by one, so later changes to the
        // array do not affect the list.
        for (int i = 0; i < dimensionArray.length; i++) {
            _dimensionList.add(dimensionArray[i]);
        }
    } //-- void setDimension(com.dorvaza.scorecard.xml.Dimension) 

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
        // Callers must cast the Object result back to Dimensions.
        return (com.dorvaza.scorecard.xml.Dimensions) Unmarshaller.unmarshal(com.dorvaza.scorecard.xml.Dimensions.class, reader);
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
