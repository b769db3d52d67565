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
 * Class WeightsDescriptor.
 * 
 * @version $Revision$ $Date$
 */
public class WeightsDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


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

    public WeightsDescriptor() {
        super();
        // Element name that getXMLName reports for a Weights object. Nothing in this class assigns
        // nsPrefix or nsURI, so getNameSpacePrefix and getNameSpaceURI return null.
        xmlName = "weights";
        
        //-- set grouping compositor
        setCompositorAsSequence();
        // The three locals are reused for each of the four fields below. Each block builds a
        // descriptor, attaches a handler and a FieldValidator, and registers the descriptor.
        // setCompositorAsSequence was called first, so the order of the addFieldDescriptor calls
        // (dim1Name, dim1Description, weight, percentage) is the order of the child elements.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;
        //-- initialize attribute descriptors
        
        //-- initialize element descriptors
        
        //-- _dim1Name
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_dim1Name", "dim1Name", org.exolab.castor.xml.NodeType.Element);
        // Every String field here is marked immutable, and its handler's newInstance returns null.
        // The parsed text therefore reaches Weights as a finished String through setValue. The int
        // fields weight and percentage are not marked this way.
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Weights target = (Weights) object;
                // Returns the stored String unchanged, or null when setDim1Name was never called.
                return target.getDim1Name();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Weights target = (Weights) object;
                    target.setDim1Name( (java.lang.String) value);
                }
                catch (java.lang.Exception ex) {
                    // Any failure is rethrown as IllegalStateException, for example a
                    // ClassCastException when value is not a String. The new exception carries
                    // only ex.toString() as its message and is not chained to the original
                    // exception as its cause.
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Returns null because a String child is never built up in place. Only the weights
                // list handler in Weights_definitionDescriptor supplies a new child object.
                return null;
            }
        } );
        desc.setHandler(handler);
        // dim1Name is required here and gets minOccurs 1 below, which makes it the one String
        // child of weights that must appear. dim1Description, the next field, sets neither.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _dim1Name
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            // Keeps the text exactly as read, with no trimming and no collapsing of spaces,
            // matching the XML Schema whiteSpace value preserve.
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _dim1Description
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_dim1Description", "dim1Description", org.exolab.castor.xml.NodeType.Element);
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Weights target = (Weights) object;
                return target.getDim1Description();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Weights target = (Weights) object;
                    target.setDim1Description( (java.lang.String) value);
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
        // dim1Description is optional: unlike dim1Name it has no setRequired call, and its
        // FieldValidator below gets no minOccurs.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _dim1Description
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _weight
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_weight", "weight", org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Weights target = (Weights) object;
                // Presence is decided by the _has_weight flag, not by the int value. A Weights
                // that never had setWeight called returns null here rather than 0, so the required
                // setting below sees the field as missing. After setWeight(0) the result is
                // Integer 0.
                if(!target.hasWeight())
                    return null;
                return new java.lang.Integer(target.getWeight());
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Weights target = (Weights) object;
                    // ignore null values for non optional primitives
                    if (value == null) return;
                    
                    // A null value leaves the object unchanged, so _has_weight keeps whatever
                    // state it had; percentage instead calls deletePercentage on null. For
                    // <weight>5</weight> the value is Integer 5, and setWeight(5) stores 5 and
                    // sets _has_weight to true.
                    target.setWeight( ((java.lang.Integer)value).intValue());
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
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _weight
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            // The IntegerValidator is given no minimum or maximum, so this descriptor places no
            // range limit on weight.
            IntegerValidator typeValidator= new IntegerValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _percentage
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_percentage", "percentage", org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Weights target = (Weights) object;
                // Uses the same presence test as weight, but with _has_percentage. A percentage
                // that was never set, or was cleared by deletePercentage, is reported as null.
                if(!target.hasPercentage())
                    return null;
                return new java.lang.Integer(target.getPercentage());
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Weights target = (Weights) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // deletePercentage clears only the presence flag and leaves the old int in
                        // _percentage. getPercentage still returns that old value while
                        // hasPercentage is false.
                        target.deletePercentage();
                        return;
                    }
                    target.setPercentage( ((java.lang.Integer)value).intValue());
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
        // percentage is optional like dim1Description: there is no setRequired call, and no
        // minOccurs is set below.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _percentage
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            IntegerValidator typeValidator= new IntegerValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
    } //-- com.dorvaza.scorecard.xml.WeightsDescriptor()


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
        // Returns null, so this descriptor specifies no access mode.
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
        // Returns null because weights has no parent type descriptor. By contrast,
        // VarianceDescriptor registers a ParameterTypeDescriptor and reports it through
        // super.getExtends().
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
        // identity is never assigned in this class, so this returns null.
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
        // Weights is the type that every handler in the constructor casts its target object to.
        return com.dorvaza.scorecard.xml.Weights.class;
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
        // The descriptor acts as its own TypeValidator; returning this compiles because
        // XMLClassDescriptorImpl is one. Its checks come from the field validators registered in
        // the constructor.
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
