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
 * Class Data.
 * 
 * @version $Revision$ $Date$
 */
public class Data implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _dataschema
     */
    private com.dorvaza.scorecard.xml.Dataschema _dataschema;

    /**
     * Field _dataConcept2List
     */
    private java.util.ArrayList _dataConcept2List;


      //----------------/
     //- Constructors -/
    //----------------/

    public Data() {
        super();
        // The list is created here so the collection methods never meet null. An empty list means
        // no dataConcept2 entries.
        _dataConcept2List = new ArrayList();
    } //-- com.dorvaza.scorecard.xml.Data()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addDataConcept2
     * 
     * 
     * 
     * @param vDataConcept2
     */
    public void addDataConcept2(com.dorvaza.scorecard.xml.DataConcept2 vDataConcept2)
        throws java.lang.IndexOutOfBoundsException
    {
        // Items are appended at the end. As with any ArrayList, null and duplicate entries are
        // accepted.
        _dataConcept2List.add(vDataConcept2);
    } //-- void addDataConcept2(com.dorvaza.scorecard.xml.DataConcept2) 

    /**
     * Method addDataConcept2
     * 
     * 
     * 
     * @param index
     * @param vDataConcept2
     */
    public void addDataConcept2(int index, com.dorvaza.scorecard.xml.DataConcept2 vDataConcept2)
        throws java.lang.IndexOutOfBoundsException
    {
        // index may run from 0 to the current size inclusive. Later elements shift up by one, and
        // any other index makes ArrayList throw IndexOutOfBoundsException.
        _dataConcept2List.add(index, vDataConcept2);
    } //-- void addDataConcept2(int, com.dorvaza.scorecard.xml.DataConcept2) 

    /**
     * Method clearDataConcept2
     * 
     */
    public void clearDataConcept2()
    {
        _dataConcept2List.clear();
    } //-- void clearDataConcept2() 

    /**
     * Method enumerateDataConcept2
     * 
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateDataConcept2()
    {
        // This wraps an iterator over the live list. Adding or removing entries through this
        // object during the enumeration makes the iterator fail with
        // ConcurrentModificationException.
        return new org.exolab.castor.util.IteratorEnumeration(_dataConcept2List.iterator());
    } //-- java.util.Enumeration enumerateDataConcept2() 

    /**
     * Method iteratorDataConcept2
     * 
     * 
     * 
     * @return Iterator
     */
    public java.util.Iterator iteratorDataConcept2()
    {
        // The iterator runs over the live list, so its remove() takes entries out of this object.
        return _dataConcept2List.iterator();
    } //-- java.util.Iterator iteratorDataConcept2() 

    /**
     * Method getDataConcept2
     * 
     * 
     * 
     * @param index
     * @return DataConcept2
     */
    public com.dorvaza.scorecard.xml.DataConcept2 getDataConcept2(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _dataConcept2List.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        return (com.dorvaza.scorecard.xml.DataConcept2) _dataConcept2List.get(index);
    } //-- com.dorvaza.scorecard.xml.DataConcept2 getDataConcept2(int) 

    /**
     * Method getDataConcept2
     * 
     * 
     * 
     * @return DataConcept2
     */
    public com.dorvaza.scorecard.xml.DataConcept2[] getDataConcept2()
    {
        // A new array is built on each call. Reordering the array leaves the list alone, but the
        // DataConcept2 objects themselves are shared.
        int size = _dataConcept2List.size();
        com.dorvaza.scorecard.xml.DataConcept2[] mArray = new com.dorvaza.scorecard.xml.DataConcept2[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.dorvaza.scorecard.xml.DataConcept2) _dataConcept2List.get(index);
        }
        return mArray;
    } //-- com.dorvaza.scorecard.xml.DataConcept2[] getDataConcept2() 

    /**
     * Method getDataConcept2Count
     * 
     * 
     * 
     * @return int
     */
    public int getDataConcept2Count()
    {
        return _dataConcept2List.size();
    } //-- int getDataConcept2Count() 

    /**
     * Returns the value of field 'dataschema'.
     * 
     * @return Dataschema
     * @return the value of field 'dataschema'.
     */
    public com.dorvaza.scorecard.xml.Dataschema getDataschema()
    {
        return this._dataschema;
    } //-- com.dorvaza.scorecard.xml.Dataschema getDataschema() 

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
            // Any validation failure, in this object or in a nested one, comes back as false.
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
     * Method removeDataConcept2
     * 
     * 
     * 
     * @param vDataConcept2
     * @return boolean
     */
    public boolean removeDataConcept2(com.dorvaza.scorecard.xml.DataConcept2 vDataConcept2)
    {
        // Only the first entry matching by equals() is removed. The result is false when there is
        // no match, and the list is then unchanged.
        boolean removed = _dataConcept2List.remove(vDataConcept2);
        return removed;
    } //-- boolean removeDataConcept2(com.dorvaza.scorecard.xml.DataConcept2) 

    /**
     * Method setDataConcept2
     * 
     * 
     * 
     * @param index
     * @param vDataConcept2
     */
    public void setDataConcept2(int index, com.dorvaza.scorecard.xml.DataConcept2 vDataConcept2)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _dataConcept2List.size())) {
            throw new IndexOutOfBoundsException();
        }
        // This replaces the entry in place, so the list size stays the same.
        _dataConcept2List.set(index, vDataConcept2);
    } //-- void setDataConcept2(int, com.dorvaza.scorecard.xml.DataConcept2) 

    /**
     * Method setDataConcept2
     * 
     * 
     * 
     * @param dataConcept2Array
     */
    public void setDataConcept2(com.dorvaza.scorecard.xml.DataConcept2[] dataConcept2Array)
    {
        //-- copy array
        _dataConcept2List.clear();
        // The list is cleared before the loop. A null array therefore throws NullPointerException
        // and leaves the list empty.
        for (int i = 0; i < dataConcept2Array.length; i++) {
            _dataConcept2List.add(dataConcept2Array[i]);
        }
    } //-- void setDataConcept2(com.dorvaza.scorecard.xml.DataConcept2) 

    /**
     * Sets the value of field 'dataschema'.
     * 
     * @param dataschema the value of field 'dataschema'.
     */
    public void setDataschema(com.dorvaza.scorecard.xml.Dataschema dataschema)
    {
        // The object is stored by reference, not copied.
        this._dataschema = dataschema;
    } //-- void setDataschema(com.dorvaza.scorecard.xml.Dataschema) 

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
        // The value is always a Data built from the reader; callers cast it from Object.
        return (com.dorvaza.scorecard.xml.Data) Unmarshaller.unmarshal(com.dorvaza.scorecard.xml.Data.class, reader);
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
