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
 * Class Goal_radius_and_toleranceDescriptor.
 * 
 * @version $Revision$ $Date$
 */
public class Goal_radius_and_toleranceDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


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

    public Goal_radius_and_toleranceDescriptor() {
        // Java runs the XMLClassDescriptorImpl set-up first, and the six field descriptors below
        // are registered with it through addFieldDescriptor.
        super();
        // Element name returned by getXMLName; nsPrefix and nsURI are never assigned, so no
        // namespace is attached.
        xmlName = "goal_radius_and_tolerance";
        
        //-- set grouping compositor
        setCompositorAsSequence();
        // These locals are reused for each of the six fields; each block reassigns desc, so its
        // setValidator call must come before the next block starts.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;
        //-- initialize attribute descriptors
        
        //-- initialize element descriptors
        
        //-- _goal
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.scorecard.xml.Goal.class, "_goal", "goal", org.exolab.castor.xml.NodeType.Element);
        // Object-typed handler: getValue hands back the stored Goal reference, which is null until
        // setGoal is called, and there is no presence flag to consult.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Goal_radius_and_tolerance target = (Goal_radius_and_tolerance) object;
                return target.getGoal();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Goal_radius_and_tolerance target = (Goal_radius_and_tolerance) object;
                    // The incoming value is cast to Goal; a value of another type throws
                    // ClassCastException, which the catch below turns into IllegalStateException
                    // with only its message text.
                    target.setGoal( (com.dorvaza.scorecard.xml.Goal) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Unlike the primitive fields, this returns a new Goal, so Castor has an object to
                // fill from the goal element's content before passing it to setValue.
                return new com.dorvaza.scorecard.xml.Goal();
            }
        } );
        desc.setHandler(handler);
        // Required, with minOccurs 1 below, so validation reports a null goal, and isValid returns
        // false on a newly built object until setGoal is called.
        desc.setRequired(true);
        desc.setMultivalued(false);
        // Fields are added in the order goal, goalRadius, variance, percentage, percentageRadius,
        // operation; with the sequence compositor this is the order of the child elements.
        addFieldDescriptor(desc);
        
        //-- validation code for: _goal
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // No type validator is set inside the scope block; only the occurrence count is checked
        // for this field.
        fieldValidator.setMinOccurs(1);
        { //-- local scope
        }
        desc.setValidator(fieldValidator);
        //-- _goalRadius
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.scorecard.xml.GoalRadius.class, "_goalRadius", "goalRadius", org.exolab.castor.xml.NodeType.Element);
        // Same scheme as goal: a direct reference, a cast on set, and a new GoalRadius from
        // newInstance for Castor to fill.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Goal_radius_and_tolerance target = (Goal_radius_and_tolerance) object;
                return target.getGoalRadius();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Goal_radius_and_tolerance target = (Goal_radius_and_tolerance) object;
                    target.setGoalRadius( (com.dorvaza.scorecard.xml.GoalRadius) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new com.dorvaza.scorecard.xml.GoalRadius();
            }
        } );
        desc.setHandler(handler);
        // Required like goal, so a missing goalRadius fails validation.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _goalRadius
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
        }
        desc.setValidator(fieldValidator);
        //-- _variance
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.scorecard.xml.Variance.class, "_variance", "variance", org.exolab.castor.xml.NodeType.Element);
        // Same scheme again for the Variance child element.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Goal_radius_and_tolerance target = (Goal_radius_and_tolerance) object;
                return target.getVariance();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Goal_radius_and_tolerance target = (Goal_radius_and_tolerance) object;
                    target.setVariance( (com.dorvaza.scorecard.xml.Variance) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new com.dorvaza.scorecard.xml.Variance();
            }
        } );
        desc.setHandler(handler);
        // Required; a null variance fails validation as for goal.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _variance
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
        }
        desc.setValidator(fieldValidator);
        //-- _percentage
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_percentage", "percentage", org.exolab.castor.xml.NodeType.Element);
        // Primitive boolean handler: it checks hasPercentage because the field itself can't hold
        // null and defaults to false.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Goal_radius_and_tolerance target = (Goal_radius_and_tolerance) object;
                // An unset flag gives null, so Castor sees no value; setPercentage(false) sets the
                // flag, and this then returns Boolean.FALSE, a present value, rather than null.
                if(!target.hasPercentage())
                    return null;
                // Uses the shared Boolean constants instead of creating a new Boolean on each
                // call.
                return (target.getPercentage() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Goal_radius_and_tolerance target = (Goal_radius_and_tolerance) object;
                    // ignore null values for non optional primitives
                    if (value == null) return;
                    
                    // The null check above leaves both value and flag unchanged rather than
                    // clearing the flag through deletePercentage; a non-null Boolean is unboxed,
                    // and setPercentage marks the field present.
                    target.setPercentage( ((java.lang.Boolean)value).booleanValue());
                }
                catch (java.lang.Exception ex) {
                    // Failures, such as a value that is not a Boolean, surface as
                    // IllegalStateException holding only the original's toString text.
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Null, since a primitive boolean has no child object to create.
                return null;
            }
        } );
        desc.setHandler(handler);
        // Required with minOccurs 1, yet getValue returns null until setPercentage has been
        // called, so a value must be set explicitly even when false is wanted.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _percentage
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            // BooleanValidator checks the element's value as a boolean.
            BooleanValidator typeValidator = new BooleanValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _percentageRadius
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_percentageRadius", "percentageRadius", org.exolab.castor.xml.NodeType.Element);
        // Same scheme as percentage, bound to hasPercentageRadius and setPercentageRadius.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Goal_radius_and_tolerance target = (Goal_radius_and_tolerance) object;
                // For example, setPercentageRadius(true) makes this return Boolean.TRUE; before
                // any set call it returns null.
                if(!target.hasPercentageRadius())
                    return null;
                return (target.getPercentageRadius() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Goal_radius_and_tolerance target = (Goal_radius_and_tolerance) object;
                    // ignore null values for non optional primitives
                    if (value == null) return;
                    
                    // A null input is ignored here too, so deletePercentageRadius is never reached
                    // through this handler.
                    target.setPercentageRadius( ((java.lang.Boolean)value).booleanValue());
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
        // Required, so percentageRadius must be set explicitly for the object to pass validation.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _percentageRadius
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            BooleanValidator typeValidator = new BooleanValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _operation
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_operation", "operation", org.exolab.castor.xml.NodeType.Element);
        // Marked immutable since a String can't be filled in place; the parsed text reaches the
        // object only through setValue.
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Goal_radius_and_tolerance target = (Goal_radius_and_tolerance) object;
                // Returns the reference as stored, which is null until setOperation is called;
                // there is no presence flag for this field.
                return target.getOperation();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Goal_radius_and_tolerance target = (Goal_radius_and_tolerance) object;
                    // Stores the String as given, with no trimming or checks here.
                    target.setOperation( (java.lang.String) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Null, since no child object is created for a String field.
                return null;
            }
        } );
        desc.setHandler(handler);
        // Required, so a null operation fails validation.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _operation
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            // With preserve, whitespace in the operation text is kept as it is rather than
            // replaced or collapsed.
            typeValidator.setWhiteSpace("preserve");
            // No length, pattern or enumeration limits are set, so any string passes the type
            // check.
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
    } //-- com.dorvaza.scorecard.xml.Goal_radius_and_toleranceDescriptor()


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
        // No parent descriptor, so only the six fields added in the constructor are described.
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
        // identity is never assigned here, so this returns null.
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
        // The class whose instances all six handlers cast and fill.
        return com.dorvaza.scorecard.xml.Goal_radius_and_tolerance.class;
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
        // Null, since nsURI is never set.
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
        // The descriptor is its own TypeValidator, applying the field validators and required
        // settings from the constructor.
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
        return xmlName;
    } //-- java.lang.String getXMLName() 

}
