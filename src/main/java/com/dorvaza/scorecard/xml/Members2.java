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
import java.util.ArrayList;
import java.util.Enumeration;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.xml.sax.ContentHandler;

/**
 * Class Members2.
 * 
 * @version $Revision$ $Date$
 */
public class Members2 implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _member2List
     */
    private java.util.ArrayList _member2List;


      //----------------/
     //- Constructors -/
    //----------------/

    public Members2() {
        super();
        // The list is created here and never replaced, so it is never null. A document with no
        // member2 elements leaves it empty.
        _member2List = new ArrayList();
    } //-- com.dorvaza.scorecard.xml.Members2()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addMember2
     * 
     * 
     * 
     * @param vMember2
     */
    public void addMember2(com.dorvaza.scorecard.xml.Member2 vMember2)
        throws java.lang.IndexOutOfBoundsException
    {
        // ArrayList accepts both null and duplicate entries, and this method adds either one
        // without checking.
        _member2List.add(vMember2);
    } //-- void addMember2(com.dorvaza.scorecard.xml.Member2) 

    /**
     * Method addMember2
     * 
     * 
     * 
     * @param index
     * @param vMember2
     */
    public void addMember2(int index, com.dorvaza.scorecard.xml.Member2 vMember2)
        throws java.lang.IndexOutOfBoundsException
    {
        // index must be between 0 and the current size, inclusive. Otherwise ArrayList throws
        // IndexOutOfBoundsException, and later entries shift up by one.
        _member2List.add(index, vMember2);
    } //-- void addMember2(int, com.dorvaza.scorecard.xml.Member2) 

    /**
     * Method clearMember2
     * 
     */
    public void clearMember2()
    {
        _member2List.clear();
    } //-- void clearMember2() 

    /**
     * Method enumerateMember2
     * 
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateMember2()
    {
        // The enumeration wraps a live iterator. Changing the list while enumerating makes
        // ArrayList's iterator throw ConcurrentModificationException.
        return new org.exolab.castor.util.IteratorEnumeration(_member2List.iterator());
    } //-- java.util.Enumeration enumerateMember2() 

    /**
     * Method iteratorMember2
     * 
     * 
     * 
     * @return Iterator
     */
    public java.util.Iterator iteratorMember2()
    {
        // This iterator walks the list itself. Calling remove on it deletes from this object.
        return _member2List.iterator();
    } //-- java.util.Iterator iteratorMember2() 

    /**
     * Method getMember2
     * 
     * 
     * 
     * @param index
     * @return Member2
     */
    public com.dorvaza.scorecard.xml.Member2 getMember2(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _member2List.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        // Returns the stored Member2 object itself, so changes to it show up in this list.
        return (com.dorvaza.scorecard.xml.Member2) _member2List.get(index);
    } //-- com.dorvaza.scorecard.xml.Member2 getMember2(int) 

    /**
     * Method getMember2
     * 
     * 
     * 
     * @return Member2
     */
    public com.dorvaza.scorecard.xml.Member2[] getMember2()
    {
        int size = _member2List.size();
        // Makes a new array of the current size, for example length 2 for two members, or length 0
        // when empty, never null. The elements are the same Member2 objects held in the list.
        com.dorvaza.scorecard.xml.Member2[] mArray = new com.dorvaza.scorecard.xml.Member2[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.dorvaza.scorecard.xml.Member2) _member2List.get(index);
        }
        return mArray;
    } //-- com.dorvaza.scorecard.xml.Member2[] getMember2() 

    /**
     * Method getMember2Count
     * 
     * 
     * 
     * @return int
     */
    public int getMember2Count()
    {
        return _member2List.size();
    } //-- int getMember2Count() 

    /**
     * Method isValid
     * 
     * 
     * 
     * @return boolean
     */
    public boolean isValid()
    {
        try {
            // Only a ValidationException becomes false; any other exception still reaches the
            // caller.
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
     * Method removeMember2
     * 
     * 
     * 
     * @param vMember2
     * @return boolean
     */
    public boolean removeMember2(com.dorvaza.scorecard.xml.Member2 vMember2)
    {
        // ArrayList.remove removes only the first element equal to vMember2. It returns false if
        // none matches.
        boolean removed = _member2List.remove(vMember2);
        return removed;
    } //-- boolean removeMember2(com.dorvaza.scorecard.xml.Member2) 

    /**
     * Method setMember2
     * 
     * 
     * 
     * @param index
     * @param vMember2
     */
    public void setMember2(int index, com.dorvaza.scorecard.xml.Member2 vMember2)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _member2List.size())) {
            throw new IndexOutOfBoundsException();
        }
        // Replaces the entry in place; the list size does not change.
        _member2List.set(index, vMember2);
    } //-- void setMember2(int, com.dorvaza.scorecard.xml.Member2) 

    /**
     * Method setMember2
     * 
     * 
     * 
     * @param member2Array
     */
    public void setMember2(com.dorvaza.scorecard.xml.Member2[] member2Array)
    {
        //-- copy array
        _member2List.clear();
        // A null array throws NullPointerException here, after the list has already been cleared.
        // Null elements inside the array are copied as they are.
        for (int i = 0; i < member2Array.length; i++) {
            _member2List.add(member2Array[i]);
        }
    } //-- void setMember2(com.dorvaza.scorecard.xml.Member2) 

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
        // The declared return type is Object, so callers must cast the result back to Members2.
        return (com.dorvaza.scorecard.xml.Members2) Unmarshaller.unmarshal(com.dorvaza.scorecard.xml.Members2.class, reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    /**
     * Method validate
     * 
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // A new Validator is made on each call. It applies the rules registered in the descriptor
        // for Members2.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    } //-- void validate() 

}
