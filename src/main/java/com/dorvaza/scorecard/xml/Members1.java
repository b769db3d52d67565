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
 * Class Members1.
 * 
 * @version $Revision$ $Date$
 */
public class Members1 implements java.io.Serializable {


      //--------------------------/
     //- Class/Member Variables -/
    //--------------------------/

    /**
     * Field _member1List
     */
    private java.util.ArrayList _member1List;


      //----------------/
     //- Constructors -/
    //----------------/

    public Members1() {
        super();
        // The list is created here and never replaced, so it is never null. A document with no
        // member1 elements leaves it empty.
        _member1List = new ArrayList();
    } //-- com.dorvaza.scorecard.xml.Members1()


      //-----------/
     //- Methods -/
    //-----------/

    /**
     * Method addMember1
     * 
     * 
     * 
     * @param vMember1
     */
    public void addMember1(com.dorvaza.scorecard.xml.Member1 vMember1)
        throws java.lang.IndexOutOfBoundsException
    {
        // ArrayList accepts both null and duplicate entries, and this method adds either one
        // without checking.
        _member1List.add(vMember1);
    } //-- void addMember1(com.dorvaza.scorecard.xml.Member1) 

    /**
     * Method addMember1
     * 
     * 
     * 
     * @param index
     * @param vMember1
     */
    public void addMember1(int index, com.dorvaza.scorecard.xml.Member1 vMember1)
        throws java.lang.IndexOutOfBoundsException
    {
        // index must be between 0 and the current size, inclusive. Otherwise ArrayList throws
        // IndexOutOfBoundsException, and later entries shift up by one.
        _member1List.add(index, vMember1);
    } //-- void addMember1(int, com.dorvaza.scorecard.xml.Member1) 

    /**
     * Method clearMember1
     * 
     */
    public void clearMember1()
    {
        _member1List.clear();
    } //-- void clearMember1() 

    /**
     * Method enumerateMember1
     * 
     * 
     * 
     * @return Enumeration
     */
    public java.util.Enumeration enumerateMember1()
    {
        // The enumeration wraps a live iterator. Changing the list while enumerating makes
        // ArrayList's iterator throw ConcurrentModificationException.
        return new org.exolab.castor.util.IteratorEnumeration(_member1List.iterator());
    } //-- java.util.Enumeration enumerateMember1() 

    /**
     * Method iteratorMember1
     * 
     * 
     * 
     * @return Iterator
     */
    public java.util.Iterator iteratorMember1()
    {
        // This iterator walks the list itself. Calling remove on it deletes from this object.
        return _member1List.iterator();
    } //-- java.util.Iterator iteratorMember1() 

    /**
     * Method getMember1
     * 
     * 
     * 
     * @param index
     * @return Member1
     */
    public com.dorvaza.scorecard.xml.Member1 getMember1(int index)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _member1List.size())) {
            throw new IndexOutOfBoundsException();
        }
        
        // Returns the stored Member1 object itself, so changes to it show up in this list.
        return (com.dorvaza.scorecard.xml.Member1) _member1List.get(index);
    } //-- com.dorvaza.scorecard.xml.Member1 getMember1(int) 

    /**
     * Method getMember1
     * 
     * 
     * 
     * @return Member1
     */
    public com.dorvaza.scorecard.xml.Member1[] getMember1()
    {
        int size = _member1List.size();
        // Makes a new array of the current size, for example length 3 for three members, or length
        // 0 when empty, never null. The elements are the same Member1 objects held in the list.
        com.dorvaza.scorecard.xml.Member1[] mArray = new com.dorvaza.scorecard.xml.Member1[size];
        for (int index = 0; index < size; index++) {
            mArray[index] = (com.dorvaza.scorecard.xml.Member1) _member1List.get(index);
        }
        return mArray;
    } //-- com.dorvaza.scorecard.xml.Member1[] getMember1() 

    /**
     * Method getMember1Count
     * 
     * 
     * 
     * @return int
     */
    public int getMember1Count()
    {
        return _member1List.size();
    } //-- int getMember1Count() 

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
     * Method removeMember1
     * 
     * 
     * 
     * @param vMember1
     * @return boolean
     */
    public boolean removeMember1(com.dorvaza.scorecard.xml.Member1 vMember1)
    {
        // ArrayList.remove removes only the first element equal to vMember1. It returns false if
        // none matches.
        boolean removed = _member1List.remove(vMember1);
        return removed;
    } //-- boolean removeMember1(com.dorvaza.scorecard.xml.Member1) 

    /**
     * Method setMember1
     * 
     * 
     * 
     * @param index
     * @param vMember1
     */
    public void setMember1(int index, com.dorvaza.scorecard.xml.Member1 vMember1)
        throws java.lang.IndexOutOfBoundsException
    {
        //-- check bounds for index
        if ((index < 0) || (index > _member1List.size())) {
            throw new IndexOutOfBoundsException();
        }
        // Replaces the entry in place; the list size does not change.
        _member1List.set(index, vMember1);
    } //-- void setMember1(int, com.dorvaza.scorecard.xml.Member1) 

    /**
     * Method setMember1
     * 
     * 
     * 
     * @param member1Array
     */
    public void setMember1(com.dorvaza.scorecard.xml.Member1[] member1Array)
    {
        //-- copy array
        _member1List.clear();
        // A null array throws NullPointerException here, after the list has already been cleared.
        // Null elements inside the array are copied as they are.
        for (int i = 0; i < member1Array.length; i++) {
            _member1List.add(member1Array[i]);
        }
    } //-- void setMember1(com.dorvaza.scorecard.xml.Member1) 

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
        // The declared return type is Object, so callers must cast the result back to Members1.
        return (com.dorvaza.scorecard.xml.Members1) Unmarshaller.unmarshal(com.dorvaza.scorecard.xml.Members1.class, reader);
    } //-- java.lang.Object unmarshal(java.io.Reader) 

    /**
     * Method validate
     * 
     */
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // Zero member1 entries pass, because Members1Descriptor sets the minimum count to 0.
        validator.validate(this);
    } //-- void validate() 

}
