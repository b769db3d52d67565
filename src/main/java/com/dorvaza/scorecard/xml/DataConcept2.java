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
 * Class DataConcept2.
 * 
 * @version $Revision$ $Date$
 */
public class DataConcept2 implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _key
     */
    private java.lang.String _key;

    /**
     * Field _state
     */
    private int _state;

    /**
     * keeps track of state for field: _state
     */
    private boolean _has_state;

    /**
     * Field _dataConcept1List
     */
    private java.util.ArrayList _dataConcept1List;


      //----------------/
     //- Constructors -/
    //----------------/

    public DataConcept2() {
        // The list is created here, so the list methods never meet null and a new object has a
        // count of 0.
        super();
        _dataConcept1List = new ArrayList();
    } //-- com.dorvaza.scorecard.xml.DataConcept2()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addDataConcept1
     * 
     * 
     * 
     * @param vDataConcept1
     */
    public void addDataConcept1(com.dorvaza.scorecard.xml.DataConcept1 vDataConcept1)
        throws java.lang.IndexOutOfBoundsException
    {
        // Nulls and duplicates are accepted. ArrayList.add does not check them.
        _dataConcept1List.add(vDataConcept1);
    } //-- void addDataConcept1(com.dorvaza.scorecard.xml.DataConcept1) 

    /**
     * Method addDataConcept1
     * 
     * 
     * 
     * @param index
     * @param vDataConcept1
     */
    public void addDataConcept1(int index, com.dorvaza.scorecard.xml.DataConcept1 vDataConcept1)
        throws java.lang.IndexOutOfBoundsException
    {
        // Valid indexes run from 0 to the current size inclusive. ArrayList throws
        // IndexOutOfBoundsException outside that range.
        _dataConcept1List.add(index, vDataConcept1);
    } //-- void addDataConcept1(int, com.dorvaza.scorecard.xml.DataConcept1) 

    /**
     * Method clearDataConcept1
     * 
     */
    public void clearDataConcept1()
    {
        _dataConcept1List.clear();
    } //-- void clearDataConcept1() 

    /**
     * Method deleteState
     * 
     */
    public void deleteState()
    {
        // Only the flag is cleared. _state keeps its old number, so getState() still returns it;
        // test hasState() first.
        this._has_state= false;
    } //-- void deleteState() 

    /**
     * Method enumerateDataConcept1
     * 
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateDataConcept1()
    {
        // The enumeration wraps the live list iterator. Changing the list while enumerating makes
        // ArrayList's fail-fast iterator throw ConcurrentModificationException.
        return new org.exolab.castor.util.IteratorEnumeration(_dataConcept1List.iterator());
    } //-- java.util.Enumeration enumerateDataConcept1() 

    /**
     * Method iteratorDataConcept1
     * 
     * 
     * 
     * @return Iterator
     */
    public java.util.Iterator iteratorDataConcept1()
    {
        // This is the list's own iterator, so remove() on it changes this object.
        return _dataConcept1List.iterator();
    } //-- java.util.Iterator iteratorDataConcept1() 

    /**
     * Method getDataConcept1
     * 
     * 
     * 
     * @param index
     * @return DataConcept1
     */
    public com.dorvaza.scorecard.xml.DataConcept1 getDataConcept1(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _dataConcept1List.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.dorvaza.scorecard.xml.DataConcept1) _dataConcept1List.get(index);
    } //-- com.dorvaza.scorecard.xml.DataConcept1 getDataConcept1(int) 

    /**
     * Method getDataConcept1
     * 
     * 
     * 
     * @return DataConcept1
     */
    public com.dorvaza.scorecard.xml.DataConcept1[] getDataConcept1()
    {
        // The returned array is a new copy, but it shares the same DataConcept1 objects. Writing
        // into the array leaves the list unchanged.
        int size = _dataConcept1List.size();
        com.dorvaza.scorecard.xml.DataConcept1[] mArray = new com.dorvaza.scorecard.xml.DataConcept1[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.dorvaza.scorecard.xml.DataConcept1) _dataConcept1List.get(index);
        }
        return mArray;
    } //-- com.dorvaza.scorecard.xml.DataConcept1[] getDataConcept1() 

    /**
     * Method getDataConcept1Count
     * 
     * 
     * 
     * @return int
     */
    public int getDataConcept1Count()
    {
        return _dataConcept1List.size();
    } //-- int getDataConcept1Count() 

    /**
     * Returns the value of field 'key'.
     * 
     * @return String
     * @return the value of field 'key'.
     */
    public java.lang.String getKey()
    {
        return this._key;
    } //-- java.lang.String getKey() 

    /**
     * Returns the value of field 'state'.
     * 
     * @return int
     * @return the value of field 'state'.
     */
    public int getState()
    {
        // Returns 0 when state was never set or was deleted. hasState() tells the cases apart.
        return this._state;
    } //-- int getState() 

    /**
     * Method hasState
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasState()
    {
        return this._has_state;
    } //-- boolean hasState() 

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
     * Method removeDataConcept1
     * 
     * 
     * 
     * @param vDataConcept1
     * @return boolean
     */
    public boolean removeDataConcept1(com.dorvaza.scorecard.xml.DataConcept1 vDataConcept1)
    {
        // Removes only the first entry found equal, and returns false when none matches.
        boolean removed = _dataConcept1List.remove(vDataConcept1);
        return removed;
    } //-- boolean removeDataConcept1(com.dorvaza.scorecard.xml.DataConcept1) 

    /**
     * Method setDataConcept1
     * 
     * 
     * 
     * @param index
     * @param vDataConcept1
     */
    public void setDataConcept1(int index, com.dorvaza.scorecard.xml.DataConcept1 vDataConcept1)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _dataConcept1List.size())) {
            throw new IndexOutOfBoundsException();
        }
        _dataConcept1List.set(index, vDataConcept1);
    } //-- void setDataConcept1(int, com.dorvaza.scorecard.xml.DataConcept1) 

    /**
     * Method setDataConcept1
     * 
     * 
     * 
     * @param dataConcept1Array
     */
    public void setDataConcept1(com.dorvaza.scorecard.xml.DataConcept1[] dataConcept1Array)
    {
        //-- copy array
        _dataConcept1List.clear();
        // A null array throws NullPointerException only after the list has already been cleared,
        // so the old entries are lost.
        for (int i = 0; i < dataConcept1Array.length; i++) {
            _dataConcept1List.add(dataConcept1Array[i]);
        }
    } //-- void setDataConcept1(com.dorvaza.scorecard.xml.DataConcept1) 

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
     * Sets the value of field 'state'.
     * 
     * @param state the value of field 'state'.
     */
    public void setState(int state)
    {
        this._state = state;
        // Setting state also marks it present, so a state of 0 is still written.
        this._has_state = true;
    } //-- void setState(int) 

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
        // The result is always a DataConcept2, but the declared type is Object, so callers must
        // cast it.
        return (com.dorvaza.scorecard.xml.DataConcept2) Unmarshaller.unmarshal(com.dorvaza.scorecard.xml.DataConcept2.class, reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    /**
     * Method validate
     * 
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // Validation follows the descriptor Castor finds for this class, including the rules of
        // each nested DataConcept1.
        validator.validate(this);
    } //-- void validate() 

}
