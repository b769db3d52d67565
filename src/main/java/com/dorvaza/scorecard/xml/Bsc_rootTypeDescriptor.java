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
 * Class Bsc_rootTypeDescriptor.
 * 
 * @version $Revision$ $Date$
 */
public class Bsc_rootTypeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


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

    public Bsc_rootTypeDescriptor() {
        super();
        // Only xmlName is assigned in this class; nsPrefix, nsURI and identity keep their default
        // null, which the matching getters below return.
        xmlName = "bsc_rootType";
        
        //-- set grouping compositor
        setCompositorAsSequence();
        // The compositor set just above treats the child elements as a sequence, and the element
        // descriptors below are added in the order description, descriptionState, documentation,
        // config, defaultsValue, mapper, group. These three locals are reused for every field, so
        // each setHandler, addFieldDescriptor and setValidator call acts on whatever desc was last
        // assigned; moving a validation block past the next field's assignment would attach it to
        // the wrong field.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;
        //-- initialize attribute descriptors
        
        //-- _id
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_id", "id", org.exolab.castor.xml.NodeType.Attribute);
        // Marks the value type as immutable, so a changed id is replaced by a new String rather
        // than modified in place.
        desc.setImmutable(true);
        // Handler for the id attribute: the marshaller calls getValue to read the attribute text
        // from a Bsc_rootType, and the unmarshaller calls setValue with the parsed String.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                // The object passed in must be a Bsc_rootType; any other type makes this cast
                // throw ClassCastException, which getValue does not catch.
                Bsc_rootType target = (Bsc_rootType) object;
                return target.getId();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                // Any exception here, such as a ClassCastException when value is not a String,
                // reaches the caller as an IllegalStateException holding only the original
                // exception's toString text.
                try {
                    Bsc_rootType target = (Bsc_rootType) object;
                    target.setId( (java.lang.String) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            // Returns null because a String attribute needs no container object; the unmarshaller
            // hands the converted value straight to setValue.
            public java.lang.Object newInstance( java.lang.Object parent ) {
                return null;
            }
        } );
        desc.setHandler(handler);
        // Because the descriptor was built with NodeType.Attribute, it is registered as an
        // attribute of bsc_rootType, not as a child element.
        addFieldDescriptor(desc);
        
        //-- validation code for: _id
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            // With the XML Schema whitespace rule "preserve", tabs, newlines and runs of spaces in
            // the value are kept as written rather than replaced or collapsed.
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        // Here desc still refers to the id descriptor, so this string validator applies to id.
        desc.setValidator(fieldValidator);
        //-- _label
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_label", "label", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        // Same read and write pattern as the id handler, but bound to getLabel and setLabel.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_rootType target = (Bsc_rootType) object;
                return target.getLabel();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_rootType target = (Bsc_rootType) object;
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
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        // Attaches the preserve-whitespace string validator to the label attribute.
        desc.setValidator(fieldValidator);
        //-- _maxIdGenerator
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_maxIdGenerator", "maxIdGenerator", org.exolab.castor.xml.NodeType.Attribute);
        // maxIdGenerator is declared as primitive int (Integer.TYPE), so the handler must convert
        // between the boxed Integer the framework passes around and the int the bean uses.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_rootType target = (Bsc_rootType) object;
                // When the bean reports no value, returning null lets the marshaller leave the
                // attribute out entirely instead of writing a default 0.
                if(!target.hasMaxIdGenerator())
                    return null;
                // Boxes the int for the framework; for example a stored 42 becomes Integer 42 and
                // is written as maxIdGenerator="42".
                return new java.lang.Integer(target.getMaxIdGenerator());
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_rootType target = (Bsc_rootType) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // Bsc_rootType has no deleteMaxIdGenerator: an absent value leaves the field as it is
                        return;
                    }
                    // The value must be a java.lang.Integer; a Long or a String would fail this
                    // cast and surface as an IllegalStateException from the catch below.
                    target.setMaxIdGenerator( ((java.lang.Integer)value).intValue());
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
        
        //-- validation code for: _maxIdGenerator
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            // No minimum or maximum is set on this validator, so no range bound is applied beyond
            // the int type itself.
            IntegerValidator typeValidator= new IntegerValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _state
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.Integer.TYPE, "_state", "state", org.exolab.castor.xml.NodeType.Attribute);
        // Handler for the optional int attribute state, following the same boxing rules as
        // maxIdGenerator.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_rootType target = (Bsc_rootType) object;
                // If state was never set or was deleted, null is returned and the state attribute
                // is omitted on output.
                if(!target.hasState())
                    return null;
                return new java.lang.Integer(target.getState());
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_rootType target = (Bsc_rootType) object;
                    // if null, use delete method for optional primitives 
                    if (value == null) {
                        // Clearing the value here makes hasState() report false afterwards, so a
                        // later getValue returns null and the attribute is not written.
                        target.deleteState();
                        return;
                    }
                    // Example: an attribute state="3" arrives as Integer 3 and is stored through
                    // setState(3), after which hasState() is true.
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
            // As with maxIdGenerator, the integer validator carries no bounds.
            IntegerValidator typeValidator= new IntegerValidator();
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- initialize element descriptors
        
        //-- _description
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_description", "description", org.exolab.castor.xml.NodeType.Element);
        // description is the first child element; it maps to a String, marked immutable like the
        // attribute strings.
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            // Reads and writes the element's text content through getDescription and
            // setDescription.
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_rootType target = (Bsc_rootType) object;
                return target.getDescription();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_rootType target = (Bsc_rootType) object;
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
        // Single-valued: the element maps to one String, and setValue replaces any previous value
        // instead of appending.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _description
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            // Element text is kept with its whitespace unchanged, the same rule used for the
            // string attributes.
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _descriptionState
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_descriptionState", "descriptionState", org.exolab.castor.xml.NodeType.Element);
        desc.setImmutable(true);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_rootType target = (Bsc_rootType) object;
                return target.getDescriptionState();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_rootType target = (Bsc_rootType) object;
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
        // Attaches the preserve-whitespace string validator to descriptionState.
        desc.setValidator(fieldValidator);
        //-- _documentation
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.scorecard.xml.Documentation.class, "_documentation", "documentation", org.exolab.castor.xml.NodeType.Element);
        // documentation maps to a nested Documentation object instead of a simple value, so it is
        // not marked immutable and its handler creates instances.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_rootType target = (Bsc_rootType) object;
                return target.getDocumentation();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_rootType target = (Bsc_rootType) object;
                    target.setDocumentation( (com.dorvaza.scorecard.xml.Documentation) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Unlike the String handlers, this returns a fresh empty Documentation, which the
                // unmarshaller fills from the child element's content and then passes to setValue.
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
        // No type validator was placed in the empty scope, so this FieldValidator carries only its
        // default occurrence settings for documentation.
        desc.setValidator(fieldValidator);
        //-- _config
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.scorecard.xml.Config.class, "_config", "config", org.exolab.castor.xml.NodeType.Element);
        // config holds a nested Config object; Config extends AnyContentType, and the handler
        // follows the same create, fill, set pattern as documentation.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_rootType target = (Bsc_rootType) object;
                return target.getConfig();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_rootType target = (Bsc_rootType) object;
                    target.setConfig( (com.dorvaza.scorecard.xml.Config) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Supplies the empty Config that the unmarshaller populates before calling
                // setConfig.
                return new com.dorvaza.scorecard.xml.Config();
            }
        } );
        desc.setHandler(handler);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _config
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
        }
        // As with documentation, only the FieldValidator defaults apply to config.
        desc.setValidator(fieldValidator);
        //-- _defaultsValue
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.scorecard.xml.DefaultsValue.class, "_defaultsValue", "defaultsValue", org.exolab.castor.xml.NodeType.Element);
        // defaultsValue is another single nested object, read with getDefaultsValue and set with
        // setDefaultsValue.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_rootType target = (Bsc_rootType) object;
                return target.getDefaultsValue();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_rootType target = (Bsc_rootType) object;
                    target.setDefaultsValue( (com.dorvaza.scorecard.xml.DefaultsValue) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Gives the unmarshaller a new DefaultsValue to fill for each defaultsValue
                // element it reads.
                return new com.dorvaza.scorecard.xml.DefaultsValue();
            }
        } );
        desc.setHandler(handler);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _defaultsValue
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
        }
        desc.setValidator(fieldValidator);
        //-- _mapper
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.scorecard.xml.Mapper.class, "_mapper", "mapper", org.exolab.castor.xml.NodeType.Element);
        // mapper is the last single-valued nested element in the sequence, before the repeating
        // group elements.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_rootType target = (Bsc_rootType) object;
                return target.getMapper();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_rootType target = (Bsc_rootType) object;
                    target.setMapper( (com.dorvaza.scorecard.xml.Mapper) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Returns a new Mapper for the unmarshaller to populate.
                return new com.dorvaza.scorecard.xml.Mapper();
            }
        } );
        desc.setHandler(handler);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _mapper
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
        }
        desc.setValidator(fieldValidator);
        //-- _groupList
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.scorecard.xml.Group.class, "_groupList", "group", org.exolab.castor.xml.NodeType.Element);
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Bsc_rootType target = (Bsc_rootType) object;
                // getValue returns the whole collection from getGroup, so the marshaller writes
                // one group element per entry it holds.
                return target.getGroup();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Bsc_rootType target = (Bsc_rootType) object;
                    // setValue appends rather than replaces: three group elements in the input
                    // lead to three addGroup calls, in document order.
                    target.addGroup( (com.dorvaza.scorecard.xml.Group) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Each group element gets its own new Group instance before its content is read.
                return new com.dorvaza.scorecard.xml.Group();
            }
        } );
        desc.setHandler(handler);
        // Multivalued, so the framework calls setValue once per group element instead of treating
        // a repeat as a replacement.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        
        //-- validation code for: _groupList
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // A minimum of zero lets a bsc_rootType have no group elements at all; no maximum is set,
        // so any number is accepted.
        fieldValidator.setMinOccurs(0);
        { //-- local scope
        }
        desc.setValidator(fieldValidator);
    } //-- com.dorvaza.scorecard.xml.Bsc_rootTypeDescriptor()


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
        // Returns null, so this descriptor declares no access mode of its own.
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
        // Returns null: this descriptor has no parent class descriptor, and every field above is
        // declared directly on it.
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
        // identity is never assigned in this class, so this returns null and bsc_rootType has no
        // identity field.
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
        // Ties this descriptor to Bsc_rootType, the type every handler above casts its target
        // object to.
        return com.dorvaza.scorecard.xml.Bsc_rootType.class;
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
        // nsPrefix is not assigned here, so the type carries no namespace prefix.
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
        // nsURI is not assigned here either, so the type is mapped without a namespace URI.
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
        // The descriptor serves as its own TypeValidator, so validating a Bsc_rootType goes
        // through the field validators registered in the constructor.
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
        // Returns "bsc_rootType", the only name-related field the constructor sets.
        return xmlName;
    } //-- java.lang.String getXMLName() 

}
