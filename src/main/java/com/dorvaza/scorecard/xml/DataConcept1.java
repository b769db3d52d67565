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
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.xml.sax.ContentHandler;

/**
 * Class DataConcept1.
 * 
 * @version $Revision$ $Date$
 */
public class DataConcept1 implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _key
     */
    private java.lang.String _key;

    /**
     * Field _value
     */
    private double _value;

    /**
     * keeps track of state for field: _value
     */
    private boolean _has_value;

    /**
     * Field _state
     */
    private int _state;

    /**
     * keeps track of state for field: _state
     */
    private boolean _has_state;

    /**
     * Field _dataConcept1Choice
     */
    private com.dorvaza.scorecard.xml.DataConcept1Choice _dataConcept1Choice;


      //----------------/
     //- Constructors -/
    //----------------/

    public DataConcept1() {
        // value and state start at 0 with their has-flags false. The flags are what tell "never
        // set" apart from "set to 0".
        super();
    } //-- com.dorvaza.scorecard.xml.DataConcept1()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method deleteState
     * 
     */
    public void deleteState()
    {
        // Only the flag is cleared. getState() still returns the last value stored.
        this._has_state= false;
    } //-- void deleteState() 

    /**
     * Method deleteValue
     * 
     */
    public void deleteValue()
    {
        // Only the flag is cleared. getValue() still returns the last value stored.
        this._has_value= false;
    } //-- void deleteValue() 

    /**
     * Returns the value of field 'dataConcept1Choice'.
     * 
     * @return DataConcept1Choice
     * @return the value of field 'dataConcept1Choice'.
     */
    public com.dorvaza.scorecard.xml.DataConcept1Choice getDataConcept1Choice()
    {
        return this._dataConcept1Choice;
    } //-- com.dorvaza.scorecard.xml.DataConcept1Choice getDataConcept1Choice() 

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
        // This returns 0 when state was never set, so check hasState() first to tell that case
        // from an explicit 0.
        return this._state;
    } //-- int getState() 

    /**
     * Returns the value of field 'value'.
     * 
     * @return double
     * @return the value of field 'value'.
     */
    public double getValue()
    {
        // This returns 0.0 when value was never set, so check hasValue() first to tell that case
        // from an explicit 0.0.
        return this._value;
    } //-- double getValue() 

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
     * Method hasValue
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasValue()
    {
        return this._has_value;
    } //-- boolean hasValue() 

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
            // Any ValidationException is reported as false.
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
     * Sets the value of field 'dataConcept1Choice'.
     * 
     * @param dataConcept1Choice the value of field
     * 'dataConcept1Choice'.
     */
    public void setDataConcept1Choice(com.dorvaza.scorecard.xml.DataConcept1Choice dataConcept1Choice)
    {
        // The choice object is kept by reference. null is accepted with no check.
        this._dataConcept1Choice = dataConcept1Choice;
    } //-- void setDataConcept1Choice(com.dorvaza.scorecard.xml.DataConcept1Choice) 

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
        // The flag is set together with the value, so setState(0) still counts as present.
        this._has_state = true;
    } //-- void setState(int) 

    /**
     * Sets the value of field 'value'.
     * 
     * @param value the value of field 'value'.
     */
    public void setValue(double value)
    {
        this._value = value;
        // The flag is set together with the value, so zero and NaN are both recorded as present.
        this._has_value = true;
    } //-- void setValue(double) 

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
        // The value is always a DataConcept1 built from the reader, returned as Object.
        return (com.dorvaza.scorecard.xml.DataConcept1) Unmarshaller.unmarshal(com.dorvaza.scorecard.xml.DataConcept1.class, reader);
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
