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
 * Class ParameterType.
 * 
 * @version $Revision$ $Date$
 */
public class ParameterType implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _userDefined
     */
    private boolean _userDefined;

    /**
     * keeps track of state for field: _userDefined
     */
    private boolean _has_userDefined;

    /**
     * Field _scope
     */
    private com.dorvaza.scorecard.xml.Scope _scope;


      //----------------/
     //- Constructors -/
    //----------------/

    public ParameterType() {
        super();
    } //-- com.dorvaza.scorecard.xml.ParameterType()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method deleteUserDefined
     * 
     */
    public void deleteUserDefined()
    {
        // Clears only the flag. _userDefined keeps its last value, so getUserDefined still returns
        // it, but the field now counts as absent and the required check fails.
        this._has_userDefined= false;
    } //-- void deleteUserDefined() 

    /**
     * Returns the value of field 'scope'.
     * 
     * @return Scope
     * @return the value of field 'scope'.
     */
    public com.dorvaza.scorecard.xml.Scope getScope()
    {
        return this._scope;
    } //-- com.dorvaza.scorecard.xml.Scope getScope() 

    /**
     * Returns the value of field 'userDefined'.
     * 
     * @return boolean
     * @return the value of field 'userDefined'.
     */
    public boolean getUserDefined()
    {
        // Returns false both when the field is false and when it was never set; check
        // hasUserDefined to tell the two apart.
        return this._userDefined;
    } //-- boolean getUserDefined() 

    /**
     * Method hasUserDefined
     * 
     * 
     * 
     * @return boolean
     */
    public boolean hasUserDefined()
    {
        return this._has_userDefined;
    } //-- boolean hasUserDefined() 

    /**
     * Method isValid
     * 
     * 
     * 
     * @return boolean
     */
    public boolean isValid()
    {
        // Reports only pass or fail, and the ValidationException message is dropped.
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
     * Sets the value of field 'scope'.
     * 
     * @param scope the value of field 'scope'.
     */
    public void setScope(com.dorvaza.scorecard.xml.Scope scope)
    {
        // Null is accepted here, but scope is required by the descriptor, so validate fails while
        // it is null.
        this._scope = scope;
    } //-- void setScope(com.dorvaza.scorecard.xml.Scope) 

    /**
     * Sets the value of field 'userDefined'.
     * 
     * @param userDefined the value of field 'userDefined'.
     */
    public void setUserDefined(boolean userDefined)
    {
        this._userDefined = userDefined;
        // The flag is set even when the value is false, so an explicit false counts as present.
        this._has_userDefined = true;
    } //-- void setUserDefined(boolean) 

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
        // The static return type is Object, so callers must cast the result to ParameterType.
        return (com.dorvaza.scorecard.xml.ParameterType) Unmarshaller.unmarshal(com.dorvaza.scorecard.xml.ParameterType.class, reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    /**
     * Method validate
     * 
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // A new Validator is built on every call; it enforces that both userDefined and scope are
        // present.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
