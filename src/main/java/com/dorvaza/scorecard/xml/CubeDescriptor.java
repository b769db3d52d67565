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
 * Class CubeDescriptor.
 * 
 * @version $Revision$ $Date$
 */
public class CubeDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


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

    public CubeDescriptor() {
        super();
        // Castor matches and writes the element under this name, and getXMLName returns it;
        // nsPrefix and nsURI are never assigned here, so both stay null and the element carries no
        // namespace.
        xmlName = "cube";
        
        //-- set grouping compositor
        setCompositorAsSequence();
        // These three locals are reused for all six fields, so each field's block must finish
        // wiring its descriptor before the next block reassigns desc; setValidator still reaches
        // the registered descriptor because addFieldDescriptor was given the same object.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;
        //-- initialize attribute descriptors
        
        //-- _id
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_id", "id", org.exolab.castor.xml.NodeType.Attribute);
        // A String attribute is marked immutable so Castor stores the parsed text as a whole value
        // through the setter rather than building and filling an object.
        desc.setImmutable(true);
        // Castor reads and writes the id attribute only through this handler, which forwards to
        // Cube.getId and Cube.setId.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                // This cast is not inside a try, so passing anything but a Cube throws
                // ClassCastException straight to the caller.
                Cube target = (Cube) object;
                return target.getId();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                // Any failure, such as a ClassCastException when value is not a String, is
                // rethrown as IllegalStateException that keeps only the original message text, not
                // its stack trace.
                try {
                    Cube target = (Cube) object;
                    target.setId( (java.lang.String) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // An attribute has no child object to create, so null is returned and the value
                // comes only through setValue.
                return null;
            }
        } );
        desc.setHandler(handler);
        addFieldDescriptor(desc);
        
        //-- validation code for: _id
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            StringValidator typeValidator = new StringValidator();
            // With whitespace set to preserve, attribute text such as " a  b " is kept as written,
            // with no trimming or collapsing; no length or pattern limit is set, so any string
            // passes.
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        // Validation of a Cube reaches this check because the validator is attached to the
        // descriptor object that is already registered.
        desc.setValidator(fieldValidator);
        //-- _label
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_label", "label", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        // Same wiring as for id, bound to getLabel and setLabel.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Cube target = (Cube) object;
                return target.getLabel();
            }
            // Non-String values fail the cast and come out as IllegalStateException.
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Cube target = (Cube) object;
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
            // Label text is also preserved exactly, with no other limits.
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _cubeURL
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_cubeURL", "cubeURL", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        // Same wiring as for id, bound to getCubeURL and setCubeURL.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Cube target = (Cube) object;
                return target.getCubeURL();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Cube target = (Cube) object;
                    target.setCubeURL( (java.lang.String) value);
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
        
        //-- validation code for: _cubeURL
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            // Only string rules apply, so the value is not checked as a URL; any text passes
            // unchanged.
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- _viewURL
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(java.lang.String.class, "_viewURL", "viewURL", org.exolab.castor.xml.NodeType.Attribute);
        desc.setImmutable(true);
        // Same wiring as for id, bound to getViewURL and setViewURL.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Cube target = (Cube) object;
                return target.getViewURL();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Cube target = (Cube) object;
                    target.setViewURL( (java.lang.String) value);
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
        
        //-- validation code for: _viewURL
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
            // As with cubeURL, no URL format is checked and whitespace is kept.
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        //-- initialize element descriptors
        
        //-- _dimensions
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.scorecard.xml.Dimensions.class, "_dimensions", "dimensions", org.exolab.castor.xml.NodeType.Element);
        // Element descriptors are not marked immutable, because the child is a mutable object that
        // the unmarshaller fills in.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Cube target = (Cube) object;
                return target.getDimensions();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Cube target = (Cube) object;
                    target.setDimensions( (com.dorvaza.scorecard.xml.Dimensions) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // When a dimensions child element is read, Castor asks here for an empty
                // Dimensions, fills it from the nested content, then hands it to setValue.
                return new com.dorvaza.scorecard.xml.Dimensions();
            }
        } );
        desc.setHandler(handler);
        // Single-valued, so it maps to the one _dimensions field; setDimensions replaces any
        // earlier value rather than adding to a list.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _dimensions
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
        }
        // No type validator is placed inside this FieldValidator, so it carries only its default
        // settings.
        desc.setValidator(fieldValidator);
        //-- _measures
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.scorecard.xml.Measures.class, "_measures", "measures", org.exolab.castor.xml.NodeType.Element);
        // Same element wiring as for dimensions, bound to getMeasures and setMeasures.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Cube target = (Cube) object;
                return target.getMeasures();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Cube target = (Cube) object;
                    target.setMeasures( (com.dorvaza.scorecard.xml.Measures) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // A fresh Measures is supplied for each measures element the unmarshaller meets.
                return new com.dorvaza.scorecard.xml.Measures();
            }
        } );
        desc.setHandler(handler);
        // Single-valued like dimensions, so a later value replaces an earlier one through
        // setMeasures.
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        
        //-- validation code for: _measures
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
        }
        // As with dimensions, no type validator is attached for measures.
        desc.setValidator(fieldValidator);
    } //-- com.dorvaza.scorecard.xml.CubeDescriptor()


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
        // Returning null leaves the access mode unspecified for this class.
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
        // No parent descriptor is declared, matching Cube, which extends no other generated class.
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
        // identity is never assigned, so this is always null and no field, not even id, is
        // declared as the identity.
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
        // Every handler above casts to Cube, so this binding must stay in step with those casts.
        return com.dorvaza.scorecard.xml.Cube.class;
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
        // Always null because nsPrefix is never set.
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
        // Always null because nsURI is never set.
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
        // The descriptor serves as its own validator, so the field validators set in the
        // constructor are the ones applied when a Cube is validated.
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
        // Always "cube", as set in the constructor.
        return xmlName;
    } //-- java.lang.String getXMLName() 

}
