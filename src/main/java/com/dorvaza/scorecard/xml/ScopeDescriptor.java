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
 * Class ScopeDescriptor.
 * 
 * @version $Revision$ $Date$
 */
public class ScopeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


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

    public ScopeDescriptor() {
        // Builds one field descriptor per element of Scope, in the order concept1, concept2,
        // constant, and registers each with addFieldDescriptor. Because the compositor is set as a
        // sequence, that registration order is the element order the XML must follow.
        super();
        // The element name that getXMLName reports; the rest of this class does not reassign it.
        xmlName = "scope";
        
        //-- set grouping compositor
        setCompositorAsSequence();
        // These three locals are reused for every field. Each block below reassigns desc, handler
        // and fieldValidator before using them, so no field's settings carry over into the next.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;
        //-- initialize attribute descriptors
        
        //-- initialize element descriptors
        
        //-- _concept1
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_concept1", "concept1", org.exolab.castor.xml.NodeType.Element);
        // The handler connects Castor to Scope's accessors. Castor reads the value through
        // getValue and writes a parsed value through setValue.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Scope target = (Scope) object;
                // When concept1 has never been set, or deleteConcept1 has cleared it, the handler
                // returns null instead of false. A default false is therefore never written as if
                // it were real data.
                if(!target.hasConcept1())
                    return null;
                // Boxes the primitive into one of the two shared Boolean constants.
                return (target.getConcept1() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Scope target = (Scope) object;
                    // ignore null values for non optional primitives
                    if (value == null) return;
                    
                    // A value that is not a Boolean throws ClassCastException here, which the
                    // catch below turns into an IllegalStateException.
                    target.setConcept1( ((java.lang.Boolean)value).booleanValue());
                }
                catch (java.lang.Exception ex) {
                    // Only the text of the original exception survives; its type and stack trace
                    // are lost.
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Returns null because the field holds a primitive, so there is no child object to
                // create.
                return null;
            }
        } );
        desc.setHandler(handler);
        // Required, together with minOccurs 1 below. Since getValue yields null when unset, a
        // Scope whose setConcept1 was never called counts as missing concept1 when validated.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _concept1
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // At least one occurrence is needed; the descriptor is also single-valued, so exactly one
        // is expected.
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            // Checks that the value is a boolean; no further range applies.
            BooleanValidator typeValidator = new BooleanValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _concept2
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_concept2", "concept2", org.exolab.castor.xml.NodeType.Element);
        // Mirrors the concept1 handler, but uses hasConcept2, getConcept2 and setConcept2.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Scope target = (Scope) object;
                // Null here means concept2 is unset, not that it is false.
                if(!target.hasConcept2())
                    return null;
                return (target.getConcept2() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Scope target = (Scope) object;
                    // ignore null values for non optional primitives
                    if (value == null) return;
                    
                    // A null value returns early above, so an incoming null leaves the current
                    // concept2 value and flag as they were.
                    target.setConcept2( ((java.lang.Boolean)value).booleanValue());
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
        // Required like concept1, so a Scope lacking either concept fails isValid.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _concept2
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // Same occurrence rule as concept1.
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            BooleanValidator typeValidator = new BooleanValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _constant
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Double.TYPE, "_constant", "constant", org.exolab.castor.xml.NodeType.Element);
        // Unlike the two concept fields, constant is optional. This shows in both setValue and the
        // validator.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Scope target = (Scope) object;
                if(!target.hasConstant())
                    return null;
                // Allocates a new Double on each read.
                return new java.lang.Double(target.getConstant());
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Scope target = (Scope) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // A null value clears the has-flag through deleteConstant, so constant
                        // reads as absent from then on. The concept handlers instead ignore null
                        // and keep their old value.
                        target.deleteConstant();
                        return;
                    }
                    // For example, an element holding 2.5 arrives as a Double and is stored as 2.5
                    // with hasConstant becoming true.
                    target.setConstant( ((java.lang.Double)value).doubleValue());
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
        // No setRequired call is made here, and the validator below sets no minimum occurrence, so
        // constant may be left out.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _constant
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            // Only the type is checked; no bounds are set on the DoubleValidator.
            DoubleValidator typeValidator = new DoubleValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
    } //-- com.dorvaza.scorecard.xml.ScopeDescriptor()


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
        // Scope has no parent descriptor. RuleDescriptor differs: it delegates to super after
        // setExtendsWithoutFlatten.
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
        // identity is not assigned anywhere in this class, so this returns null.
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
        // Ties this descriptor to Scope. Unmarshalling the "scope" element therefore yields Scope
        // instances.
        return com.dorvaza.scorecard.xml.Scope.class;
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
        // nsPrefix is never assigned here, so the prefix is null.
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
        // nsURI is likewise never assigned, so the element carries no namespace.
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
        // The descriptor is its own TypeValidator, so validating a Scope goes through the field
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
        // Returns "scope" as set in the constructor.
        return xmlName;
    } //-- java.lang.String getXMLName() 

}
