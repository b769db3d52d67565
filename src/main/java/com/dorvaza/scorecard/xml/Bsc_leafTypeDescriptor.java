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
 * Class Bsc_leafTypeDescriptor.
 * 
 * @version $Revision$ $Date$
 */
public class Bsc_leafTypeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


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

    public Bsc_leafTypeDescriptor() {
        // The superclass constructor runs first, then the XML name is fixed to bsc_leafType.
        // getXMLName returns this value, so Castor reads and writes Bsc_leafType objects as
        // bsc_leafType elements.
        super();
        xmlName = "bsc_leafType";
        
        //-- set grouping compositor
        setCompositorAsSequence();
        // These three locals are reused by every field block below. Each block builds a new
        // descriptor, attaches a fresh handler, registers the descriptor, then gives it a fresh
        // validator. A block must finish with desc before the next block reassigns it. When
        // marshalling, Castor emits child elements in the order their descriptors are added, so
        // the order of the element blocks matters.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;
        //-- initialize attribute descriptors
        
        //-- _id
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_id", "id", org.exolab.castor.xml.NodeType.Attribute);
        // The String-typed fields are flagged immutable, here and in each String block below. The
        // int fields (state, weight, percentage, filter) and the nested-object fields
        // (documentation, method, source, data, aggregation) are not.
        desc.setImmutable(true);
        // Each field gets its own anonymous handler, and Castor calls it with the Bsc_leafType
        // being processed as object. It calls getValue when writing XML, setValue when reading it,
        // and newInstance when it needs a new value object for the field.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                // The cast relies on getJavaClass naming Bsc_leafType as the described class. Any
                // other object throws ClassCastException here, and getValue does not catch it.
                Bsc_leafType target = (Bsc_leafType) object;
                // A null id returned here means the id attribute is absent when the object is
                // written out.
                return target.getId();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                // Any failure in the cast or the setter is rethrown as IllegalStateException, for
                // example a value that is not a String. The new exception carries only the
                // original exception's toString text, not the exception itself as its cause.
                try {
                    Bsc_leafType target = (Bsc_leafType) object;
                    target.setId( (java.lang.String) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            // Returns null because a text attribute needs no factory object. Only the five
            // nested-object element fields (documentation, method, source, data, aggregation)
            // return a new instance from newInstance.
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        // The handler is attached before addFieldDescriptor registers desc as the attribute named
        // id. Castor reaches the object's id only through this handler.
        desc.setHandler(handler);
        addFieldDescriptor(desc);
        
        //-- validation code for: _id
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            // The whiteSpace facet value "preserve" leaves the text as read. An id of " a1 " keeps
            // its leading and trailing spaces instead of being trimmed or collapsed.
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        // The validator is attached to the same desc object that was registered just above. It is
        // what checks the id value when a Bsc_leafType is validated.
        desc.setValidator(fieldValidator);
        //-- _label
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_label", "label", org.exolab.castor.xml.NodeType.Attribute);
        // This block repeats the id pattern for the String attribute named label, which is read
        // through getLabel and written through setLabel.
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_leafType target = (Bsc_leafType) object;
                // The label is handed out as stored; a null label leaves the label attribute out
                // of the output.
                return target.getLabel();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_leafType target = (Bsc_leafType) object;
                    // A null value goes straight to setLabel. The String fields have no delete
                    // method, so a null string itself stands for an absent value.
                    target.setLabel( (java.lang.String) value);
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
        addFieldDescriptor(desc);
        
        //-- validation code for: _label
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            // The label keeps its text exactly as read, by the same preserve rule as id. A label
            // such as "Sales  Q1" keeps its double space.
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _state
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_state", "state", org.exolab.castor.xml.NodeType.Attribute);
        // The state attribute maps to a primitive int, which cannot hold null. The handler
        // therefore tracks presence through hasState and deleteState rather than through the field
        // value.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_leafType target = (Bsc_leafType) object;
                // When no state has been set, null is returned so that no state attribute is
                // written. Returning getState() regardless would write state="0" for an object
                // whose state was never set.
                if(!target.hasState())
                    return null;
                // The int is boxed because getValue must return an Object; a state of 3 comes back
                // as Integer 3.
                return new java.lang.Integer(target.getState());
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    // The cast to Bsc_leafType and the later cast to Integer both sit inside the
                    // try, so either failure surfaces as IllegalStateException.
                    Bsc_leafType target = (Bsc_leafType) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // A null value clears the state, so hasState reports false afterwards and
                        // the next write leaves the attribute out. The early return skips the
                        // Integer cast, which would otherwise fail on null.
                        target.deleteState();
                        return;
                    }
                    // The value must be an Integer. An Integer 7 stores 7 and marks state as
                    // present, while any other type throws ClassCastException, which the catch
                    // turns into IllegalStateException.
                    target.setState( ((java.lang.Integer)value).intValue());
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
        addFieldDescriptor(desc);
        
        //-- validation code for: _state
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            // The IntegerValidator has no minimum or maximum set, so it checks only that the value
            // is an int. Negative and zero states pass.
            IntegerValidator typeValidator= new IntegerValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _weight
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_weight", "weight", org.exolab.castor.xml.NodeType.Attribute);
        // The weight attribute follows the same optional-int pattern as state, using hasWeight,
        // getWeight, setWeight and deleteWeight.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_leafType target = (Bsc_leafType) object;
                // Presence is decided by hasWeight, not by the value. A weight explicitly set to 0
                // is still written as weight="0", while an unset weight writes nothing.
                if(!target.hasWeight())
                    return null;
                return new java.lang.Integer(target.getWeight());
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_leafType target = (Bsc_leafType) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // deleteWeight clears presence, so the result differs from setWeight(0):
                        // after this call, hasWeight is false and the attribute disappears on
                        // output.
                        target.deleteWeight();
                        return;
                    }
                    // Unboxes the Integer; an Integer 25 stores 25 and marks the weight as
                    // present.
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
        addFieldDescriptor(desc);
        
        //-- validation code for: _weight
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            // No range is set on the weight validator, so any int value passes validation,
            // including 0 and negative values.
            IntegerValidator typeValidator= new IntegerValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- initialize element descriptors
        
        //-- _label_indicator
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_label_indicator", "label_indicator", org.exolab.castor.xml.NodeType.Element);
        // From here the descriptors map child elements of bsc_leafType rather than attributes.
        // label_indicator is a single String element, flagged immutable like the String attributes
        // above.
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_leafType target = (Bsc_leafType) object;
                // A null result means no label_indicator element is written for this object.
                return target.getLabel_indicator();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_leafType target = (Bsc_leafType) object;
                    // The element's text arrives as a String; a non-String value fails the cast
                    // and is reported as IllegalStateException.
                    target.setLabel_indicator( (java.lang.String) value);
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
        // setMultivalued(false) marks the field as holding one value, not a collection, and every
        // element field in this descriptor is set the same way.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _label_indicator
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            // Element text keeps its whitespace by the same preserve rule, so line breaks inside a
            // label_indicator element stay in the stored string.
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _description
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_description", "description", org.exolab.castor.xml.NodeType.Element);
        // The description element is a single String element mapped through getDescription and
        // setDescription, with the same null and error handling as label_indicator.
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_leafType target = (Bsc_leafType) object;
                return target.getDescription();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_leafType target = (Bsc_leafType) object;
                    // Any String, including an empty one, is stored as given; only a null value
                    // leaves the description unset.
                    target.setDescription( (java.lang.String) value);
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
        
        //-- validation code for: _description
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            // Whitespace in the description text is kept as read, so indentation and line breaks
            // survive a read and write cycle.
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _descriptionState
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_descriptionState", "descriptionState", org.exolab.castor.xml.NodeType.Element);
        // descriptionState is mapped as a String element, not an int like the state attribute. Its
        // text is therefore kept as read, with no numeric check.
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_leafType target = (Bsc_leafType) object;
                return target.getDescriptionState();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_leafType target = (Bsc_leafType) object;
                    // The text is stored unparsed, so a value like " 2 " stays a string with
                    // spaces.
                    target.setDescriptionState( (java.lang.String) value);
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
        
        //-- validation code for: _descriptionState
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _visualization
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_visualization", "visualization", org.exolab.castor.xml.NodeType.Element);
        // The visualization element is a single String element; the handler passes the text
        // straight to setVisualization.
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_leafType target = (Bsc_leafType) object;
                return target.getVisualization();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_leafType target = (Bsc_leafType) object;
                    target.setVisualization( (java.lang.String) value);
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
        
        //-- validation code for: _visualization
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            // A visualization value gets no format or length check here, only the preserve
            // whitespace rule.
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _percentage
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_percentage", "percentage", org.exolab.castor.xml.NodeType.Element);
        // percentage is the first int element, using the same has/delete pattern as the int
        // attributes. Because it is an element, an unset percentage omits the whole percentage
        // child element.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_leafType target = (Bsc_leafType) object;
                // hasPercentage decides output: after setPercentage(0) the element is written with
                // 0, and after deletePercentage it is not written at all.
                if(!target.hasPercentage())
                    return null;
                return new java.lang.Integer(target.getPercentage());
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_leafType target = (Bsc_leafType) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // A null value clears the percentage and returns before the Integer cast,
                        // which would fail on null.
                        target.deletePercentage();
                        return;
                    }
                    // Unboxes the Integer; a value of 80 stores 80 and marks the percentage as
                    // present.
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
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _percentage
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            // No bounds are set on this validator, so any int passes, including values above 100
            // or below 0.
            IntegerValidator typeValidator= new IntegerValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _documentation
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.scorecard.xml.Documentation.class, "_documentation", "documentation", org.exolab.castor.xml.NodeType.Element);
        // documentation is a nested Documentation object rather than text. The handler passes the
        // object reference in and out without conversion.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_leafType target = (Bsc_leafType) object;
                // A null Documentation means no documentation element is written.
                return target.getDocumentation();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_leafType target = (Bsc_leafType) object;
                    target.setDocumentation( (com.dorvaza.scorecard.xml.Documentation) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Unlike the text fields, this newInstance returns a new empty Documentation.
                // Castor fills it from the child element's content and then passes it to setValue.
                return new com.dorvaza.scorecard.xml.Documentation();
            }
        } );
        desc.setHandler(handler);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _documentation
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
        }
        // This FieldValidator has no type validator, because the local scope above is empty. For
        // this field it applies only the occurrence rules, and no minimum is set, so documentation
        // may be absent.
        desc.setValidator(fieldValidator);
        //-- _concept1
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_concept1", "concept1", org.exolab.castor.xml.NodeType.Element);
        // concept1 is a single String element with the same handler shape as the other String
        // elements.
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_leafType target = (Bsc_leafType) object;
                return target.getConcept1();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_leafType target = (Bsc_leafType) object;
                    // Stores the concept1 text as given, with no parsing or trimming.
                    target.setConcept1( (java.lang.String) value);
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
        
        //-- validation code for: _concept1
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            // The preserve rule keeps concept1 text exactly as read.
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _concept2
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_concept2", "concept2", org.exolab.castor.xml.NodeType.Element);
        // concept2 mirrors concept1, mapped through getConcept2 and setConcept2.
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_leafType target = (Bsc_leafType) object;
                return target.getConcept2();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_leafType target = (Bsc_leafType) object;
                    // Stores the concept2 text unchanged.
                    target.setConcept2( (java.lang.String) value);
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
        
        //-- validation code for: _concept2
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            // concept2 text keeps its whitespace by the preserve rule.
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _filter
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_filter", "filter", org.exolab.castor.xml.NodeType.Element);
        // filter is an optional int element: hasFilter gates output, and deleteFilter handles a
        // null input.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_leafType target = (Bsc_leafType) object;
                // An unset filter returns null and writes no filter element; a filter set to 0 is
                // written as 0.
                if(!target.hasFilter())
                    return null;
                return new java.lang.Integer(target.getFilter());
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_leafType target = (Bsc_leafType) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // A null value clears the filter, so hasFilter turns false, and returns
                        // before the cast.
                        target.deleteFilter();
                        return;
                    }
                    // Unboxes the Integer into the primitive filter field and marks it present.
                    target.setFilter( ((java.lang.Integer)value).intValue());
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
        
        //-- validation code for: _filter
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            // No bounds are set, so any int is an accepted filter value.
            IntegerValidator typeValidator= new IntegerValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _group_indicator_filter
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_group_indicator_filter", "group_indicator_filter", org.exolab.castor.xml.NodeType.Element);
        // group_indicator_filter is a single String element handled like the other String
        // elements.
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_leafType target = (Bsc_leafType) object;
                return target.getGroup_indicator_filter();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_leafType target = (Bsc_leafType) object;
                    // The text is stored as is; the String cast fails with IllegalStateException
                    // for any other type.
                    target.setGroup_indicator_filter( (java.lang.String) value);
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
        
        //-- validation code for: _group_indicator_filter
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _indicator_filter
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_indicator_filter", "indicator_filter", org.exolab.castor.xml.NodeType.Element);
        // indicator_filter is a single String element with the same handling as
        // group_indicator_filter.
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_leafType target = (Bsc_leafType) object;
                return target.getIndicator_filter();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_leafType target = (Bsc_leafType) object;
                    // Stores the indicator_filter text unchanged.
                    target.setIndicator_filter( (java.lang.String) value);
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
        
        //-- validation code for: _indicator_filter
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _method
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.scorecard.xml.Method.class, "_method", "method", org.exolab.castor.xml.NodeType.Element);
        // method is a nested Method object and the only field in this descriptor marked as
        // required.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_leafType target = (Bsc_leafType) object;
                return target.getMethod();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_leafType target = (Bsc_leafType) object;
                    // The value must be a Method instance, normally the one newInstance created
                    // and Castor then filled.
                    target.setMethod( (com.dorvaza.scorecard.xml.Method) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Returns a new empty Method for Castor to populate from the method child element.
                return new com.dorvaza.scorecard.xml.Method();
            }
        } );
        desc.setHandler(handler);
        // Of all the fields here, only method is marked required, so a Bsc_leafType without a
        // method fails validation.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _method
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // A minimum of one occurrence, together with setMultivalued(false), means exactly one
        // method element is expected.
        fieldValidator.setMinOccurs(1);
        { //-- local scope
        }
        desc.setValidator(fieldValidator);
        //-- _source
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.scorecard.xml.Source.class, "_source", "source", org.exolab.castor.xml.NodeType.Element);
        // source is an optional nested Source object. It is not marked required and gets no
        // minimum, so its absence passes validation.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_leafType target = (Bsc_leafType) object;
                return target.getSource();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_leafType target = (Bsc_leafType) object;
                    target.setSource( (com.dorvaza.scorecard.xml.Source) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Supplies a new Source for Castor to fill when a source element is read.
                return new com.dorvaza.scorecard.xml.Source();
            }
        } );
        desc.setHandler(handler);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _source
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
        }
        desc.setValidator(fieldValidator);
        //-- _data
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.scorecard.xml.Data.class, "_data", "data", org.exolab.castor.xml.NodeType.Element);
        // data is an optional nested Data object with the same handling as source.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_leafType target = (Bsc_leafType) object;
                return target.getData();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_leafType target = (Bsc_leafType) object;
                    target.setData( (com.dorvaza.scorecard.xml.Data) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Supplies a new Data for Castor to fill when a data element is read.
                return new com.dorvaza.scorecard.xml.Data();
            }
        } );
        desc.setHandler(handler);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _data
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
        }
        desc.setValidator(fieldValidator);
        //-- _aggregation
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.scorecard.xml.Aggregation.class, "_aggregation", "aggregation", org.exolab.castor.xml.NodeType.Element);
        // aggregation is an optional nested Aggregation object with the same handling as source
        // and data.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_leafType target = (Bsc_leafType) object;
                return target.getAggregation();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_leafType target = (Bsc_leafType) object;
                    target.setAggregation( (com.dorvaza.scorecard.xml.Aggregation) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Supplies a new Aggregation for Castor to fill when an aggregation element is
                // read.
                return new com.dorvaza.scorecard.xml.Aggregation();
            }
        } );
        desc.setHandler(handler);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _aggregation
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
        }
        desc.setValidator(fieldValidator);
        //-- _buttonOpenInitiative
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_buttonOpenInitiative", "buttonOpenInitiative", org.exolab.castor.xml.NodeType.Element);
        // buttonOpenInitiative is a single String element handled like the other String elements.
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_leafType target = (Bsc_leafType) object;
                return target.getButtonOpenInitiative();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_leafType target = (Bsc_leafType) object;
                    // Stores the buttonOpenInitiative text exactly as read.
                    target.setButtonOpenInitiative( (java.lang.String) value);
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
        
        //-- validation code for: _buttonOpenInitiative
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _buttonOpenView
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_buttonOpenView", "buttonOpenView", org.exolab.castor.xml.NodeType.Element);
        // buttonOpenView is the last descriptor added, so it is the last child element when a
        // bsc_leafType is written.
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_leafType target = (Bsc_leafType) object;
                return target.getButtonOpenView();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_leafType target = (Bsc_leafType) object;
                    // Stores the buttonOpenView text unchanged; a null value leaves the field
                    // unset.
                    target.setButtonOpenView( (java.lang.String) value);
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
        
        //-- validation code for: _buttonOpenView
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        // This last validator attachment completes the descriptor. In total the constructor
        // registers four attribute descriptors and sixteen element descriptors.
        desc.setValidator(fieldValidator);
    } //-- com.dorvaza.scorecard.xml.Bsc_leafTypeDescriptor()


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
        // Returns null, so no access mode is declared for Bsc_leafType.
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
        // Returns null, so no parent descriptor is declared and every field of Bsc_leafType comes
        // from the constructor above.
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
        // identity is a private field that nothing in this class assigns, so this always returns
        // null and Bsc_leafType has no identity field.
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
        // This is the class every handler casts its object to. Castor uses it to pair this
        // descriptor with Bsc_leafType instances.
        return com.dorvaza.scorecard.xml.Bsc_leafType.class;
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
        // nsPrefix is never assigned in this class, so this always returns null and no namespace
        // prefix is used.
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
        // nsURI is never assigned in this class, so this returns null and bsc_leafType is treated
        // as having no namespace.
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
        // The descriptor returns itself as the type validator, so validating a Bsc_leafType goes
        // through this descriptor and the field validators registered in the constructor.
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
        // Returns the bsc_leafType name set in the constructor.
        return xmlName;
    } //-- java.lang.String getXMLName() 

}
