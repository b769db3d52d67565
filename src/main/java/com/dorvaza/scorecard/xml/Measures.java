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
 * Class Measures.
 * 
 * @version $Revision$ $Date$
 */
public class Measures implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _measureList
     */
    private java.util.ArrayList _measureList;


      //----------------/
     //- Constructors -/
    //----------------/

    public Measures() {
        super();
        // Created here so no method needs a null check; an empty list means no <measure> children.
        _measureList = new ArrayList();
    } //-- com.dorvaza.scorecard.xml.Measures()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addMeasure
     * 
     * 
     * 
     * @param vMeasure
     */
    public void addMeasure(com.dorvaza.scorecard.xml.Measure vMeasure)
        throws java.lang.IndexOutOfBoundsException
    {
        // Appends. null and duplicate entries are accepted, and the unmarshaller calls this once
        // per <measure>, in document order.
        _measureList.add(vMeasure);
    } //-- void addMeasure(com.dorvaza.scorecard.xml.Measure) 

    /**
     * Method addMeasure
     * 
     * 
     * 
     * @param index
     * @param vMeasure
     */
    public void addMeasure(int index, com.dorvaza.scorecard.xml.Measure vMeasure)
        throws java.lang.IndexOutOfBoundsException
    {
        // Inserts before index and shifts later entries. Valid indexes run from 0 to the current
        // count, so index == count appends.
        _measureList.add(index, vMeasure);
    } //-- void addMeasure(int, com.dorvaza.scorecard.xml.Measure) 

    /**
     * Method clearMeasure
     * 
     */
    public void clearMeasure()
    {
        _measureList.clear();
    } //-- void clearMeasure() 

    /**
     * Method enumerateMeasure
     * 
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateMeasure()
    {
        // Wraps a live iterator, so adding or removing measures while enumerating makes the next
        // step throw ConcurrentModificationException.
        return new org.exolab.castor.util.IteratorEnumeration(_measureList.iterator());
    } //-- java.util.Enumeration enumerateMeasure() 

    /**
     * Method iteratorMeasure
     * 
     * 
     * 
     * @return Iterator
     */
    public java.util.Iterator iteratorMeasure()
    {
        // Live iterator over the list itself; its remove() deletes from this Measures.
        return _measureList.iterator();
    } //-- java.util.Iterator iteratorMeasure() 

    /**
     * Method getMeasure
     * 
     * 
     * 
     * @param index
     * @return Measure
     */
    public com.dorvaza.scorecard.xml.Measure getMeasure(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _measureList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.dorvaza.scorecard.xml.Measure) _measureList.get(index);
    } //-- com.dorvaza.scorecard.xml.Measure getMeasure(int) 

    /**
     * Method getMeasure
     * 
     * 
     * 
     * @return Measure
     */
    public com.dorvaza.scorecard.xml.Measure[] getMeasure()
    {
        // Returns a new array on each call. Changing the array leaves the list unchanged, but the
        // Measure objects are shared. The marshaller writes one element per entry.
        int size = _measureList.size();
        com.dorvaza.scorecard.xml.Measure[] mArray = new com.dorvaza.scorecard.xml.Measure[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.dorvaza.scorecard.xml.Measure) _measureList.get(index);
        }
        return mArray;
    } //-- com.dorvaza.scorecard.xml.Measure[] getMeasure() 

    /**
     * Method getMeasureCount
     * 
     * 
     * 
     * @return int
     */
    public int getMeasureCount()
    {
        return _measureList.size();
    } //-- int getMeasureCount() 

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
            // Only a ValidationException maps to false; the reason is discarded.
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
     * Method removeMeasure
     * 
     * 
     * 
     * @param vMeasure
     * @return boolean
     */
    public boolean removeMeasure(com.dorvaza.scorecard.xml.Measure vMeasure)
    {
        // Measure does not override equals, so this removes the first entry that is the same
        // object, not one with equal fields.
        boolean removed = _measureList.remove(vMeasure);
        return removed;
    } //-- boolean removeMeasure(com.dorvaza.scorecard.xml.Measure) 

    /**
     * Method setMeasure
     * 
     * 
     * 
     * @param index
     * @param vMeasure
     */
    public void setMeasure(int index, com.dorvaza.scorecard.xml.Measure vMeasure)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _measureList.size())) {
            throw new IndexOutOfBoundsException();
        }
        _measureList.set(index, vMeasure);
    } //-- void setMeasure(int, com.dorvaza.scorecard.xml.Measure) 

    /**
     * Method setMeasure
     * 
     * 
     * 
     * @param measureArray
     */
    public void setMeasure(com.dorvaza.scorecard.xml.Measure[] measureArray)
    {
        //-- copy array
        _measureList.clear();
        // The list is cleared before copying, so a null array leaves it empty and then throws
        // NullPointerException. null elements are copied as they are.
        for (int i = 0; i < measureArray.length; i++) {
            _measureList.add(measureArray[i]);
        }
    } //-- void setMeasure(com.dorvaza.scorecard.xml.Measure) 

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
        // Typed as Object; cast the result to Measures.
        return (com.dorvaza.scorecard.xml.Measures) Unmarshaller.unmarshal(com.dorvaza.scorecard.xml.Measures.class, reader);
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
