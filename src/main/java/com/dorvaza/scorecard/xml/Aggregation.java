/*
 * Holds one aggregation element as a Castor-bound bean: three string settings (method,
 * chooseFilter, chooseCase) and an ordered list of Weights_definition entries. marshal, unmarshal
 * and validate delegate to Castor's Marshaller, Unmarshaller and Validator. AggregationDescriptor
 * in this package maps these accessors to XML elements, so renaming them breaks that mapping.
 */
package com.dorvaza.scorecard.xml;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

public class Aggregation
    implements Serializable
{

    /**
     * The list is created eagerly, so every list method works on a fresh instance without null
     * checks.
     */
    public Aggregation()
    {
        _weights_definitionList = new ArrayList();
    }

    /**
     * Appends at the end. Insertion order is kept and is the order that getWeights_definition()
     * returns.
     */
    public void addWeights_definition(Weights_definition vWeights_definition)
        throws IndexOutOfBoundsException
    {
        _weights_definitionList.add(vWeights_definition);
    }

    /**
     * Inserts at index and shifts later entries up; List.add accepts indexes 0 through size.
     */
    public void addWeights_definition(int index, Weights_definition vWeights_definition)
        throws IndexOutOfBoundsException
    {
        _weights_definitionList.add(index, vWeights_definition);
    }

    public String getChooseCase()
    {
        return _chooseCase;
    }

    public String getChooseFilter()
    {
        return _chooseFilter;
    }

    public String getMethod()
    {
        return _method;
    }

    public Weights_definition getWeights_definition(int index)
        throws IndexOutOfBoundsException
    {
        if(index < 0 || index > _weights_definitionList.size())
            throw new IndexOutOfBoundsException();
        else
            return (Weights_definition)_weights_definitionList.get(index);
    }

    /**
     * Copies into a new array on each call. Reordering the array does not change the list, but the
     * entry objects are shared.
     */
    public Weights_definition[] getWeights_definition()
    {
        int size = _weights_definitionList.size();
        Weights_definition mArray[] = new Weights_definition[size];
        for(int index = 0; index < size; index++)
            mArray[index] = (Weights_definition)_weights_definitionList.get(index);

        return mArray;
    }

    public int getWeights_definitionCount()
    {
        return _weights_definitionList.size();
    }

    /**
     * Only a ValidationException becomes false; any other exception from validate propagates.
     */
    public boolean isValid()
    {
        try
        {
            validate();
        }
        catch(ValidationException vex)
        {
            return false;
        }
        return true;
    }

    /**
     * The iterator runs over the live internal list, so removing through it removes entries from
     * this aggregation.
     */
    public Iterator iteratorWeights_definition()
    {
        return _weights_definitionList.iterator();
    }

    public void marshal(Writer out)
        throws MarshalException, ValidationException
    {
        Marshaller.marshal(this, out);
    }

    public void marshal(ContentHandler handler)
        throws IOException, MarshalException, ValidationException
    {
        Marshaller.marshal(this, handler);
    }

    public void removeAllWeights_definition()
    {
        _weights_definitionList.clear();
    }

    public boolean removeWeights_definition(Weights_definition vWeights_definition)
    {
        return _weights_definitionList.remove(vWeights_definition);
    }

    /**
     * Reads the entry before removing it so it can be returned. A bad index throws from List.get
     * before anything changes.
     */
    public Weights_definition removeWeights_definition(int index)
    {
        Object obj = _weights_definitionList.get(index);
        _weights_definitionList.remove(index);
        return (Weights_definition)obj;
    }

    public void setChooseCase(String _chooseCase)
    {
        this._chooseCase = _chooseCase;
    }

    public void setChooseFilter(String _chooseFilter)
    {
        this._chooseFilter = _chooseFilter;
    }

    public void setMethod(String _method)
    {
        this._method = _method;
    }

    public void setWeights_definition(int index, Weights_definition vWeights_definition)
        throws IndexOutOfBoundsException
    {
        if(index < 0 || index > _weights_definitionList.size())
        {
            throw new IndexOutOfBoundsException();
        } else
        {
            _weights_definitionList.set(index, vWeights_definition);
            return;
        }
    }

    /**
     * Clears the list first, so afterwards it matches the array exactly and in order.
     */
    public void setWeights_definition(Weights_definition vWeightsArray[])
    {
        _weights_definitionList.clear();
        for(int i = 0; i < vWeightsArray.length; i++)
            _weights_definitionList.add(vWeightsArray[i]);

    }

    /**
     * The Class object is loaded on first use and cached in aggregationClass. The return type is
     * Object even though the result is cast to Aggregation.
     */
    public static Object unmarshal(Reader reader)
        throws MarshalException, ValidationException
    {
        return (Aggregation)Unmarshaller.unmarshal(aggregationClass != null ? aggregationClass : (aggregationClass = loadClass("com.dorvaza.scorecard.xml.Aggregation")), reader);
    }

    public void validate()
        throws ValidationException
    {
        Validator validator = new Validator();
        validator.validate(this);
    }

    private String _method;
    private boolean _has_method;
    private String _chooseFilter;
    private boolean _has_chooseFilter;
    private String _chooseCase;
    private boolean _has_chooseCase;
    private List _weights_definitionList;
    private boolean _has_weights_definitionList;
    /**
     * Lazily filled cache of the Aggregation class, used by unmarshal.
     */
    static Class aggregationClass;

    /**
     * Converts ClassNotFoundException into NoClassDefFoundError, an Error, so callers need no
     * checked handling.
     */
    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
