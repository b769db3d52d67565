/*
 * Holds two independent ordered lists, one of Group and one of Indicator, each in its own
 * ArrayList created by the constructor, so neither list is ever null. Callers append, insert,
 * read, replace or remove single entries by index, or swap a whole list through the array getters
 * and setters. The marshal, unmarshal and validate methods hand the object to Castor, which reads
 * and writes the lists through the handlers registered in Bsc_nodeTypeSequenceDescriptor.
 */
package com.dorvaza.scorecard.xml;

public class Bsc_nodeTypeSequence implements java.io.Serializable
{

	private java.util.List _groupList;
	private boolean _has_groupList;
	
	private java.util.List _indicatorList;
	private boolean _has_indicatorList;

	public Bsc_nodeTypeSequence()
	{
		super();
		_groupList= new java.util.ArrayList();
		_indicatorList= new java.util.ArrayList();
	}

	public void addGroup(Group vGroup) throws java.lang.IndexOutOfBoundsException
	{
		_groupList.add(vGroup);
	}

	public void addGroup(int index, Group vGroup)
			throws java.lang.IndexOutOfBoundsException
	{
		// ArrayList.add accepts any index from 0 to the size, so index == size appends, and
		// anything outside that range throws IndexOutOfBoundsException.
		_groupList.add(index, vGroup);
	}

	public void addIndicator(Indicator vIndicator)
			throws java.lang.IndexOutOfBoundsException
	{
		_indicatorList.add(vIndicator);
	}

	public void addIndicator(int index, Indicator vIndicator)
			throws java.lang.IndexOutOfBoundsException
	{
		_indicatorList.add(index, vIndicator);
	}

	public Group getGroup(int index)
			throws java.lang.IndexOutOfBoundsException
	{
		// check bounds for index
		if (index < 0 || index > _groupList.size())
		{
			throw new IndexOutOfBoundsException();
		}
		return (com.dorvaza.scorecard.xml.Group) _groupList.get(index);
	}

	public Group[] getGroup()
	{
		int size= _groupList.size();
		// Builds a new array on each call, so resizing or reordering it leaves the list unchanged,
		// though the Group objects are shared; with two groups the result has length 2, and with
		// none it is an empty array, not null.
		Group[] mArray= new Group[size];
		for (int index= 0; index < size; index++)
		{
			mArray[index]= (Group) _groupList.get(index);
		}
		return mArray;
	}

	public int getGroupCount()
	{
		return _groupList.size();
	}

	public Indicator getIndicator(int index)
			throws java.lang.IndexOutOfBoundsException
	{
		// check bounds for index
		if (index < 0 || index > _indicatorList.size())
		{
			throw new IndexOutOfBoundsException();
		}
		return (com.dorvaza.scorecard.xml.Indicator) _indicatorList.get(index);
	}

	public Indicator[] getIndicator()
	{
		int size= _indicatorList.size();
		Indicator[] mArray= new Indicator[size];
		for (int index= 0; index < size; index++)
		{
			mArray[index]= (Indicator) _indicatorList.get(index);
		}
		return mArray;
	}

	public int getIndicatorCount()
	{
		return _indicatorList.size();
	}

	/**
	 * @return true if this object is valid according to the schema
	 */
	public boolean isValid()
	{
		try
		{
			validate();
		}
		catch (org.exolab.castor.xml.ValidationException vex)
		{
			return false;
		}
		return true;
	}

	public java.util.Iterator iteratorGroup()
	{
		// The iterator is live on the internal list, so adding through addGroup while iterating
		// makes its next step throw ConcurrentModificationException.
		return _groupList.iterator();
	}

	public java.util.Iterator iteratorIndicator()
	{
		return _indicatorList.iterator();
	}

	public void marshal(java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException
	{
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	public void marshal(org.xml.sax.ContentHandler handler)
			throws java.io.IOException,
			org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException
	{
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	public void removeAllGroup()
	{
		_groupList.clear();
	}

	public void removeAllIndicator()
	{
		_indicatorList.clear();
	}

	public boolean removeGroup(Group vGroup)
	{
		// Matches by equals and removes only the first match, returning false when nothing
		// matches.
		return _groupList.remove(vGroup);
	}

	public Group removeGroup(int index)
	{
		// Reading the element first gives the return value; a bad index throws from get before the
		// list is changed.
		Object obj= _groupList.get(index);
		_groupList.remove(index);
		return (Group) obj;
	}

	public boolean removeIndicator(Indicator vIndicator)
	{
		return _indicatorList.remove(vIndicator);
	}

	public Indicator removeIndicator(int index)
	{
		Object obj= _indicatorList.get(index);
		_indicatorList.remove(index);
		return (Indicator) obj;
	}

	public void setGroup(int index, Group vGroup)
			throws java.lang.IndexOutOfBoundsException
	{
		// check bounds for index
		if (index < 0 || index > _groupList.size())
		{
			throw new IndexOutOfBoundsException();
		}
		_groupList.set(index, vGroup);
	}

	public void setGroup(Group[] groupArray)
	{
		// -- copy array
		_groupList.clear();
		for (int i= 0; i < groupArray.length; i++)
		{
			_groupList.add(groupArray[i]);
		}
	}

	public void setIndicator(int index, Indicator vIndicator)
			throws java.lang.IndexOutOfBoundsException
	{
		// check bounds for index
		if (index < 0 || index > _indicatorList.size())
		{
			throw new IndexOutOfBoundsException();
		}
		_indicatorList.set(index, vIndicator);
	}

	public void setIndicator(Indicator[] indicatorArray)
	{
		// -- copy array
		_indicatorList.clear();
		for (int i= 0; i < indicatorArray.length; i++)
		{
			_indicatorList.add(indicatorArray[i]);
		}
	}

	public static java.lang.Object unmarshal(java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException
	{
		return (Bsc_nodeTypeSequence) org.exolab.castor.xml.Unmarshaller.unmarshal(
				com.dorvaza.scorecard.xml.Bsc_nodeTypeSequence.class, reader);
	}

	/**
	 * 
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to
	 *             the schema
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException
	{
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}
}
