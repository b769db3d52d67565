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
 * Class Goal_and_tolerance_values.
 * 
 * @version $Revision$ $Date$
 */
public class Goal_and_tolerance_values implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _goal_value
     */
    private double _goal_value;

    /**
     * keeps track of state for field: _goal_value
     */
    private boolean _has_goal_value;

    /**
     * Field _tolerance_value
     */
    private double _tolerance_value;

    /**
     * keeps track of state for field: _tolerance_value
     */
    private boolean _has_tolerance_value;


      //----------------/
     //- Constructors -/
    //----------------/

    public Goal_and_tolerance_values() {
        super();
    } //-- com.dorvaza.scorecard.xml.Goal_and_tolerance_values()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method deleteGoal_value
     * 
     */
    public void deleteGoal_value()
    {
        // Only the presence flag is cleared. _goal_value keeps its last number, so getGoal_value
        // still returns it; check hasGoal_value first.
        this._has_goal_value= false;
    } //-- void deleteGoal_value() 

    /**
     * Method deleteTolerance_value
     * 
     */
    public void deleteTolerance_value()
    {
        // Only the presence flag is cleared. The old tolerance number stays in _tolerance_value.
        this._has_tolerance_value= false;
    } //-- void deleteTolerance_value() 

    /**
     * Returns the value of field 'goal_value'.
     * 
     * @return double
     * @return the value of field 'goal_value'.
     */
    public double getGoal_value()
    {
        // Returns 0.0 when never set, the same as an explicit zero. Use hasGoal_value to tell them
        // apart.
        return this._goal_value;
    } //-- double getGoal_value() 

    /**
     * Returns the value of field 'tolerance_value'.
     * 
     * @return double
     * @return the value of field 'tolerance_value'.
     */
    public double getTolerance_value()
    {
        return this._tolerance_value;
    } //-- double getTolerance_value() 

    /**
     * Method hasGoal_value
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasGoal_value()
    {
        return this._has_goal_value;
    } //-- boolean hasGoal_value() 

    /**
     * Method hasTolerance_value
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasTolerance_value()
    {
        return this._has_tolerance_value;
    } //-- boolean hasTolerance_value() 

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
            // Only ValidationException is turned into false. Any other exception from validate
            // still propagates to the caller.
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
     * Sets the value of field 'goal_value'.
     * 
     * @param goal_value the value of field 'goal_value'.
     */
    public void setGoal_value(double goal_value)
    {
        this._goal_value = goal_value;
        // The flag must be set with the value. The descriptor's handler returns null while it is
        // false, and the element is then left out on marshal.
        this._has_goal_value = true;
    } //-- void setGoal_value(double) 

    /**
     * Sets the value of field 'tolerance_value'.
     * 
     * @param tolerance_value the value of field 'tolerance_value'.
     */
    public void setTolerance_value(double tolerance_value)
    {
        this._tolerance_value = tolerance_value;
        this._has_tolerance_value = true;
    } //-- void setTolerance_value(double) 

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
        // The result is cast to this class but returned as Object, so callers must cast again.
        return (com.dorvaza.scorecard.xml.Goal_and_tolerance_values) Unmarshaller.unmarshal(com.dorvaza.scorecard.xml.Goal_and_tolerance_values.class, reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    /**
     * Method validate
     * 
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // A new Validator is built on each call. It checks this object against the rules
        // registered in Goal_and_tolerance_valuesDescriptor.
        validator.validate(this);
    } //-- void validate() 

}
