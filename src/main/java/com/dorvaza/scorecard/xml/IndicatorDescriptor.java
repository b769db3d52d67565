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
 * Class IndicatorDescriptor.
 * 
 * @version $Revision$ $Date$
 */
public class IndicatorDescriptor extends com.dorvaza.scorecard.xml.Bsc_leafTypeDescriptor {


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

    public IndicatorDescriptor() {
        // Registers a fresh Bsc_leafTypeDescriptor as the parent type, without copying its field
        // descriptors into this one, so the inherited leaf fields are described through getExtends
        // while this constructor adds only the three Indicator fields.
        super();
        setExtendsWithoutFlatten(new com.dorvaza.scorecard.xml.Bsc_leafTypeDescriptor());
        // The element name that getXMLName returns and that an Indicator is written under.
        xmlName = "indicator";
        
        //-- set grouping compositor
        setCompositorAsSequence();
        // The three locals are reused for each field in turn. Each field's descriptor, handler and
        // validator must be fully set before the next field reassigns them, because
        // addFieldDescriptor keeps the object itself.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;
        //-- initialize attribute descriptors
        
        //-- _outputMask
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_outputMask", "outputMask", org.exolab.castor.xml.NodeType.Attribute);
        // Marks the String value as immutable, so it is replaced as a whole through setValue and
        // never changed in place.
        desc.setImmutable(true);
        // The handler bridges Castor's untyped Object access to Indicator's typed getter and
        // setter for outputMask.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                // The cast assumes the target is an Indicator. Unlike setValue, nothing here
                // catches a ClassCastException, so it leaves getValue as is.
                Indicator target = (Indicator) object;
                return target.getOutputMask();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                // Any failure, such as a value that is not a String, is rethrown as
                // IllegalStateException carrying only the cause's toString text.
                try {
                    Indicator target = (Indicator) object;
                    target.setOutputMask( (java.lang.String) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            // Returns null because a String attribute needs no child object to be created for it.
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        // The handler is attached before registration so the descriptor is complete when
        // addFieldDescriptor receives it.
        desc.setHandler(handler);
        addFieldDescriptor(desc);
        
        //-- validation code for: _outputMask
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            // With "preserve", attribute text is kept exactly as read, with no trimming or
            // collapsing of spaces.
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- initialize element descriptors
        
        //-- _valueUserDefined
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_valueUserDefined", "valueUserDefined", org.exolab.castor.xml.NodeType.Element);
        // Maps the primitive boolean plus its has-flag onto a nullable Boolean, so an absent
        // element can be told apart from an explicit false.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Indicator target = (Indicator) object;
                // A new Indicator has _valueUserDefined false and the flag false, so this returns
                // null. After setValueUserDefined(false) the flag is true, so Boolean.FALSE is
                // returned.
                if(!target.hasValueUserDefined())
                    return null;
                // Returns the shared Boolean constants rather than allocating a new Boolean.
                return (target.getValueUserDefined() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Indicator target = (Indicator) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // Clears only the has-flag. The stored boolean keeps its old value, but
                        // getValue reports null from then on.
                        target.deleteValueUserDefined();
                        return;
                    }
                    // A non-Boolean value throws ClassCastException, which the catch below turns
                    // into IllegalStateException.
                    target.setValueUserDefined( ((java.lang.Boolean)value).booleanValue());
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
        // At most one valueUserDefined element is mapped to this single field.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _valueUserDefined
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            // Checks that the element's text is an acceptable boolean value.
            BooleanValidator typeValidator = new BooleanValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _description_method
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_description_method", "description_method", org.exolab.castor.xml.NodeType.Element);
        // Same immutable String handling as outputMask, here for the description_method element.
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                // The cast to Indicator is unguarded here as well.
                Indicator target = (Indicator) object;
                return target.getDescription_method();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Indicator target = (Indicator) object;
                    target.setDescription_method( (java.lang.String) value);
                }
                catch (java.lang.Exception ex) {
                    // Wraps a wrong value type or a failed cast in IllegalStateException.
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Returns null because a String element needs no child object created.
                return null;
            }
        } );
        desc.setHandler(handler);
        // Maps one description_method element at most.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _description_method
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            // Whitespace in the element text is kept as written.
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
    } //-- com.dorvaza.scorecard.xml.IndicatorDescriptor()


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
        // Returns null, so no access mode is given for Indicator.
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
        // Yields the Bsc_leafTypeDescriptor registered in the constructor.
        return super.getExtends();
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
        // Falls back to the parent descriptor's identity whenever the local identity field is
        // null.
        if (identity == null)
            return super.getIdentity();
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
        // Tells Castor which class to instantiate and fill when reading an indicator element.
        return com.dorvaza.scorecard.xml.Indicator.class;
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
        // Returns null unless assigned; the constructor sets neither the prefix nor the URI.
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
        // Also returns null unless assigned.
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
        // The descriptor serves as its own TypeValidator.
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
        // Returns "indicator", as set in the constructor.
        return xmlName;
    } //-- java.lang.String getXMLName() 

}
