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

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.validators.*;

/**
 * Class Goal_radius_and_tolerance_valuesDescriptor.
 * 
 * @version $Revision$ $Date$
 */
public class Goal_radius_and_tolerance_valuesDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field nsPrefix
     */
    private java.lang.String nsPrefix;

    /**
     * Field nsURI
     */
    private java.lang.String nsURI;

    /**
     * Field xmlName
     */
    private java.lang.String xmlName;

    /**
     * Field identity
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;


      //----------------/
     //- Constructors -/
    //----------------/

    public Goal_radius_and_tolerance_valuesDescriptor() {
        // The base XMLClassDescriptorImpl must be built first, because the steps below call
        // addFieldDescriptor and setCompositorAsSequence on it.
        super();
        // getXMLName reports this element name. nsPrefix and nsURI are never assigned, so the
        // element carries no namespace prefix or URI.
        xmlName = "goal_radius_and_tolerance_values";
        
        //-- set grouping compositor
        setCompositorAsSequence();
        // These three locals are reused for each of the three fields. Each block must finish
        // setting its descriptor's handler, multivalued flag, registration and validator before
        // the next block reassigns desc.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;
        //-- initialize attribute descriptors
        
        //-- initialize element descriptors
        
        //-- _goal_value
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Double.TYPE, "_goal_value", "goal_value", org.exolab.castor.xml.NodeType.Element);
        // The handler turns Castor's Object-based field access into calls on the typed getters,
        // setters and has/delete methods. The has flag lets an unset field be told apart from a
        // stored value of 0.0.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Goal_radius_and_tolerance_values target = (Goal_radius_and_tolerance_values) object;
                // An unset field yields null rather than a number. A fresh object with no setter
                // called gives null for all three fields, so there is no value to write for them.
                if(!target.hasGoal_value())
                    return null;
                // The primitive is boxed for Castor; a stored 2.5 comes back as a Double of 2.5.
                return new java.lang.Double(target.getGoal_value());
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                // A ClassCastException, from a wrong target type or a non-Double value, is caught
                // below. It is rethrown as an IllegalStateException carrying only the exception's
                // text.
                try {
                    Goal_radius_and_tolerance_values target = (Goal_radius_and_tolerance_values) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // Delete clears only the has flag. The old double stays in the field, so
                        // getGoal_value still returns it while hasGoal_value is false.
                        target.deleteGoal_value();
                        return;
                    }
                    target.setGoal_value( ((java.lang.Double)value).doubleValue());
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            // The field is a primitive double, so there is no child object to create and null is
            // returned.
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        desc.setHandler(handler);
        // Exactly one goal_value element maps to this field, not a list.
        desc.setMultivalued(false);
        // Fields are registered in the order goal_value, goal_radius, tolerance_radius under the
        // sequence compositor set above.
        addFieldDescriptor(desc);
        
        //-- validation code for: _goal_value
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            // No minimum or maximum is configured on this DoubleValidator, so it places no range
            // limit on the value.
            DoubleValidator typeValidator = new DoubleValidator();
            fieldValidator.setValidator(typeValidator);
        }
        // The validate method of Goal_radius_and_tolerance_values goes through Castor's Validator,
        // which reaches this field validator.
        desc.setValidator(fieldValidator);
        //-- _goal_radius
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Double.TYPE, "_goal_radius", "goal_radius", org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Goal_radius_and_tolerance_values target = (Goal_radius_and_tolerance_values) object;
                // This follows the same pattern as goal_value: an unset goal_radius yields null,
                // so no value is written for it.
                if(!target.hasGoal_radius())
                    return null;
                return new java.lang.Double(target.getGoal_radius());
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Goal_radius_and_tolerance_values target = (Goal_radius_and_tolerance_values) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // A null value clears only hasGoal_radius; the previous double remains
                        // stored.
                        target.deleteGoal_radius();
                        return;
                    }
                    target.setGoal_radius( ((java.lang.Double)value).doubleValue());
                }
                catch (java.lang.Exception ex) {
                    // Any failure during the cast or the set is rethrown as an
                    // IllegalStateException holding only the message text.
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        desc.setHandler(handler);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _goal_radius
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            DoubleValidator typeValidator = new DoubleValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _tolerance_radius
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Double.TYPE, "_tolerance_radius", "tolerance_radius", org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Goal_radius_and_tolerance_values target = (Goal_radius_and_tolerance_values) object;
                // An unset tolerance_radius yields null, just as for the other two fields.
                if(!target.hasTolerance_radius())
                    return null;
                return new java.lang.Double(target.getTolerance_radius());
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Goal_radius_and_tolerance_values target = (Goal_radius_and_tolerance_values) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // A null value clears hasTolerance_radius and leaves the stored number in
                        // place.
                        target.deleteTolerance_radius();
                        return;
                    }
                    target.setTolerance_radius( ((java.lang.Double)value).doubleValue());
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        desc.setHandler(handler);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _tolerance_radius
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            DoubleValidator typeValidator = new DoubleValidator();
            fieldValidator.setValidator(typeValidator);
        }
        // This is the last field. Once the constructor returns, the descriptor holds exactly three
        // element fields and no attributes.
        desc.setValidator(fieldValidator);
    } //-- com.dorvaza.scorecard.xml.Goal_radius_and_tolerance_valuesDescriptor()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method getAccessMode
     * 
     * 
     * 
     * @return AccessMode
     */
    public org.exolab.castor.mapping.AccessMode getAccessMode()
    {
        // No access mode is supplied, so null is returned.
        return null;
    } //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

    /**
     * Method getExtends
     * 
     * 
     * 
     * @return ClassDescriptor
     */
    public org.exolab.castor.mapping.ClassDescriptor getExtends()
    {
        // This descriptor has no parent descriptor, unlike GroupAggregationDescriptor, which
        // delegates to super.getExtends().
        return null;
    } //-- org.exolab.castor.mapping.ClassDescriptor getExtends() 

    /**
     * Method getIdentity
     * 
     * 
     * 
     * @return FieldDescriptor
     */
    public org.exolab.castor.mapping.FieldDescriptor getIdentity()
    {
        // The constructor never sets identity, so this returns null.
        return identity;
    } //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

    /**
     * Method getJavaClass
     * 
     * 
     * 
     * @return Class
     */
    public java.lang.Class getJavaClass()
    {
        // This links the descriptor to the class that Unmarshaller.unmarshal is asked to build in
        // Goal_radius_and_tolerance_values.
        return com.dorvaza.scorecard.xml.Goal_radius_and_tolerance_values.class;
    } //-- java.lang.Class getJavaClass() 

    /**
     * Method getNameSpacePrefix
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getNameSpacePrefix()
    {
        // This is null, since nsPrefix is never assigned.
        return nsPrefix;
    } //-- java.lang.String getNameSpacePrefix() 

    /**
     * Method getNameSpaceURI
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getNameSpaceURI()
    {
        // This is null, since nsURI is never assigned.
        return nsURI;
    } //-- java.lang.String getNameSpaceURI() 

    /**
     * Method getValidator
     * 
     * 
     * 
     * @return TypeValidator
     */
    public org.exolab.castor.xml.TypeValidator getValidator()
    {
        // The descriptor serves as its own TypeValidator, so validating an instance runs the field
        // validators registered in the constructor.
        return this;
    } //-- org.exolab.castor.xml.TypeValidator getValidator() 

    /**
     * Method getXMLName
     * 
     * 
     * 
     * @return String
     */
    public java.lang.String getXMLName()
    {
        // The name returned is the "goal_radius_and_tolerance_values" value set in the
        // constructor.
        return xmlName;
    } //-- java.lang.String getXMLName() 

}
