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
 * Class DataDescriptor.
 * 
 * @version $Revision$ $Date$
 */
public class DataDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {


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

    public DataDescriptor() {
        // Builds the descriptor Castor uses to map Data objects to the data element. It registers
        // a single dataschema child, followed by any number of dataConcept2 children.
        super();
        // getXMLName returns this value as the element name for Data.
        xmlName = "data";
        
        //-- set grouping compositor
        setCompositorAsSequence();
        // Reused for both fields; each block reassigns them before registering the next
        // descriptor.
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl  desc           = null;
        org.exolab.castor.xml.XMLFieldHandler              handler        = null;
        org.exolab.castor.xml.FieldValidator               fieldValidator = null;
        //-- initialize attribute descriptors
        
        //-- initialize element descriptors
        
        //-- _dataschema
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.scorecard.xml.Dataschema.class, "_dataschema", "dataschema", org.exolab.castor.xml.NodeType.Element);
        // Handler for the single dataschema child, read through getDataschema and written through
        // setDataschema.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Data target = (Data) object;
                return target.getDataschema();
            }
            // A value that is not a Dataschema causes a ClassCastException, which is rethrown as
            // IllegalStateException with only its message text.
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Data target = (Data) object;
                    target.setDataschema( (com.dorvaza.scorecard.xml.Dataschema) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Unlike the String key in DataConcept2Descriptor, dataschema is a complex
                // element. An empty Dataschema is therefore created here for the unmarshaller to
                // fill before setValue stores it.
                return new com.dorvaza.scorecard.xml.Dataschema();
            }
        } );
        desc.setHandler(handler);
        // Single-valued: setValue replaces the field rather than appending to it.
        desc.setMultivalued(false);
        // Registered first, so under the sequence compositor dataschema precedes the dataConcept2
        // elements.
        addFieldDescriptor(desc);
        
        //-- validation code for: _dataschema
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        { //-- local scope
        }
        // No minimum occurrence and no type validator are set for dataschema here, so only the
        // FieldValidator defaults apply.
        desc.setValidator(fieldValidator);
        //-- _dataConcept2List
        desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.scorecard.xml.DataConcept2.class, "_dataConcept2List", "dataConcept2", org.exolab.castor.xml.NodeType.Element);
        // Handler for the repeated dataConcept2 children.
        handler = (new org.exolab.castor.xml.XMLFieldHandler() {
            public java.lang.Object getValue( java.lang.Object object ) 
                throws IllegalStateException
            {
                Data target = (Data) object;
                return target.getDataConcept2();
            }
            public void setValue( java.lang.Object object, java.lang.Object value) 
                throws IllegalStateException, IllegalArgumentException
            {
                try {
                    Data target = (Data) object;
                    // Called once per dataConcept2 element, appending each in document order. For
                    // two elements, addDataConcept2 runs twice.
                    target.addDataConcept2( (com.dorvaza.scorecard.xml.DataConcept2) value);
                }
                catch (java.lang.Exception ex) {
                    throw new IllegalStateException(ex.toString());
                }
            }
            public java.lang.Object newInstance( java.lang.Object parent ) {
                // Each dataConcept2 element gets a fresh DataConcept2, which
                // DataConcept2Descriptor then fills with its key, state and dataConcept1 children.
                return new com.dorvaza.scorecard.xml.DataConcept2();
            }
        } );
        desc.setHandler(handler);
        // Collection field, so setValue is invoked once per element instead of once with a list.
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        
        //-- validation code for: _dataConcept2List
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // Zero dataConcept2 elements are allowed, so a data element may hold only its dataschema.
        fieldValidator.setMinOccurs(0);
        { //-- local scope
        }
        desc.setValidator(fieldValidator);
    } //-- com.dorvaza.scorecard.xml.DataDescriptor()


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
        // Returns null: no access mode is given for Data.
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
        // Returns null, so Data has no parent descriptor to inherit fields from.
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
        // identity is private and never assigned in this class, so this returns null.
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
        // The class Castor instantiates for a data element; it matches the Data casts in the
        // handlers.
        return com.dorvaza.scorecard.xml.Data.class;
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
        // Returns nsPrefix, which this class never assigns, so the result is null.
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
        // Returns nsURI, which this class never assigns, so the result is null.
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
        // Returns the descriptor itself, so validating a Data checks the field validators set up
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
        // Returns "data", the name set in the constructor.
        return xmlName;
    } //-- java.lang.String getXMLName() 

}
