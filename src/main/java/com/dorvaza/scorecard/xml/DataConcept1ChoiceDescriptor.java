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
 * Class DataConcept1ChoiceDescriptor.
 * 
 * @version $Revision$ $Date$
 */
public class DataConcept1ChoiceDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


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

    public DataConcept1ChoiceDescriptor() {
        // Calls the superclass constructor, then sets a choice compositor so the two goal fields
        // registered below are treated as alternatives of one schema choice, not as a sequence.
        super();
        
        //-- set grouping compositor
        setCompositorAsChoice();
        // These three locals are reused for both fields; each is given a new object before it is
        // configured, so nothing set for the first field carries over to the second.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;
        //-- initialize attribute descriptors
        
        //-- initialize element descriptors
        
        //-- _goal_and_tolerance_values
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.scorecard.xml.Goal_and_tolerance_values.class, "_goal_and_tolerance_values", "-error-if-this-is-used-", org.exolab.castor.xml.NodeType.Element);
        // Castor reads and writes the first alternative only through this handler, which casts the
        // parent object to DataConcept1Choice and calls its getter and setter.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                DataConcept1Choice target = (DataConcept1Choice) object;
                return target.getGoal_and_tolerance_values();
            }
            // Any failure here, such as a ClassCastException when the value is not a
            // Goal_and_tolerance_values, is rethrown as IllegalStateException that keeps only the
            // original exception's toString text.
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    DataConcept1Choice target = (DataConcept1Choice) object;
                    target.setGoal_and_tolerance_values( (com.dorvaza.scorecard.xml.Goal_and_tolerance_values) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            // Gives the unmarshaller an empty Goal_and_tolerance_values to fill from the nested
            // content; the parent argument is ignored.
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new com.dorvaza.scorecard.xml.Goal_and_tolerance_values();
            }
        } );
        desc.setHandler(handler);
        desc.setMultivalued(false);
        // The container flag goes with the placeholder XML name above: the field has no element of
        // its own, and its child content is read and written directly inside the enclosing
        // element.
        desc.setContainer(true);
        // The nested class descriptor supplies the field layout of Goal_and_tolerance_values, so
        // the child object's own fields can be mapped.
        desc.setClassDescriptor(new com.dorvaza.scorecard.xml.Goal_and_tolerance_valuesDescriptor());
        addFieldDescriptor(desc);
        
        //-- validation code for: _goal_and_tolerance_values
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
        }
        // Calling setValidator after addFieldDescriptor still works because desc refers to the
        // descriptor that is already registered; no occurrence bounds or type validator are set on
        // this FieldValidator.
        desc.setValidator(fieldValidator);
        //-- _goal_radius_and_tolerance_values
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.scorecard.xml.Goal_radius_and_tolerance_values.class, "_goal_radius_and_tolerance_values", "-error-if-this-is-used-", org.exolab.castor.xml.NodeType.Element);
        // The second alternative is built the same way as the first; only the value class and the
        // accessor pair differ.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                DataConcept1Choice target = (DataConcept1Choice) object;
                return target.getGoal_radius_and_tolerance_values();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    DataConcept1Choice target = (DataConcept1Choice) object;
                    target.setGoal_radius_and_tolerance_values( (com.dorvaza.scorecard.xml.Goal_radius_and_tolerance_values) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return new com.dorvaza.scorecard.xml.Goal_radius_and_tolerance_values();
            }
        } );
        desc.setHandler(handler);
        desc.setMultivalued(false);
        desc.setContainer(true);
        // Supplies the field layout of Goal_radius_and_tolerance_values for the nested content.
        desc.setClassDescriptor(new com.dorvaza.scorecard.xml.Goal_radius_and_tolerance_valuesDescriptor());
        addFieldDescriptor(desc);
        
        //-- validation code for: _goal_radius_and_tolerance_values
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
        }
        // As with the first alternative, this empty FieldValidator is attached to a descriptor
        // that is already registered.
        desc.setValidator(fieldValidator);
    } //-- com.dorvaza.scorecard.xml.DataConcept1ChoiceDescriptor()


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
        // No access mode is supplied.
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
        // Returns null because this descriptor has no parent class descriptor.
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
        // identity is never assigned, so this is always null.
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
        // Ties the descriptor to DataConcept1Choice; the handlers above cast to this same class.
        return com.dorvaza.scorecard.xml.DataConcept1Choice.class;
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
        // nsPrefix is never assigned, so this is null.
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
        // nsURI is never assigned, so the choice carries no namespace.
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
        // The descriptor acts as its own TypeValidator.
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
        // xmlName is never assigned in this class, so it stays null; the choice is reached through
        // the container field that DataConcept1Descriptor registers.
        return xmlName;
    } //-- java.lang.String getXMLName() 

}
