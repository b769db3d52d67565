package com.dorvaza.scorecard.xml;

/**
 * Bound XML data for a scorecard node; its groups and indicators live in the nested
 * Bsc_nodeTypeSequence.
 */
public class Bsc_nodeType implements java.io.Serializable
{

	private java.lang.String _id;
	/**
	 * Only the flags for hasGroups, hasIndicators, weight, percentage and state are ever changed
	 * here; the others stay false.
	 */
	private boolean _has_id;
	
	private java.lang.String _label;
	private boolean _has_label;
	
	private java.lang.String _description;
	private boolean _has_description;
	
	private java.lang.String _descriptionState;
	private boolean _has_descriptionState;
	
	/**
	 * The field hasGroups and the flag _has_hasGroups differ: the first is the value, the second
	 * says whether it was set.
	 */
	private boolean _hasGroups;
	private boolean _has_hasGroups;
	
	private boolean _hasIndicators;
	private boolean _has_hasIndicators;
	
	private java.lang.String _label_group;
	private boolean _has_label_group;
	
	private int _weight;
	private boolean _has_weight;
	
	private int _percentage;
	private boolean _has_percentage;
	
	private int _state;
	private boolean _has_state;
	
	private Rule _rule;
	private boolean _has_rule;
	
	private Documentation _documentation;
	private boolean _has_documentation;
	
	private java.lang.String _indicator_selection;
	private boolean _has_indicator_selection;
	
	private GroupAggregation _groupAggregation;
	private boolean _has_groupAggregation;
	
	private Bsc_nodeTypeSequence _bsc_nodeTypeSequence;
	private boolean _has_bsc_nodeTypeSequence;

	/**
	 * Percentage and state keep Java's default of 0; all presence flags start false.
	 */
	public Bsc_nodeType()
	{
		super();
		_weight= 0;
		_hasGroups= false;
		_hasIndicators= false;
	}

	/**
	 * Only clears the presence flag; getHasGroups still returns the last value.
	 */
	public void deleteHasGroups()
	{
		this._has_hasGroups=false;
	}

	/**
	 * Only clears the presence flag; getHasIndicators still returns the last value.
	 */
	public void deleteHasIndicators()
	{
		this._has_hasIndicators=false;
	}

	/**
	 * Only clears the presence flag; getPercentage still returns the last value.
	 */
	public void deletePercentage()
	{
		this._has_percentage= false;
	}

	/**
	 * Only clears the presence flag; getState still returns the last value.
	 */
	public void deleteState()
	{
		this._has_state=false;
	}

	/**
	 * Only clears the presence flag; getWeight still returns the last value.
	 */
	public void deleteWeight()
	{
		this._has_weight= false;
	}

	/**
	 * Returns the value of field 'bsc_nodeTypeSequence'.
	 * 
	 * @return the value of field 'bsc_nodeTypeSequence'.
	 */
	public Bsc_nodeTypeSequence getBsc_nodeTypeSequence()
	{
		// Null until set; the child lists are reached only through this object.
		return this._bsc_nodeTypeSequence;
	}

	/**
	 * Returns the value of field 'description'.
	 * 
	 * @return the value of field 'description'.
	 */
	public java.lang.String getDescription()
	{
		return this._description;
	}

	/**
	 * Returns the value of field 'descriptionState'.
	 * 
	 * @return the value of field 'descriptionState'.
	 */
	public java.lang.String getDescriptionState()
	{
		return this._descriptionState;
	}

	public Documentation getDocumentation()
	{
		return this._documentation;
	}

	public GroupAggregation getGroupAggregation()
	{
		return this._groupAggregation;
	}

	/**
	 * Returns the value of field 'hasGroups'.
	 * 
	 * @return the value of field 'hasGroups'.
	 */
	public boolean getHasGroups()
	{
		// Returns false both when unset and when set to false; hasHasGroups tells them apart.
		return this._hasGroups;
	}

	/**
	 * Returns the value of field 'hasIndicators'.
	 * 
	 * @return the value of field 'hasIndicators'.
	 */
	public boolean getHasIndicators()
	{
		// Returns false both when unset and when set to false; hasHasIndicators tells them apart.
		return this._hasIndicators;
	}

	/**
	 * Returns the value of field 'id'.
	 * 
	 * @return the value of field 'id'.
	 */
	public java.lang.String getId()
	{
		return this._id;
	}

	/**
	 * Returns the value of field 'indicator_selection'.
	 * 
	 * @return the value of field 'indicator_selection'.
	 */
	public java.lang.String getIndicator_selection()
	{
		return this._indicator_selection;
	}

	/**
	 * Returns the value of field 'label'.
	 * 
	 * @return the value of field 'label'.
	 */
	public java.lang.String getLabel()
	{
		return this._label;
	}

	/**
	 * Returns the value of field 'label_group'.
	 * 
	 * @return the value of field 'label_group'.
	 */
	public java.lang.String getLabel_group()
	{
		return this._label_group;
	}

	/**
	 * Returns the value of field 'percentage'.
	 * 
	 * @return the value of field 'percentage'.
	 */
	public int getPercentage()
	{
		return this._percentage;
	}

	/**
	 * Returns the value of field 'rule'.
	 * 
	 * @return the value of field 'rule'.
	 */
	public Rule getRule()
	{
		return this._rule;
	}

	/**
	 * Returns the value of field 'state'.
	 * 
	 * @return the value of field 'state'.
	 */
	public int getState()
	{
		return this._state;
	}

	/**
	 * Returns the value of field 'weight'.
	 * 
	 * @return the value of field 'weight'.
	 */
	public int getWeight()
	{
		return this._weight;
	}

	/**
	 * Reports whether hasGroups was set, not the value of hasGroups itself.
	 */
	public boolean hasHasGroups()
	{
		return this._has_hasGroups;
	}

	/**
	 * Reports whether hasIndicators was set, not the value of hasIndicators itself.
	 */
	public boolean hasHasIndicators()
	{
		return this._has_hasIndicators;
	}

	public boolean hasPercentage()
	{
		return this._has_percentage;
	}

	public boolean hasState()
	{
		return this._has_state;
	}

	public boolean hasWeight()
	{
		return this._has_weight;
	}

	/**
	 * @return true if this object is valid according to the schema
	 */
	public boolean isValid()
	{
		// Any schema violation gives false here; the exception and its message are discarded.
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

	/**
	 * Sets the value of field 'bsc_nodeTypeSequence'.
	 * 
	 * @param bsc_nodeTypeSequence the value of field
	 * 'bsc_nodeTypeSequence'.
	 */
	public void setBsc_nodeTypeSequence(
			Bsc_nodeTypeSequence bsc_nodeTypeSequence)
	{
		this._bsc_nodeTypeSequence= bsc_nodeTypeSequence;
	}

	/**
	 * Sets the value of field 'description'.
	 * 
	 * @param value the value of field 'description'.
	 */
	public void setDescription(java.lang.String value)
	{
		this._description= value;
	}

	/**
	 * Sets the value of field 'descriptionState'.
	 * 
	 * @param value the value of field 'descriptionState'
	 */
	public void setDescriptionState(java.lang.String value)
	{
		this._descriptionState= value;
	}

	public void setDocumentation(Documentation documentation)
	{
		this._documentation= documentation;
	}

	/**
	 * Sets the value of field 'groupAggregation'.
	 * 
	 * @param groupAggregation the value of field 'groupAggregation'
	 */
	public void setGroupAggregation(GroupAggregation groupAggregation)
	{
		this._groupAggregation= groupAggregation;
	}

	/**
	 * Sets the value of field 'hasGroups'.
	 * 
	 * @param hasGroups the value of field 'hasGroups'.
	 */
	public void setHasGroups(boolean hasGroups)
	{
		this._hasGroups= hasGroups;
		// The presence flag is set even when the value is false, so a stored false marshals as
		// present.
		this._has_hasGroups= true;
	}

	/**
	 * Sets the value of field 'hasIndicators'.
	 * 
	 * @param hasIndicators the value of field 'hasIndicators'.
	 */
	public void setHasIndicators(boolean hasIndicators)
	{
		this._hasIndicators= hasIndicators;
		// The presence flag is set even when the value is false.
		this._has_hasIndicators= true;
	}

	/**
	 * Sets the value of field 'id'.
	 * 
	 * @param value the value of field 'id'.
	 */
	public void setId(java.lang.String value)
	{
		this._id= value;
	}

	/**
	 * Sets the value of field 'indicator_selection'.
	 * 
	 * @param value the value of field
	 * 'indicator_selection'.
	 */
	public void setIndicator_selection(java.lang.String value)
	{
		this._indicator_selection= value;
	}

	/**
	 * Sets the value of field 'label'.
	 * 
	 * @param value the value of field 'label'.
	 */
	public void setLabel(java.lang.String value)
	{
		this._label= value;
	}

	/**
	 * Sets the value of field 'label_group'.
	 * 
	 * @param value the value of field 'label_group'.
	 */
	public void setLabel_group(java.lang.String value)
	{
		this._label_group= value;
	}

	/**
	 * Sets the value of field 'percentage'.
	 * 
	 * @param percentage the value of field 'percentage'.
	 */
	public void setPercentage(int percentage)
	{
		this._percentage= percentage;
		this._has_percentage= true;
	}

	/**
	 * Sets the value of field 'rule'.
	 * 
	 * @param rule the value of field 'rule'.
	 */
	public void setRule(Rule rule)
	{
		this._rule= rule;
	}

	/**
	 * Sets the value of field 'state'.
	 * 
	 * @param state the value of field 'state'.
	 */
	public void setState(int state)
	{
		this._state= state;
		this._has_state= true;
	}

	/**
	 * Sets the value of field 'weight'.
	 * 
	 * @param weight the value of field 'weight'.
	 */
	public void setWeight(int weight)
	{
		this._weight= weight;
		// Any int is accepted, including negatives; no range is checked here.
		this._has_weight= true;
	}

	public static java.lang.Object unmarshal(java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException
	{
		// The declared return type is Object, so callers must cast the result to Bsc_nodeType.
		return (Bsc_nodeType) org.exolab.castor.xml.Unmarshaller.unmarshal(
				com.dorvaza.scorecard.xml.Bsc_nodeType.class, reader);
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
