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
 * Class DataConcept1Choice.
 * 
 * @version $Revision$ $Date$
 */
public class DataConcept1Choice implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _goal_and_tolerance_values
     */
    private com.dorvaza.scorecard.xml.Goal_and_tolerance_values _goal_and_tolerance_values;

    /**
     * Field _goal_radius_and_tolerance_values
     */
    private com.dorvaza.scorecard.xml.Goal_radius_and_tolerance_values _goal_radius_and_tolerance_values;


      //----------------/
     //- Constructors -/
    //----------------/

    public DataConcept1Choice() {
        // Holds the two alternatives of a choice. The setters never clear the other field, so both
        // may be set at once; only validate() checks that at most one is present.
        super();
    } //-- com.dorvaza.scorecard.xml.DataConcept1Choice()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Returns the value of field 'goal_and_tolerance_values'.
     * 
     * @return Goal_and_tolerance_values
     * @return the value of field 'goal_and_tolerance_values'.
     */
    public com.dorvaza.scorecard.xml.Goal_and_tolerance_values getGoal_and_tolerance_values()
    {
        // Null when this alternative is absent.
        return this._goal_and_tolerance_values;
    } //-- com.dorvaza.scorecard.xml.Goal_and_tolerance_values getGoal_and_tolerance_values() 

    /**
     * Returns the value of field
     * 'goal_radius_and_tolerance_values'.
     * 
     * @return Goal_radius_and_tolerance_values
     * @return the value of field 'goal_radius_and_tolerance_values'
     */
    public com.dorvaza.scorecard.xml.Goal_radius_and_tolerance_values getGoal_radius_and_tolerance_values()
    {
        return this._goal_radius_and_tolerance_values;
    } //-- com.dorvaza.scorecard.xml.Goal_radius_and_tolerance_values getGoal_radius_and_tolerance_values() 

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
            // Only a ValidationException becomes false. Any other exception from validation still
            // reaches the caller.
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
        
        // Castor takes the element layout from DataConcept1ChoiceDescriptor, so a field added here
        // must also be added there or it is not written.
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
     * Sets the value of field 'goal_and_tolerance_values'.
     * 
     * @param goal_and_tolerance_values the value of field
     * 'goal_and_tolerance_values'.
     */
    public void setGoal_and_tolerance_values(com.dorvaza.scorecard.xml.Goal_and_tolerance_values goal_and_tolerance_values)
    {
        this._goal_and_tolerance_values = goal_and_tolerance_values;
    } //-- void setGoal_and_tolerance_values(com.dorvaza.scorecard.xml.Goal_and_tolerance_values) 

    /**
     * Sets the value of field 'goal_radius_and_tolerance_values'.
     * 
     * @param goal_radius_and_tolerance_values the value of field
     * 'goal_radius_and_tolerance_values'.
     */
    public void setGoal_radius_and_tolerance_values(com.dorvaza.scorecard.xml.Goal_radius_and_tolerance_values goal_radius_and_tolerance_values)
    {
        this._goal_radius_and_tolerance_values = goal_radius_and_tolerance_values;
    } //-- void setGoal_radius_and_tolerance_values(com.dorvaza.scorecard.xml.Goal_radius_and_tolerance_values) 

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
        // The result is always a DataConcept1Choice, but the declared type is Object, so callers
        // must cast it.
        return (com.dorvaza.scorecard.xml.DataConcept1Choice) Unmarshaller.unmarshal(com.dorvaza.scorecard.xml.DataConcept1Choice.class, reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    /**
     * Method validate
     * 
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // A new Validator is made on every call. It applies the field validators and the choice
        // rule from the descriptor.
        validator.validate(this);
    } //-- void validate() 

}
