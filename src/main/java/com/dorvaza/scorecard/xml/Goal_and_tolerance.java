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
 * Class Goal_and_tolerance.
 * 
 * @version $Revision$ $Date$
 */
public class Goal_and_tolerance implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _goal
     */
    private com.dorvaza.scorecard.xml.Goal _goal;

    /**
     * Field _tolerance
     */
    private com.dorvaza.scorecard.xml.Tolerance _tolerance;

    /**
     * Field _percentage
     */
    private boolean _percentage;

    /**
     * keeps track of state for field: _percentage
     */
    private boolean _has_percentage;

    /**
     * Field _operation
     */
    private java.lang.String _operation;


      //----------------/
     //- Constructors -/
    //----------------/

    public Goal_and_tolerance() {
        // All fields start unset: goal, tolerance and operation are null, and hasPercentage() is
        // false.
        super();
    } //-- com.dorvaza.scorecard.xml.Goal_and_tolerance()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method deletePercentage
     * 
     */
    public void deletePercentage()
    {
        // Only the presence flag is cleared; _percentage keeps its last value, so getPercentage()
        // can still return true after this call.
        this._has_percentage= false;
    } //-- void deletePercentage() 

    /**
     * Returns the value of field 'goal'.
     * 
     * @return Goal
     * @return the value of field 'goal'.
     */
    public com.dorvaza.scorecard.xml.Goal getGoal()
    {
        // Null until setGoal is called; the descriptor marks goal as required.
        return this._goal;
    } //-- com.dorvaza.scorecard.xml.Goal getGoal() 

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
        // Returns false both when the flag was never set and when it was set to false; use
        // hasPercentage() to tell these apart.
        return this._percentage;
    } //-- boolean getPercentage() 

    /**
     * Returns the value of field 'tolerance'.
     * 
     * @return Tolerance
     * @return the value of field 'tolerance'.
     */
    public com.dorvaza.scorecard.xml.Tolerance getTolerance()
    {
        return this._tolerance;
    } //-- com.dorvaza.scorecard.xml.Tolerance getTolerance() 

    /**
     * Method hasPercentage
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasPercentage()
    {
        // Becomes true only in setPercentage and false only in deletePercentage.
        return this._has_percentage;
    } //-- boolean hasPercentage() 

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
            // A ValidationException becomes false here, so the reason for a failure is lost.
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
        
        // Also declares ValidationException, so a missing required element can fail here.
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
        // The reference is stored as given; null is accepted here but leaves the required goal
        // element missing.
        this._goal = goal;
    } //-- void setGoal(com.dorvaza.scorecard.xml.Goal) 

    /**
     * Sets the value of field 'operation'.
     * 
     * @param operation the value of field 'operation'.
     */
    public void setOperation(java.lang.String operation)
    {
        // The text is stored unchanged; the descriptor keeps its whitespace as it is.
        this._operation = operation;
    } //-- void setOperation(java.lang.String) 

    /**
     * Sets the value of field 'percentage'.
     * 
     * @param percentage the value of field 'percentage'.
     */
    public void setPercentage(boolean percentage)
    {
        // Both steps belong together: setting false still marks percentage as present.
        this._percentage = percentage;
        this._has_percentage = true;
    } //-- void setPercentage(boolean) 

    /**
     * Sets the value of field 'tolerance'.
     * 
     * @param tolerance the value of field 'tolerance'.
     */
    public void setTolerance(com.dorvaza.scorecard.xml.Tolerance tolerance)
    {
        // Null is accepted here but leaves the required tolerance element missing.
        this._tolerance = tolerance;
    } //-- void setTolerance(com.dorvaza.scorecard.xml.Tolerance) 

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
        // Callers still receive Object and must cast the result to Goal_and_tolerance.
        return (com.dorvaza.scorecard.xml.Goal_and_tolerance) Unmarshaller.unmarshal(com.dorvaza.scorecard.xml.Goal_and_tolerance.class, reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    /**
     * Method validate
     * 
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // The checks come from Goal_and_toleranceDescriptor: goal, tolerance, percentage and
        // operation are each required once.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
