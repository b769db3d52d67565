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
 * Class Scope.
 * 
 * @version $Revision$ $Date$
 */
public class Scope implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _concept1
     */
    private boolean _concept1;

    /**
     * keeps track of state for field: _concept1
     */
    private boolean _has_concept1;

    /**
     * Field _concept2
     */
    private boolean _concept2;

    /**
     * keeps track of state for field: _concept2
     */
    private boolean _has_concept2;

    /**
     * Field _constant
     */
    private double _constant;

    /**
     * keeps track of state for field: _constant
     */
    private boolean _has_constant;


      //----------------/
     //- Constructors -/
    //----------------/

    public Scope() {
        // All three _has_ flags start false, so a fresh Scope reads false, false and 0.0 but
        // reports every field as absent.
        super();
    } //-- com.dorvaza.scorecard.xml.Scope()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method deleteConcept1
     * 
     */
    public void deleteConcept1()
    {
        // Only the presence flag is cleared; the old value stays and getConcept1 still returns it.
        // ScopeDescriptor then reports the field as null, so it is left out when marshalling.
        this._has_concept1= false;
    } //-- void deleteConcept1() 

    /**
     * Method deleteConcept2
     * 
     */
    public void deleteConcept2()
    {
        this._has_concept2= false;
    } //-- void deleteConcept2() 

    /**
     * Method deleteConstant
     * 
     */
    public void deleteConstant()
    {
        this._has_constant= false;
    } //-- void deleteConstant() 

    /**
     * Returns the value of field 'concept1'.
     * 
     * @return boolean
     * @return the value of field 'concept1'.
     */
    public boolean getConcept1()
    {
        // Returns false both when the field is unset and when it was set to false; use hasConcept1
        // to tell them apart.
        return this._concept1;
    } //-- boolean getConcept1() 

    /**
     * Returns the value of field 'concept2'.
     * 
     * @return boolean
     * @return the value of field 'concept2'.
     */
    public boolean getConcept2()
    {
        return this._concept2;
    } //-- boolean getConcept2() 

    /**
     * Returns the value of field 'constant'.
     * 
     * @return double
     * @return the value of field 'constant'.
     */
    public double getConstant()
    {
        // An unset or deleted constant reads as 0.0 or as its last value; check hasConstant first.
        return this._constant;
    } //-- double getConstant() 

    /**
     * Method hasConcept1
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasConcept1()
    {
        return this._has_concept1;
    } //-- boolean hasConcept1() 

    /**
     * Method hasConcept2
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasConcept2()
    {
        return this._has_concept2;
    } //-- boolean hasConcept2() 

    /**
     * Method hasConstant
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasConstant()
    {
        return this._has_constant;
    } //-- boolean hasConstant() 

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
            // concept1 and concept2 require at least one occurrence, so this is false until both
            // have been set. The constant field is optional.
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
     * Sets the value of field 'concept1'.
     * 
     * @param concept1 the value of field 'concept1'.
     */
    public void setConcept1(boolean concept1)
    {
        // Setting false still marks the field present, so validation then passes for it.
        this._concept1 = concept1;
        this._has_concept1 = true;
    } //-- void setConcept1(boolean) 

    /**
     * Sets the value of field 'concept2'.
     * 
     * @param concept2 the value of field 'concept2'.
     */
    public void setConcept2(boolean concept2)
    {
        this._concept2 = concept2;
        this._has_concept2 = true;
    } //-- void setConcept2(boolean) 

    /**
     * Sets the value of field 'constant'.
     * 
     * @param constant the value of field 'constant'.
     */
    public void setConstant(double constant)
    {
        // Marks the constant present, so it is written on marshal even when the value is 0.0.
        this._constant = constant;
        this._has_constant = true;
    } //-- void setConstant(double) 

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
        return (com.dorvaza.scorecard.xml.Scope) Unmarshaller.unmarshal(com.dorvaza.scorecard.xml.Scope.class, reader);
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
