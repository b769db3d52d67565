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

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.xml.sax.ContentHandler;

/**
 * Class Dataschema.
 * 
 * @version $Revision$ $Date$
 */
public class Dataschema implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _members1
     */
    private com.dorvaza.scorecard.xml.Members1 _members1;

    /**
     * Field _members2
     */
    private com.dorvaza.scorecard.xml.Members2 _members2;

    /**
     * Field _selection
     */
    private java.lang.String _selection;


      //----------------/
     //- Constructors -/
    //----------------/

    public Dataschema() {
        // All three fields start as null. Each one stays null until a setter runs or unmarshalling
        // supplies the element.
        super();
    } //-- com.dorvaza.scorecard.xml.Dataschema()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Returns the value of field 'members1'.
     * 
     * @return Members1
     * @return the value of field 'members1'.
     */
    public com.dorvaza.scorecard.xml.Members1 getMembers1()
    {
        return this._members1;
    } //-- com.dorvaza.scorecard.xml.Members1 getMembers1() 

    /**
     * Returns the value of field 'members2'.
     * 
     * @return Members2
     * @return the value of field 'members2'.
     */
    public com.dorvaza.scorecard.xml.Members2 getMembers2()
    {
        return this._members2;
    } //-- com.dorvaza.scorecard.xml.Members2 getMembers2() 

    /**
     * Returns the value of field 'selection'.
     * 
     * @return String
     * @return the value of field 'selection'.
     */
    public java.lang.String getSelection()
    {
        return this._selection;
    } //-- java.lang.String getSelection() 

    /**
     * Method isValid
     * 
     * 
     * 
     * @return boolean
     */
    public boolean isValid()
    {
        // Only ValidationException is turned into false. Any other exception thrown during
        // validation still propagates, and the reason for a false result is not kept.
        try {
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    } //-- boolean isValid() 

    /**
     * Method marshal
     * 
     * 
     * 
     * @param out
     */
    public void marshal(java.io.Writer out)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        // The element name and child order come from DataschemaDescriptor, which writes members1,
        // members2 and then selection.
        Marshaller.marshal(this, out);
    } //-- void marshal(java.io.Writer) 

    /**
     * Method marshal
     * 
     * 
     * 
     * @param handler
     */
    public void marshal(org.xml.sax.ContentHandler handler)
        throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        
        Marshaller.marshal(this, handler);
    } //-- void marshal(org.xml.sax.ContentHandler) 

    /**
     * Sets the value of field 'members1'.
     * 
     * @param members1 the value of field 'members1'.
     */
    public void setMembers1(com.dorvaza.scorecard.xml.Members1 members1)
    {
        // Null is accepted and clears the field. A null child is then left out when marshalling.
        this._members1 = members1;
    } //-- void setMembers1(com.dorvaza.scorecard.xml.Members1) 

    /**
     * Sets the value of field 'members2'.
     * 
     * @param members2 the value of field 'members2'.
     */
    public void setMembers2(com.dorvaza.scorecard.xml.Members2 members2)
    {
        this._members2 = members2;
    } //-- void setMembers2(com.dorvaza.scorecard.xml.Members2) 

    /**
     * Sets the value of field 'selection'.
     * 
     * @param selection the value of field 'selection'.
     */
    public void setSelection(java.lang.String selection)
    {
        // Null is accepted. The selection string is stored exactly as given.
        this._selection = selection;
    } //-- void setSelection(java.lang.String) 

    /**
     * Method unmarshal
     * 
     * 
     * 
     * @param reader
     * @return Object
     */
    public static java.lang.Object unmarshal(java.io.Reader reader)
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        // The result is cast to Dataschema but declared as Object, so callers still have to cast
        // it.
        return (com.dorvaza.scorecard.xml.Dataschema) Unmarshaller.unmarshal(com.dorvaza.scorecard.xml.Dataschema.class, reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    /**
     * Method validate
     * 
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // A new Validator on each call checks this object against the rules in
        // DataschemaDescriptor.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
