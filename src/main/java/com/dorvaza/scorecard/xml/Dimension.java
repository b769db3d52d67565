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
 * Class Dimension.
 * 
 * @version $Revision$ $Date$
 */
public class Dimension implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _name
     */
    private java.lang.String _name;

    /**
     * Field _mapping
     */
    private java.lang.String _mapping;


      //----------------/
     //- Constructors -/
    //----------------/

    public Dimension() {
        super();
    } //-- com.dorvaza.scorecard.xml.Dimension()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Returns the value of field 'mapping'.
     * 
     * @return String
     * @return the value of field 'mapping'.
     */
    public java.lang.String getMapping()
    {
        // Both fields stay null until they are set directly or filled by unmarshalling, so callers
        // must allow for null.
        return this._mapping;
    } //-- java.lang.String getMapping() 

    /**
     * Returns the value of field 'name'.
     * 
     * @return String
     * @return the value of field 'name'.
     */
    public java.lang.String getName()
    {
        return this._name;
    } //-- java.lang.String getName() 

    /**
     * Method isValid
     * 
     * 
     * 
     * @return boolean
     */
    public boolean isValid()
    {
        // validate() signals failure only by throwing ValidationException, so catching it turns
        // any failed check into false.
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
        
        // The field order and element names written here come from DimensionDescriptor.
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
     * Sets the value of field 'mapping'.
     * 
     * @param mapping the value of field 'mapping'.
     */
    public void setMapping(java.lang.String mapping)
    {
        // Any string is stored as is, including null or empty. Constraints are checked only when
        // validate() runs.
        this._mapping = mapping;
    } //-- void setMapping(java.lang.String) 

    /**
     * Sets the value of field 'name'.
     * 
     * @param name the value of field 'name'.
     */
    public void setName(java.lang.String name)
    {
        // No check is made here either; the value is only checked when validate() runs.
        this._name = name;
    } //-- void setName(java.lang.String) 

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
        // Callers must cast the Object result back to Dimension.
        return (com.dorvaza.scorecard.xml.Dimension) Unmarshaller.unmarshal(com.dorvaza.scorecard.xml.Dimension.class, reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    /**
     * Method validate
     * 
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // The checks applied are the per-field validators registered in DimensionDescriptor.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
