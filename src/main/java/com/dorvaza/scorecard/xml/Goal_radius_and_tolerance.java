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
 * Class Goal_radius_and_tolerance.
 * 
 * @version $Revision$ $Date$
 */
public class Goal_radius_and_tolerance implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _goal
     */
    private com.dorvaza.scorecard.xml.Goal _goal;

    /**
     * Field _goalRadius
     */
    private com.dorvaza.scorecard.xml.GoalRadius _goalRadius;

    /**
     * Field _variance
     */
    private com.dorvaza.scorecard.xml.Variance _variance;

    /**
     * Field _percentage
     */
    private boolean _percentage;

    /**
     * keeps track of state for field: _percentage
     */
    private boolean _has_percentage;

    /**
     * Field _percentageRadius
     */
    private boolean _percentageRadius;

    /**
     * keeps track of state for field: _percentageRadius
     */
    private boolean _has_percentageRadius;

    /**
     * Field _operation
     */
    private java.lang.String _operation;


      //----------------/
     //- Constructors -/
    //----------------/

    public Goal_radius_and_tolerance() {
        super();
    } //-- com.dorvaza.scorecard.xml.Goal_radius_and_tolerance()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method deletePercentage
     * 
     */
    public void deletePercentage()
    {
        // Only the presence flag is cleared. getPercentage still returns the last value set.
        this._has_percentage= false;
    } //-- void deletePercentage() 

    /**
     * Method deletePercentageRadius
     * 
     */
    public void deletePercentageRadius()
    {
        // Only the presence flag is cleared. _percentageRadius keeps its old value.
        this._has_percentageRadius= false;
    } //-- void deletePercentageRadius() 

    /**
     * Returns the value of field 'goal'.
     * 
     * @return Goal
     * @return the value of field 'goal'.
     */
    public com.dorvaza.scorecard.xml.Goal getGoal()
    {
        // goal, goalRadius and variance have no presence flags, and null means absent. The
        // descriptor marks all three as required.
        return this._goal;
    } //-- com.dorvaza.scorecard.xml.Goal getGoal() 

    /**
     * Returns the value of field 'goalRadius'.
     * 
     * @return GoalRadius
     * @return the value of field 'goalRadius'.
     */
    public com.dorvaza.scorecard.xml.GoalRadius getGoalRadius()
    {
        return this._goalRadius;
    } //-- com.dorvaza.scorecard.xml.GoalRadius getGoalRadius() 

    /**
     * Returns the value of field 'operation'.
     * 
     * @return String
     * @return the value of field 'operation'.
     */
    public java.lang.String getOperation()
    {
        return this._operation;
    } //-- java.lang.String getOperation() 

    /**
     * Returns the value of field 'percentage'.
     * 
     * @return boolean
     * @return the value of field 'percentage'.
     */
    public boolean getPercentage()
    {
        // Returns false when never set, the same as an explicit false. Use hasPercentage to tell
        // them apart.
        return this._percentage;
    } //-- boolean getPercentage() 

    /**
     * Returns the value of field 'percentageRadius'.
     * 
     * @return boolean
     * @return the value of field 'percentageRadius'.
     */
    public boolean getPercentageRadius()
    {
        // Returns false when never set. Use hasPercentageRadius to tell unset from false.
        return this._percentageRadius;
    } //-- boolean getPercentageRadius() 

    /**
     * Returns the value of field 'variance'.
     * 
     * @return Variance
     * @return the value of field 'variance'.
     */
    public com.dorvaza.scorecard.xml.Variance getVariance()
    {
        return this._variance;
    } //-- com.dorvaza.scorecard.xml.Variance getVariance() 

    /**
     * Method hasPercentage
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasPercentage()
    {
        return this._has_percentage;
    } //-- boolean hasPercentage() 

    /**
     * Method hasPercentageRadius
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasPercentageRadius()
    {
        return this._has_percentageRadius;
    } //-- boolean hasPercentageRadius() 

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
            // Only ValidationException becomes false. A freshly constructed instance is invalid,
            // because all six elements are required and none is set.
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
     * Sets the value of field 'goal'.
     * 
     * @param goal the value of field 'goal'.
     */
    public void setGoal(com.dorvaza.scorecard.xml.Goal goal)
    {
        this._goal = goal;
    } //-- void setGoal(com.dorvaza.scorecard.xml.Goal) 

    /**
     * Sets the value of field 'goalRadius'.
     * 
     * @param goalRadius the value of field 'goalRadius'.
     */
    public void setGoalRadius(com.dorvaza.scorecard.xml.GoalRadius goalRadius)
    {
        this._goalRadius = goalRadius;
    } //-- void setGoalRadius(com.dorvaza.scorecard.xml.GoalRadius) 

    /**
     * Sets the value of field 'operation'.
     * 
     * @param operation the value of field 'operation'.
     */
    public void setOperation(java.lang.String operation)
    {
        // Null is accepted here. The object then fails validate, because operation is required.
        this._operation = operation;
    } //-- void setOperation(java.lang.String) 

    /**
     * Sets the value of field 'percentage'.
     * 
     * @param percentage the value of field 'percentage'.
     */
    public void setPercentage(boolean percentage)
    {
        this._percentage = percentage;
        // Setting the flag is what makes the value visible to the descriptor. Without it the
        // element is treated as missing.
        this._has_percentage = true;
    } //-- void setPercentage(boolean) 

    /**
     * Sets the value of field 'percentageRadius'.
     * 
     * @param percentageRadius the value of field 'percentageRadius'
     */
    public void setPercentageRadius(boolean percentageRadius)
    {
        this._percentageRadius = percentageRadius;
        // The flag is set with the value. The descriptor's handler returns null while it is false.
        this._has_percentageRadius = true;
    } //-- void setPercentageRadius(boolean) 

    /**
     * Sets the value of field 'variance'.
     * 
     * @param variance the value of field 'variance'.
     */
    public void setVariance(com.dorvaza.scorecard.xml.Variance variance)
    {
        this._variance = variance;
    } //-- void setVariance(com.dorvaza.scorecard.xml.Variance) 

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
        // Cast to this class but returned as Object, so callers must cast again.
        return (com.dorvaza.scorecard.xml.Goal_radius_and_tolerance) Unmarshaller.unmarshal(com.dorvaza.scorecard.xml.Goal_radius_and_tolerance.class, reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    /**
     * Method validate
     * 
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // Checks the required elements and the types registered in
        // Goal_radius_and_toleranceDescriptor. Any unset field makes this throw.
        validator.validate(this);
    } //-- void validate() 

}
