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
 * Class Bsc_nodeTypeDescriptor.
 * 
 * @version $Revision$ $Date$
 */
public class Bsc_nodeTypeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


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

    public Bsc_nodeTypeDescriptor() {
        // The descriptor is built entirely in this constructor, so the field descriptors exist as
        // soon as the object is created and every getter below only reads state fixed here. Edits
        // to the mapping of any Bsc_nodeType property belong in this body.
        super();
        // xmlName is the only name field this constructor sets; getXMLName returns it. nsPrefix
        // and nsURI are never assigned, so they stay null.
        xmlName = "bsc_nodeType";
        
        //-- set grouping compositor
        setCompositorAsSequence();
        // These three locals are reused by every field block below, and each block reassigns all
        // three. The validator is attached to desc after addFieldDescriptor has already been
        // called. This works because desc still refers to the same object that was registered.
        // Keep each block's steps together when inserting a new field, or a validator can end up
        // on the wrong descriptor.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;
        //-- initialize attribute descriptors
        
        //-- _id
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_id", "id", org.exolab.castor.xml.NodeType.Attribute);
        // The id value is a String, so the descriptor is flagged immutable. The same flag is set
        // on every String and never on the primitive int or boolean fields.
        desc.setImmutable(true);
        // The anonymous handler adapts the untyped getValue, setValue and newInstance calls made
        // on the descriptor to the typed accessors of Bsc_nodeType. Every field below gets its own
        // handler of the same shape.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                // The cast is not guarded in getValue. Passing an object that is not a
                // Bsc_nodeType raises ClassCastException directly, unlike setValue, which wraps
                // its failures.
                Bsc_nodeType target = (Bsc_nodeType) object;
                return target.getId();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                // Any exception from the cast or from the setter is turned into an
                // IllegalStateException. Only the text of ex.toString() is passed on; the caught
                // exception is not attached as a cause. A value that is not a String ends up here
                // as a ClassCastException message.
                try {
                    Bsc_nodeType target = (Bsc_nodeType) object;
                    target.setId( (java.lang.String) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            // Returns null because the handler never creates a value for a String field. Only the
            // object-typed fields (Rule, Documentation, GroupAggregation and the nested sequence)
            // return a fresh instance from newInstance.
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        desc.setHandler(handler);
        addFieldDescriptor(desc);
        
        //-- validation code for: _id
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            // The id text is checked only as a string, with no length or pattern facet.
            StringValidator typeValidator = new StringValidator();
            // With whitespace "preserve", text is kept exactly as read. For example, " A  1 "
            // keeps its leading, trailing and doubled spaces rather than being trimmed or
            // collapsed.
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _label
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_label", "label", org.exolab.castor.xml.NodeType.Attribute);
        // The label attribute mirrors id: an immutable String attribute read through getLabel and
        // written through setLabel.
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_nodeType target = (Bsc_nodeType) object;
                // May return null when no label is set; what happens to an absent label is left to
                // the marshalling framework.
                return target.getLabel();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_nodeType target = (Bsc_nodeType) object;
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
            // Same preserve-whitespace string check as for id.
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _state
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_state", "state", org.exolab.castor.xml.NodeType.Attribute);
        // state is a primitive int (Integer.TYPE), so its handler has to tell "unset" apart from
        // 0. It does this with hasState and deleteState instead of a null field.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_nodeType target = (Bsc_nodeType) object;
                // When hasState is false, null is returned, so an unset state yields no value at
                // all. For example, a fresh object gives null, while one after setState(0) gives
                // Integer 0.
                if(!target.hasState())
                    return null;
                return new java.lang.Integer(target.getState());
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_nodeType target = (Bsc_nodeType) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        target.deleteState();
                        return;
                    }
                    // The value must be a java.lang.Integer. Any other type, such as a String "3",
                    // throws ClassCastException, which the catch below rewraps.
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
            // No minimum, maximum or total-digits limit is set on this IntegerValidator, so any
            // int passes the range side of validation.
            IntegerValidator typeValidator= new IntegerValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _weight
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_weight", "weight", org.exolab.castor.xml.NodeType.Attribute);
        // weight follows the same optional-primitive pattern as state: hasWeight gates getValue,
        // and null maps to deleteWeight.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_nodeType target = (Bsc_nodeType) object;
                if(!target.hasWeight())
                    return null;
                // Boxes the primitive only after hasWeight confirmed a value exists. A weight of 0
                // that was explicitly set is still returned as Integer 0.
                return new java.lang.Integer(target.getWeight());
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_nodeType target = (Bsc_nodeType) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // Clears the weight instead of setting it to 0, keeping unset and zero
                        // distinct.
                        target.deleteWeight();
                        return;
                    }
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
            // As with state, no bounds are placed on weight here.
            IntegerValidator typeValidator= new IntegerValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- initialize element descriptors
        
        //-- _description
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_description", "description", org.exolab.castor.xml.NodeType.Element);
        // From here on, the descriptors are child elements, not attributes. They are registered in
        // the order the sequence compositor set above expects, so keep these element blocks in
        // their present order when editing.
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_nodeType target = (Bsc_nodeType) object;
                // Returns the description text, or null when none is set. No has-flag is needed
                // because String can already hold null.
                return target.getDescription();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_nodeType target = (Bsc_nodeType) object;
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
        // Marked single-valued, so at most one description element maps onto the one String field.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _description
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _descriptionState
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_descriptionState", "descriptionState", org.exolab.castor.xml.NodeType.Element);
        // descriptionState is a String element, even though a numeric state attribute exists
        // above. The two are separate fields with separate accessors.
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_nodeType target = (Bsc_nodeType) object;
                // Returns whatever setDescriptionState last stored, null if never set.
                return target.getDescriptionState();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_nodeType target = (Bsc_nodeType) object;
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
            // Preserve-whitespace string check, as for description.
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _label_group
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_label_group", "label_group", org.exolab.castor.xml.NodeType.Element);
        // The field is named _label_group and the element label_group, so the underscore is part
        // of the XML name as well.
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_nodeType target = (Bsc_nodeType) object;
                // Plain String pass-through with no has-flag; null means absent.
                return target.getLabel_group();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_nodeType target = (Bsc_nodeType) object;
                    target.setLabel_group( (java.lang.String) value);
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
        
        //-- validation code for: _label_group
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _hasGroups
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_hasGroups", "hasGroups", org.exolab.castor.xml.NodeType.Element);
        // hasGroups is a primitive boolean element, so it uses the same has/delete pattern as the
        // int fields.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_nodeType target = (Bsc_nodeType) object;
                // hasHasGroups reports whether a value was ever set. An unset flag returns null
                // instead of false, so false is only returned when it was explicitly stored.
                if(!target.hasHasGroups())
                    return null;
                // Returns the shared Boolean.TRUE or Boolean.FALSE constants instead of allocating
                // a new Boolean on each call.
                return (target.getHasGroups() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_nodeType target = (Bsc_nodeType) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // A null value clears the flag rather than storing false.
                        target.deleteHasGroups();
                        return;
                    }
                    // Requires a java.lang.Boolean. Any other type fails the cast and is rewrapped
                    // by the catch below.
                    target.setHasGroups( ((java.lang.Boolean)value).booleanValue());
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
        
        //-- validation code for: _hasGroups
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            // BooleanValidator is used with default settings; no extra facet is configured.
            BooleanValidator typeValidator = new BooleanValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _hasIndicators
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Boolean.TYPE, "_hasIndicators", "hasIndicators", org.exolab.castor.xml.NodeType.Element);
        // hasIndicators is handled exactly like hasGroups, with hasHasIndicators and
        // deleteHasIndicators managing the unset state.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_nodeType target = (Bsc_nodeType) object;
                if(!target.hasHasIndicators())
                    return null;
                // For example, after setHasIndicators(true) this returns Boolean.TRUE; on a fresh
                // object it returns null.
                return (target.getHasIndicators() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE);
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_nodeType target = (Bsc_nodeType) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // Clears the flag instead of storing false.
                        target.deleteHasIndicators();
                        return;
                    }
                    target.setHasIndicators( ((java.lang.Boolean)value).booleanValue());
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
        
        //-- validation code for: _hasIndicators
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            BooleanValidator typeValidator = new BooleanValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _percentage
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_percentage", "percentage", org.exolab.castor.xml.NodeType.Element);
        // percentage is an int element with the same optional-primitive handling as state and
        // weight.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_nodeType target = (Bsc_nodeType) object;
                // An unset percentage returns null, while an explicit 0 returns Integer 0.
                if(!target.hasPercentage())
                    return null;
                return new java.lang.Integer(target.getPercentage());
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_nodeType target = (Bsc_nodeType) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // A null value calls deletePercentage, leaving the field unset.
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
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _percentage
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            // No minimum or maximum is configured. A value such as 150 or -5 is not rejected by
            // this validator.
            IntegerValidator typeValidator= new IntegerValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _rule
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.scorecard.xml.Rule.class, "_rule", "rule", org.exolab.castor.xml.NodeType.Element);
        // rule is a complex child element typed as Rule, described by its own class rather than a
        // simple type validator.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_nodeType target = (Bsc_nodeType) object;
                // Returns the held Rule object itself, or null when none is set.
                return target.getRule();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_nodeType target = (Bsc_nodeType) object;
                    // A value that is not a Rule fails the cast and surfaces as
                    // IllegalStateException.
                    target.setRule( (com.dorvaza.scorecard.xml.Rule) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Unlike the String and primitive fields, this returns a new empty Rule. This
                // gives the caller an object to fill with the child element's content before
                // setValue stores it.
                return new com.dorvaza.scorecard.xml.Rule();
            }
        } );
        desc.setHandler(handler);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _rule
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
        }
        // The FieldValidator has no type validator, because the local block above is empty. Checks
        // on the Rule's own content are not configured here.
        desc.setValidator(fieldValidator);
        //-- _documentation
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.scorecard.xml.Documentation.class, "_documentation", "documentation", org.exolab.castor.xml.NodeType.Element);
        // documentation is another single complex child, handled the same way as rule.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_nodeType target = (Bsc_nodeType) object;
                return target.getDocumentation();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_nodeType target = (Bsc_nodeType) object;
                    target.setDocumentation( (com.dorvaza.scorecard.xml.Documentation) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Supplies a fresh Documentation for the caller to populate.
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
        // No type validator is set for documentation, matching rule.
        desc.setValidator(fieldValidator);
        //-- _indicator_selection
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_indicator_selection", "indicator_selection", org.exolab.castor.xml.NodeType.Element);
        // indicator_selection is a plain String element with preserve-whitespace checking, like
        // description.
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_nodeType target = (Bsc_nodeType) object;
                // Returns null when no selection text is set.
                return target.getIndicator_selection();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_nodeType target = (Bsc_nodeType) object;
                    target.setIndicator_selection( (java.lang.String) value);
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
        
        //-- validation code for: _indicator_selection
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _groupAggregation
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.scorecard.xml.GroupAggregation.class, "_groupAggregation", "aggregation", org.exolab.castor.xml.NodeType.Element);
        // The Java field is _groupAggregation, but the XML name is "aggregation". The element is
        // therefore read and written as aggregation, and renaming either side must keep this
        // pairing.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_nodeType target = (Bsc_nodeType) object;
                return target.getGroupAggregation();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_nodeType target = (Bsc_nodeType) object;
                    target.setGroupAggregation( (com.dorvaza.scorecard.xml.GroupAggregation) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Supplies a new GroupAggregation instance to be filled from the aggregation
                // element.
                return new com.dorvaza.scorecard.xml.GroupAggregation();
            }
        } );
        desc.setHandler(handler);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _groupAggregation
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
        }
        // As for the other complex fields, no type validator is set.
        desc.setValidator(fieldValidator);
        //-- _bsc_nodeTypeSequence
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.scorecard.xml.Bsc_nodeTypeSequence.class, "_bsc_nodeTypeSequence", "-error-if-this-is-used-", org.exolab.castor.xml.NodeType.Element);
        // This handler gets and sets the Bsc_nodeTypeSequence that groups further child content of
        // Bsc_nodeType. Its descriptor is flagged as a container below.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_nodeType target = (Bsc_nodeType) object;
                return target.getBsc_nodeTypeSequence();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_nodeType target = (Bsc_nodeType) object;
                    target.setBsc_nodeTypeSequence( (com.dorvaza.scorecard.xml.Bsc_nodeTypeSequence) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // A new Bsc_nodeTypeSequence is created when the content it groups is first met,
                // then stored through setValue.
                return new com.dorvaza.scorecard.xml.Bsc_nodeTypeSequence();
            }
        } );
        desc.setHandler(handler);
        // Marked as a container, so the fields of Bsc_nodeTypeSequence are treated as content of
        // bsc_nodeType itself rather than as a child element with its own name. That is why the
        // XML name given above is never meant to appear in a document.
        desc.setContainer(true);
        // The nested fields are described by an explicitly supplied Bsc_nodeTypeSequenceDescriptor
        // instance. Changing which properties the sequence holds means editing that descriptor,
        // not this constructor.
        desc.setClassDescriptor(new com.dorvaza.scorecard.xml.Bsc_nodeTypeSequenceDescriptor());
        // A single sequence object per Bsc_nodeType; it is not a list.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _bsc_nodeTypeSequence
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
        }
        // The last validator, again with no type validator, closes the field list. The order of
        // registration in this constructor is the order of the descriptors.
        desc.setValidator(fieldValidator);
    } //-- com.dorvaza.scorecard.xml.Bsc_nodeTypeDescriptor()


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
        // Returns null, so no access mode is specified by this descriptor.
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
        // Returns null, so this descriptor declares no parent class descriptor; all fields of
        // Bsc_nodeType are listed directly in the constructor.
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
        // identity is never assigned anywhere in this class, so this always returns null and no
        // field acts as identity.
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
        // Every handler casts its target to Bsc_nodeType, so this class must stay consistent with
        // the casts made in the constructor.
        return com.dorvaza.scorecard.xml.Bsc_nodeType.class;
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
        // nsPrefix is never set, so this returns null.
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
        // nsURI is never set, so this returns null, and no namespace URI is attached to
        // bsc_nodeType.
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
        // Returns the descriptor itself, which compiles because the class is a TypeValidator
        // through its superclass. Whole-object checks therefore use the validation inherited from
        // XMLClassDescriptorImpl.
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
        // Returns "bsc_nodeType", the value assigned at the start of the constructor, and never
        // changes afterwards.
        return xmlName;
    } //-- java.lang.String getXMLName() 

}
