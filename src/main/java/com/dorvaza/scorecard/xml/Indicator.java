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
 * Class Indicator.
 * 
 * @version $Revision$ $Date$
 */
public class Indicator extends com.dorvaza.scorecard.xml.Bsc_leafType 
implements java.io.Serializable
{


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _outputMask
     */
    private java.lang.String _outputMask;

    /**
     * Field _valueUserDefined
     */
    private boolean _valueUserDefined;

    /**
     * keeps track of state for field: _valueUserDefined
     */
    private boolean _has_valueUserDefined;

    /**
     * Field _description_method
     */
    private java.lang.String _description_method;


      //----------------/
     //- Constructors -/
    //----------------/

    public Indicator() {
        super();
    } //-- com.dorvaza.scorecard.xml.Indicator()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method deleteValueUserDefined
     * 
     */
    public void deleteValueUserDefined()
    {
        // This clears only the presence flag. The stored boolean keeps its last value, so
        // getValueUserDefined can still return true afterwards, and callers must check
        // hasValueUserDefined first.
        this._has_valueUserDefined= false;
    } //-- void deleteValueUserDefined() 

    /**
     * Returns the value of field 'description_method'.
     * 
     * @return String
     * @return the value of field 'description_method'.
     */
    public java.lang.String getDescription_method()
    {
        return this._description_method;
    } //-- java.lang.String getDescription_method() 

    /**
     * Returns the value of field 'outputMask'.
     * 
     * @return String
     * @return the value of field 'outputMask'.
     */
    public java.lang.String getOutputMask()
    {
        return this._outputMask;
    } //-- java.lang.String getOutputMask() 

    /**
     * Returns the value of field 'valueUserDefined'.
     * 
     * @return boolean
     * @return the value of field 'valueUserDefined'.
     */
    public boolean getValueUserDefined()
    {
        // A primitive cannot express absence. A false here means nothing until hasValueUserDefined
        // confirms the value was set.
        return this._valueUserDefined;
    } //-- boolean getValueUserDefined() 

    /**
     * Method hasValueUserDefined
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasValueUserDefined()
    {
        // This is true only after setValueUserDefined and until deleteValueUserDefined is called.
        return this._has_valueUserDefined;
    } //-- boolean hasValueUserDefined() 

    /**
     * Method isValid
     * 
     * 
     * 
     * @return boolean
     */
    public boolean isValid()
    {
        // Only ValidationException is turned into false. Any other exception thrown from validate
        // propagates to the caller.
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
        
        // Castor's static Marshaller writes this object as XML to the given writer.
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
     * Sets the value of field 'description_method'.
     * 
     * @param description_method the value of field
     * 'description_method'.
     */
    public void setDescription_method(java.lang.String description_method)
    {
        this._description_method = description_method;
    } //-- void setDescription_method(java.lang.String) 

    /**
     * Sets the value of field 'outputMask'.
     * 
     * @param outputMask the value of field 'outputMask'.
     */
    public void setOutputMask(java.lang.String outputMask)
    {
        this._outputMask = outputMask;
    } //-- void setOutputMask(java.lang.String) 

    /**
     * Sets the value of field 'valueUserDefined'.
     * 
     * @param valueUserDefined the value of field 'valueUserDefined'
     */
    public void setValueUserDefined(boolean valueUserDefined)
    {
        // Setting the value always marks it as present, including when the value is false.
        this._valueUserDefined = valueUserDefined;
        this._has_valueUserDefined = true;
    } //-- void setValueUserDefined(boolean) 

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
        // The declared return type is Object, so callers must cast the result to Indicator
        // themselves.
        return (com.dorvaza.scorecard.xml.Indicator) Unmarshaller.unmarshal(com.dorvaza.scorecard.xml.Indicator.class, reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    /**
     * Method validate
     * 
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // A new Validator is made on each call. It throws ValidationException when this object
        // breaks a constraint of its descriptors.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
