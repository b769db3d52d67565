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
 * Class Weights_definitionDescriptor.
 * 
 * @version $Revision$ $Date$
 */
public class Weights_definitionDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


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

    public Weights_definitionDescriptor() {
        super();
        // Element name for a Weights_definition. nsPrefix and nsURI are never assigned here, so
        // the prefix and URI getters return null.
        xmlName = "weights_definition";
        
        //-- set grouping compositor
        setCompositorAsSequence();
        // Follows the same build, attach and register pattern as WeightsDescriptor. Under the
        // sequence compositor, the registration order below (key, chooseCase, weights, total,
        // totalPercentage) is the element order.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;
        //-- initialize attribute descriptors
        
        //-- initialize element descriptors
        
        //-- _key
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_key", "key", org.exolab.castor.xml.NodeType.Element);
        // key is a plain String and is marked immutable; its handler's newInstance returns null,
        // so the parsed text is handed whole to setKey.
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Weights_definition target = (Weights_definition) object;
                return target.getKey();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Weights_definition target = (Weights_definition) object;
                    target.setKey( (java.lang.String) value);
                }
                catch (java.lang.Exception ex) {
                    // A wrong value type, such as a non-String, surfaces as IllegalStateException
                    // whose message is only ex.toString(), with no chained cause.
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        desc.setHandler(handler);
        // key is required and gets minOccurs 1 below. It is the only field of weights_definition
        // with either setting: chooseCase, total and totalPercentage have neither, and the weights
        // list has minOccurs 0.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _key
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            // Whitespace is preserved, so leading and trailing spaces in the key stay part of the
            // stored String.
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _chooseCase
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_chooseCase", "chooseCase", org.exolab.castor.xml.NodeType.Element);
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Weights_definition target = (Weights_definition) object;
                return target.getChooseCase();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Weights_definition target = (Weights_definition) object;
                    target.setChooseCase( (java.lang.String) value);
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
        // chooseCase is optional: it has no required flag and no minOccurs, and its value is any
        // String with whitespace kept as read.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _chooseCase
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _weightsList
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.scorecard.xml.Weights.class, "_weightsList", "weights", org.exolab.castor.xml.NodeType.Element);
        // The list field differs from the others: reads produce an array, writes add one item per
        // call, and newInstance builds the child object.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Weights_definition target = (Weights_definition) object;
                // getWeights() returns a new array copied from the list in order. With no entries
                // it is an array of length 0, not null.
                return target.getWeights();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Weights_definition target = (Weights_definition) object;
                    // setValue is called once for each weights element read and appends that
                    // element through addWeights. Three weights elements give a list of three in
                    // document order. The list is not cleared first, so unmarshalling into an
                    // object that already holds entries adds the new ones after them.
                    target.addWeights( (com.dorvaza.scorecard.xml.Weights) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Returns a fresh, empty Weights for each weights element. WeightsDescriptor's
                // handlers fill in its children, and the finished object then arrives in setValue
                // above.
                return new com.dorvaza.scorecard.xml.Weights();
            }
        } );
        desc.setHandler(handler);
        // Marked multivalued, matching a handler that works item by item on set and with a whole
        // array on get.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        
        //-- validation code for: _weightsList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // minOccurs 0 allows an empty list, and no maximum is set. The empty local scope attaches
        // no type validator to the list items.
        fieldValidator.setMinOccurs(0);
        { //-- local scope
        }
        desc.setValidator(fieldValidator);
        //-- _total
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_total", "total", org.exolab.castor.xml.NodeType.Element);
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Weights_definition target = (Weights_definition) object;
                return target.getTotal();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Weights_definition target = (Weights_definition) object;
                    // total is stored as a String. The StringValidator below makes no numeric
                    // check, so text such as a number with spaces is kept exactly as read.
                    target.setTotal( (java.lang.String) value);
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
        // total is optional: there is no setRequired call and no minOccurs.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _total
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _totalPercentage
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_totalPercentage", "totalPercentage", org.exolab.castor.xml.NodeType.Element);
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Weights_definition target = (Weights_definition) object;
                return target.getTotalPercentage();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Weights_definition target = (Weights_definition) object;
                    // totalPercentage is handled the same way as total: it is a String with no
                    // numeric or range check, and it is optional.
                    target.setTotalPercentage( (java.lang.String) value);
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
        
        //-- validation code for: _totalPercentage
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
    } //-- com.dorvaza.scorecard.xml.Weights_definitionDescriptor()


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
        // Returns null because weights_definition extends no other descriptor.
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
        // Weights_definition is the type that every handler above casts its target object to.
        return com.dorvaza.scorecard.xml.Weights_definition.class;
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
        // The descriptor is its own TypeValidator; its checks are the field validators registered
        // in the constructor.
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
        // Returns the name set in the constructor, weights_definition.
        return xmlName;
    } //-- java.lang.String getXMLName() 

}
