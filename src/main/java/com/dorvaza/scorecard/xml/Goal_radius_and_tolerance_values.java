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
 * Class Goal_radius_and_tolerance_values.
 * 
 * @version $Revision$ $Date$
 */
public class Goal_radius_and_tolerance_values implements java.io.Serializable {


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
     * Field _goal_radius
     */
    private double _goal_radius;

    /**
     * keeps track of state for field: _goal_radius
     */
    private boolean _has_goal_radius;

    /**
     * Field _tolerance_radius
     */
    private double _tolerance_radius;

    /**
     * keeps track of state for field: _tolerance_radius
     */
    private boolean _has_tolerance_radius;


      //----------------/
     //- Constructors -/
    //----------------/

    public Goal_radius_and_tolerance_values() {
        super();
    } //-- com.dorvaza.scorecard.xml.Goal_radius_and_tolerance_values()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method deleteGoal_radius
     * 
     */
    public void deleteGoal_radius()
    {
        // Clears only the presence flag. The old double stays stored, so getGoal_radius still
        // returns it afterwards. Only hasGoal_radius tells that the value was removed.
        this._has_goal_radius= false;
    } //-- void deleteGoal_radius() 

    /**
     * Method deleteGoal_value
     * 
     */
    public void deleteGoal_value()
    {
        // Leaves _goal_value untouched. Callers must check hasGoal_value rather than the getter to
        // see that the value is absent.
        this._has_goal_value= false;
    } //-- void deleteGoal_value() 

    /**
     * Method deleteTolerance_radius
     * 
     */
    public void deleteTolerance_radius()
    {
        // Only the flag changes, so the stale radius is still readable through
        // getTolerance_radius.
        this._has_tolerance_radius= false;
    } //-- void deleteTolerance_radius() 

    /**
     * Returns the value of field 'goal_radius'.
     * 
     * @return double
     * @return the value of field 'goal_radius'.
     */
    public double getGoal_radius()
    {
        // Returns 0.0 when never set. A real zero and an absent value look the same unless
        // hasGoal_radius is checked.
        return this._goal_radius;
    } //-- double getGoal_radius() 

    /**
     * Returns the value of field 'goal_value'.
     * 
     * @return double
     * @return the value of field 'goal_value'.
     */
    public double getGoal_value()
    {
        return this._goal_value;
    } //-- double getGoal_value() 

    /**
     * Returns the value of field 'tolerance_radius'.
     * 
     * @return double
     * @return the value of field 'tolerance_radius'.
     */
    public double getTolerance_radius()
    {
        return this._tolerance_radius;
    } //-- double getTolerance_radius() 

    /**
     * Method hasGoal_radius
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasGoal_radius()
    {
        return this._has_goal_radius;
    } //-- boolean hasGoal_radius() 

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
     * Method hasTolerance_radius
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasTolerance_radius()
    {
        return this._has_tolerance_radius;
    } //-- boolean hasTolerance_radius() 

    /**
     * Method isValid
     * 
     * 
     * 
     * @return boolean
     */
    public boolean isValid()
    {
        // Only a ValidationException becomes false. Any other runtime exception from validation
        // still propagates to the caller.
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
     * Sets the value of field 'goal_radius'.
     * 
     * @param goal_radius the value of field 'goal_radius'.
     */
    public void setGoal_radius(double goal_radius)
    {
        this._goal_radius = goal_radius;
        // The flag is set even for 0.0, so an explicit zero is kept and marshalled as an element.
        // Leaving the field unset omits it.
        this._has_goal_radius = true;
    } //-- void setGoal_radius(double) 

    /**
     * Sets the value of field 'goal_value'.
     * 
     * @param goal_value the value of field 'goal_value'.
     */
    public void setGoal_value(double goal_value)
    {
        this._goal_value = goal_value;
        this._has_goal_value = true;
    } //-- void setGoal_value(double) 

    /**
     * Sets the value of field 'tolerance_radius'.
     * 
     * @param tolerance_radius the value of field 'tolerance_radius'
     */
    public void setTolerance_radius(double tolerance_radius)
    {
        this._tolerance_radius = tolerance_radius;
        this._has_tolerance_radius = true;
    } //-- void setTolerance_radius(double) 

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
        // Declared to return Object despite the cast, so callers must cast the result again.
        return (com.dorvaza.scorecard.xml.Goal_radius_and_tolerance_values) Unmarshaller.unmarshal(com.dorvaza.scorecard.xml.Goal_radius_and_tolerance_values.class, reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    /**
     * Method validate
     * 
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // A fresh Validator is built on every call, so no state is shared between validations.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
