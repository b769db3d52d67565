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
 * Class Weights.
 * 
 * @version $Revision$ $Date$
 */
public class Weights implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _dim1Name
     */
    private java.lang.String _dim1Name;

    /**
     * Field _dim1Description
     */
    private java.lang.String _dim1Description;

    /**
     * Field _weight
     */
    private int _weight;

    /**
     * keeps track of state for field: _weight
     */
    private boolean _has_weight;

    /**
     * Field _percentage
     */
    private int _percentage;

    /**
     * keeps track of state for field: _percentage
     */
    private boolean _has_percentage;


      //----------------/
     //- Constructors -/
    //----------------/

    public Weights() {
        super();
    } //-- com.dorvaza.scorecard.xml.Weights()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method deletePercentage
     * 
     */
    public void deletePercentage()
    {
        // Only the presence flag is cleared. The stored int stays, so getPercentage keeps
        // returning the last value while hasPercentage reports false.
        this._has_percentage= false;
    } //-- void deletePercentage() 

    /**
     * Method deleteWeight
     * 
     */
    public void deleteWeight()
    {
        // As with percentage, getWeight still returns the old number after this. Check hasWeight
        // to tell an unset weight from one set to 0.
        this._has_weight= false;
    } //-- void deleteWeight() 

    /**
     * Returns the value of field 'dim1Description'.
     * 
     * @return String
     * @return the value of field 'dim1Description'.
     */
    public java.lang.String getDim1Description()
    {
        return this._dim1Description;
    } //-- java.lang.String getDim1Description() 

    /**
     * Returns the value of field 'dim1Name'.
     * 
     * @return String
     * @return the value of field 'dim1Name'.
     */
    public java.lang.String getDim1Name()
    {
        return this._dim1Name;
    } //-- java.lang.String getDim1Name() 

    /**
     * Returns the value of field 'percentage'.
     * 
     * @return int
     * @return the value of field 'percentage'.
     */
    public int getPercentage()
    {
        // Returns 0 when percentage was never set; hasPercentage tells that apart from an explicit
        // 0.
        return this._percentage;
    } //-- int getPercentage() 

    /**
     * Returns the value of field 'weight'.
     * 
     * @return int
     * @return the value of field 'weight'.
     */
    public int getWeight()
    {
        return this._weight;
    } //-- int getWeight() 

    /**
     * Method hasPercentage
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasPercentage()
    {
        // True only after setPercentage, and false again after deletePercentage.
        return this._has_percentage;
    } //-- boolean hasPercentage() 

    /**
     * Method hasWeight
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasWeight()
    {
        return this._has_weight;
    } //-- boolean hasWeight() 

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
            // Any validation failure becomes false and the exception's reason is dropped; call
            // validate directly to see why.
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
        
        // The element and field layout used here is the one declared in WeightsDescriptor.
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
     * Sets the value of field 'dim1Description'.
     * 
     * @param dim1Description the value of field 'dim1Description'.
     */
    public void setDim1Description(java.lang.String dim1Description)
    {
        this._dim1Description = dim1Description;
    } //-- void setDim1Description(java.lang.String) 

    /**
     * Sets the value of field 'dim1Name'.
     * 
     * @param dim1Name the value of field 'dim1Name'.
     */
    public void setDim1Name(java.lang.String dim1Name)
    {
        this._dim1Name = dim1Name;
    } //-- void setDim1Name(java.lang.String) 

    /**
     * Sets the value of field 'percentage'.
     * 
     * @param percentage the value of field 'percentage'.
     */
    public void setPercentage(int percentage)
    {
        this._percentage = percentage;
        // The flag marks the field as present. Without it, the descriptor's getValue would return
        // null and no percentage element would be written.
        this._has_percentage = true;
    } //-- void setPercentage(int) 

    /**
     * Sets the value of field 'weight'.
     * 
     * @param weight the value of field 'weight'.
     */
    public void setWeight(int weight)
    {
        this._weight = weight;
        // Setting the flag makes hasWeight true, so the descriptor reports this value instead of
        // null.
        this._has_weight = true;
    } //-- void setWeight(int) 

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
        // The result is typed Object although it is always a Weights; callers must cast it.
        return (com.dorvaza.scorecard.xml.Weights) Unmarshaller.unmarshal(com.dorvaza.scorecard.xml.Weights.class, reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    /**
     * Method validate
     * 
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // A new Validator is made per call. It checks the rules declared in WeightsDescriptor,
        // such as the required dim1Name and weight elements.
        validator.validate(this);
    } //-- void validate() 

}
