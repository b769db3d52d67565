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
 * Class Weights_definition.
 * 
 * @version $Revision$ $Date$
 */
public class Weights_definition implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _key
     */
    private java.lang.String _key;

    /**
     * Field _chooseCase
     */
    private java.lang.String _chooseCase;

    /**
     * Field _weightsList
     */
    private java.util.ArrayList _weightsList;

    /**
     * Field _total
     */
    private java.lang.String _total;

    /**
     * Field _totalPercentage
     */
    private java.lang.String _totalPercentage;


      //----------------/
     //- Constructors -/
    //----------------/

    public Weights_definition() {
        super();
        // The list starts empty and is never set to null here. Before any add, the count is 0 and
        // getWeights() returns an empty array.
        _weightsList = new ArrayList();
    } //-- com.dorvaza.scorecard.xml.Weights_definition()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addWeights
     * 
     * 
     * 
     * @param vWeights
     */
    public void addWeights(com.dorvaza.scorecard.xml.Weights vWeights)
        throws java.lang.IndexOutOfBoundsException
    {
        // Appends in call order. The descriptor's setValue calls this once per weights element
        // read, so document order is kept. Null and duplicate entries are accepted as given.
        _weightsList.add(vWeights);
    } //-- void addWeights(com.dorvaza.scorecard.xml.Weights) 

    /**
     * Method addWeights
     * 
     * 
     * 
     * @param index
     * @param vWeights
     */
    public void addWeights(int index, com.dorvaza.scorecard.xml.Weights vWeights)
        throws java.lang.IndexOutOfBoundsException
    {
        // Inserts at index and shifts later entries up. Index may equal the count to append;
        // anything outside 0 to count makes the list throw IndexOutOfBoundsException.
        _weightsList.add(index, vWeights);
    } //-- void addWeights(int, com.dorvaza.scorecard.xml.Weights) 

    /**
     * Method clearWeights
     * 
     */
    public void clearWeights()
    {
        _weightsList.clear();
    } //-- void clearWeights() 

    /**
     * Method enumerateWeights
     * 
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateWeights()
    {
        // Walks the live list. Adding or removing entries while walking it typically makes the
        // underlying iterator throw ConcurrentModificationException.
        return new org.exolab.castor.util.IteratorEnumeration(_weightsList.iterator());
    } //-- java.util.Enumeration enumerateWeights() 

    /**
     * Method iteratorWeights
     * 
     * 
     * 
     * @return Iterator
     */
    public java.util.Iterator iteratorWeights()
    {
        // Returns the list's own iterator, so remove() on it removes from this object.
        return _weightsList.iterator();
    } //-- java.util.Iterator iteratorWeights() 

    /**
     * Returns the value of field 'chooseCase'.
     * 
     * @return String
     * @return the value of field 'chooseCase'.
     */
    public java.lang.String getChooseCase()
    {
        // Null means chooseCase was never set; the descriptor treats it as optional.
        return this._chooseCase;
    } //-- java.lang.String getChooseCase() 

    /**
     * Returns the value of field 'key'.
     * 
     * @return String
     * @return the value of field 'key'.
     */
    public java.lang.String getKey()
    {
        // The descriptor requires key, so a null here fails validation.
        return this._key;
    } //-- java.lang.String getKey() 

    /**
     * Returns the value of field 'total'.
     * 
     * @return String
     * @return the value of field 'total'.
     */
    public java.lang.String getTotal()
    {
        return this._total;
    } //-- java.lang.String getTotal() 

    /**
     * Returns the value of field 'totalPercentage'.
     * 
     * @return String
     * @return the value of field 'totalPercentage'.
     */
    public java.lang.String getTotalPercentage()
    {
        return this._totalPercentage;
    } //-- java.lang.String getTotalPercentage() 

    /**
     * Method getWeights
     * 
     * 
     * 
     * @param index
     * @return Weights
     */
    public com.dorvaza.scorecard.xml.Weights getWeights(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _weightsList.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        // The cast relies on the list holding only Weights, which the typed add and set methods
        // ensure.
        return (com.dorvaza.scorecard.xml.Weights) _weightsList.get(index);
    } //-- com.dorvaza.scorecard.xml.Weights getWeights(int) 

    /**
     * Method getWeights
     * 
     * 
     * 
     * @return Weights
     */
    public com.dorvaza.scorecard.xml.Weights[] getWeights()
    {
        // Builds a new array on each call. Replacing slots in the array leaves the list unchanged,
        // but the Weights objects themselves are shared.
        int size = _weightsList.size();
        com.dorvaza.scorecard.xml.Weights[] mArray = new com.dorvaza.scorecard.xml.Weights[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.dorvaza.scorecard.xml.Weights) _weightsList.get(index);
        }
        return mArray;
    } //-- com.dorvaza.scorecard.xml.Weights[] getWeights() 

    /**
     * Method getWeightsCount
     * 
     * 
     * 
     * @return int
     */
    public int getWeightsCount()
    {
        return _weightsList.size();
    } //-- int getWeightsCount() 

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
            // Validation errors become false and their cause is discarded.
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
     * Method removeWeights
     * 
     * 
     * 
     * @param vWeights
     * @return boolean
     */
    public boolean removeWeights(com.dorvaza.scorecard.xml.Weights vWeights)
    {
        // Removes the first entry equal to vWeights. Weights does not override equals, so this
        // matches by identity, and it returns false when no such entry exists.
        boolean removed = _weightsList.remove(vWeights);
        return removed;
    } //-- boolean removeWeights(com.dorvaza.scorecard.xml.Weights) 

    /**
     * Sets the value of field 'chooseCase'.
     * 
     * @param chooseCase the value of field 'chooseCase'.
     */
    public void setChooseCase(java.lang.String chooseCase)
    {
        this._chooseCase = chooseCase;
    } //-- void setChooseCase(java.lang.String) 

    /**
     * Sets the value of field 'key'.
     * 
     * @param key the value of field 'key'.
     */
    public void setKey(java.lang.String key)
    {
        this._key = key;
    } //-- void setKey(java.lang.String) 

    /**
     * Sets the value of field 'total'.
     * 
     * @param total the value of field 'total'.
     */
    public void setTotal(java.lang.String total)
    {
        this._total = total;
    } //-- void setTotal(java.lang.String) 

    /**
     * Sets the value of field 'totalPercentage'.
     * 
     * @param totalPercentage the value of field 'totalPercentage'.
     */
    public void setTotalPercentage(java.lang.String totalPercentage)
    {
        this._totalPercentage = totalPercentage;
    } //-- void setTotalPercentage(java.lang.String) 

    /**
     * Method setWeights
     * 
     * 
     * 
     * @param index
     * @param vWeights
     */
    public void setWeights(int index, com.dorvaza.scorecard.xml.Weights vWeights)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _weightsList.size())) {
            throw new IndexOutOfBoundsException();
        }
        // Replaces the entry at index and never grows the list.
        _weightsList.set(index, vWeights);
    } //-- void setWeights(int, com.dorvaza.scorecard.xml.Weights) 

    /**
     * Method setWeights
     * 
     * 
     * 
     * @param weightsArray
     */
    public void setWeights(com.dorvaza.scorecard.xml.Weights[] weightsArray)
    {
        //-- copy array
        _weightsList.clear();
        // The list is cleared before the loop, so a null array leaves this object with no weights
        // and then throws NullPointerException. Entries are copied by reference; later changes to
        // the array do not reach the list.
        for (int i = 0; i < weightsArray.length; i++) {
            _weightsList.add(weightsArray[i]);
        }
    } //-- void setWeights(com.dorvaza.scorecard.xml.Weights) 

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
        // Typed Object although the result is always a Weights_definition; callers must cast it.
        return (com.dorvaza.scorecard.xml.Weights_definition) Unmarshaller.unmarshal(com.dorvaza.scorecard.xml.Weights_definition.class, reader);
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
