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
 * Class Cube.
 * 
 * @version $Revision$ $Date$
 */
public class Cube implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _id
     */
    private java.lang.String _id;

    /**
     * Field _label
     */
    private java.lang.String _label;

    /**
     * Field _cubeURL
     */
    private java.lang.String _cubeURL;

    /**
     * Field _viewURL
     */
    private java.lang.String _viewURL;

    /**
     * Field _dimensions
     */
    private com.dorvaza.scorecard.xml.Dimensions _dimensions;

    /**
     * Field _measures
     */
    private com.dorvaza.scorecard.xml.Measures _measures;


      //----------------/
     //- Constructors -/
    //----------------/

    public Cube() {
        // Every field starts null. Each one is filled through a setter, either by the caller or by
        // the unmarshaller working from CubeDescriptor.
        super();
    } //-- com.dorvaza.scorecard.xml.Cube()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Returns the value of field 'cubeURL'.
     * 
     * @return String
     * @return the value of field 'cubeURL'.
     */
    public java.lang.String getCubeURL()
    {
        return this._cubeURL;
    } //-- java.lang.String getCubeURL() 

    /**
     * Returns the value of field 'dimensions'.
     * 
     * @return Dimensions
     * @return the value of field 'dimensions'.
     */
    public com.dorvaza.scorecard.xml.Dimensions getDimensions()
    {
        return this._dimensions;
    } //-- com.dorvaza.scorecard.xml.Dimensions getDimensions() 

    /**
     * Returns the value of field 'id'.
     * 
     * @return String
     * @return the value of field 'id'.
     */
    public java.lang.String getId()
    {
        return this._id;
    } //-- java.lang.String getId() 

    /**
     * Returns the value of field 'label'.
     * 
     * @return String
     * @return the value of field 'label'.
     */
    public java.lang.String getLabel()
    {
        return this._label;
    } //-- java.lang.String getLabel() 

    /**
     * Returns the value of field 'measures'.
     * 
     * @return Measures
     * @return the value of field 'measures'.
     */
    public com.dorvaza.scorecard.xml.Measures getMeasures()
    {
        return this._measures;
    } //-- com.dorvaza.scorecard.xml.Measures getMeasures() 

    /**
     * Returns the value of field 'viewURL'.
     * 
     * @return String
     * @return the value of field 'viewURL'.
     */
    public java.lang.String getViewURL()
    {
        return this._viewURL;
    } //-- java.lang.String getViewURL() 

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
            // validate() stops at the first failure. isValid turns that into false and drops the
            // exception, so call validate() directly when the reason matters.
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
        
        // The output is a cube element as laid out in CubeDescriptor. The four strings become
        // attributes, and dimensions then measures become child elements. ValidationException is
        // raised when a field breaks its registered validator.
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
        
        // This gives the same content as marshal(Writer), but as SAX events passed to the handler
        // instead of text.
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Sets the value of field 'cubeURL'.
     * 
     * @param cubeURL the value of field 'cubeURL'.
     */
    public void setCubeURL(java.lang.String cubeURL)
    {
        // No check is made. A null or empty string is stored as given.
        this._cubeURL = cubeURL;
    } //-- void setCubeURL(java.lang.String) 

    /**
     * Sets the value of field 'dimensions'.
     * 
     * @param dimensions the value of field 'dimensions'.
     */
    public void setDimensions(com.dorvaza.scorecard.xml.Dimensions dimensions)
    {
        // The child object is kept by reference, not copied, so later changes made through it show
        // up in this cube.
        this._dimensions = dimensions;
    } //-- void setDimensions(com.dorvaza.scorecard.xml.Dimensions) 

    /**
     * Sets the value of field 'id'.
     * 
     * @param id the value of field 'id'.
     */
    public void setId(java.lang.String id)
    {
        this._id = id;
    } //-- void setId(java.lang.String) 

    /**
     * Sets the value of field 'label'.
     * 
     * @param label the value of field 'label'.
     */
    public void setLabel(java.lang.String label)
    {
        this._label = label;
    } //-- void setLabel(java.lang.String) 

    /**
     * Sets the value of field 'measures'.
     * 
     * @param measures the value of field 'measures'.
     */
    public void setMeasures(com.dorvaza.scorecard.xml.Measures measures)
    {
        this._measures = measures;
    } //-- void setMeasures(com.dorvaza.scorecard.xml.Measures) 

    /**
     * Sets the value of field 'viewURL'.
     * 
     * @param viewURL the value of field 'viewURL'.
     */
    public void setViewURL(java.lang.String viewURL)
    {
        this._viewURL = viewURL;
    } //-- void setViewURL(java.lang.String) 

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
        // The declared return type is Object, but the value is always a Cube built from the
        // reader, so callers cast. It is static, so no instance is needed beforehand.
        return (com.dorvaza.scorecard.xml.Cube) Unmarshaller.unmarshal(com.dorvaza.scorecard.xml.Cube.class, reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    /**
     * Method validate
     * 
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // A new Validator is made on each call. It checks this object against the field validators
        // that CubeDescriptor registers, including the nested dimensions and measures.
        validator.validate(this);
    } //-- void validate() 

}
