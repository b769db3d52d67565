package com.dorvaza.scorecard.xml;

/**
 * Bound XML data for a scorecard leaf; Castor marshals, unmarshals and validates it through the
 * static and instance methods below.
 */
public class Bsc_leafType implements java.io.Serializable
{
	private java.lang.String _id;
	/**
	 * Of the _has_ flags, only those for weight, percentage, state and filter are ever set or
	 * cleared here; the rest stay false.
	 */
	private boolean _has_id;
	private java.lang.String _label_indicator;
	private boolean _has_label_indicator;
	private java.lang.String _label;
	private boolean _has_label;
	private java.lang.String _description;
	private boolean _has_description;
	private java.lang.String _descriptionState;
	private boolean _has_descriptionState;
	private java.lang.String _visualization;
	private boolean _has_visualization;
	/**
	 * Primitive fields cannot be null, so presence is kept in the matching _has_ flag instead of
	 * in the value.
	 */
	private int _weight;
	private boolean _has_weight;	
	private int _percentage;
	private boolean _has_percentage;
	private int _state;
	private boolean _has_state;
	private Documentation _documentation;
	private boolean _has_documentation;
	private java.lang.String _concept1;
	private boolean _has_concept1;
	private java.lang.String _concept2;
	private boolean _has_concept2;
	private int _filter;
	private boolean _has_filter;
	private java.lang.String _group_indicator_filter;
	private boolean _has_group_indicator_filter;
	private java.lang.String _indicator_filter;
	private boolean _has_indicator_filter;
	private Method _method;
	private boolean _has_method;
	private Source _source;
	private boolean _has_source;
	private Data _data;
	private boolean _has_data;
	private Aggregation _aggregation;
	private boolean _has_aggregation;
	private java.lang.String _buttonOpenInitiative;
	private boolean _has_buttonOpenInitiative;
	private java.lang.String _buttonOpenView;
	private boolean _has_buttonOpenView;

	/**
	 * Weight and percentage start at zero, but their _has_ flags stay false until a setter runs.
	 */
	public Bsc_leafType()
	{
		super();
		_weight = 0;
		_percentage = 0;
	}

	/**
	 * Only clears the presence flag; the old filter value stays and getFilter still returns it.
	 */
	public void deleteFilter()
	{
		this._has_filter= false;
	}

	/**
	 * Only clears the presence flag; getPercentage still returns the last value set.
	 */
	public void deletePercentage()
	{
		this._has_percentage= false;
	}

	/**
	 * Only clears the presence flag; getState still returns the last value set.
	 */
	public void deleteState()
	{
		this._has_state= false;
	}

	/**
	 * Only clears the presence flag; getWeight still returns the last value set.
	 */
	public void deleteWeight()
	{
		this._has_weight= false;
	}

	public Aggregation getAggregation()
	{
		return this._aggregation;
	}

	public java.lang.String getButtonOpenInitiative()
	{
		return this._buttonOpenInitiative;
	}

	public java.lang.String getButtonOpenView()
	{
		return this._buttonOpenView;
	}

	public java.lang.String getConcept1()
	{
		return this._concept1;
	}

	public java.lang.String getConcept2()
	{
		return this._concept2;
	}

	public Data getData()
	{
		return this._data;
	}

	public java.lang.String getDescription()
	{
		return this._description;
	}

	public java.lang.String getDescriptionState()
	{
		return this._descriptionState;
	}

	public Documentation getDocumentation()
	{
		return this._documentation;
	}

	/**
	 * Returns 0 when no filter was ever set; check hasFilter to tell that apart from a real 0.
	 */
	public int getFilter()
	{
		return this._filter;
	}

	public java.lang.String getGroup_indicator_filter()
	{
		return this._group_indicator_filter;
	}

	public java.lang.String getId()
	{
		return this._id;
	}

	public java.lang.String getIndicator_filter()
	{
		return this._indicator_filter;
	}

	public java.lang.String getLabel()
	{
		return this._label;
	}

	public java.lang.String getLabel_indicator()
	{
		return this._label_indicator;
	}

	public Method getMethod()
	{
		return this._method;
	}

	/**
	 * Returns 0 when unset; check hasPercentage to tell that apart from a stored 0.
	 */
	public int getPercentage()
	{
		return this._percentage;
	}

	public Source getSource()
	{
		return this._source;
	}

	/**
	 * Returns 0 when unset; check hasState to tell that apart from a stored 0.
	 */
	public int getState()
	{
		return this._state;
	}

	public java.lang.String getVisualization()
	{
		return this._visualization;
	}

	/**
	 * Returns 0 when unset; check hasWeight to tell that apart from a stored 0.
	 */
	public int getWeight()
	{
		return this._weight;
	}

	public boolean hasFilter()
	{
		return this._has_filter;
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
		// Turns the validation exception into false, so the reason for failure is lost; call
		// validate to see it.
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
		// Castor may validate before writing, so an invalid object can throw ValidationException
		// here.
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	public void marshal(org.xml.sax.ContentHandler handler)
			throws java.io.IOException,
			org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException
	{
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	public void setAggregation(Aggregation aggregation)
	{
		this._aggregation= aggregation;
	}

	/**
	 * Sets the value of field 'buttonOpenInitiative'.
	 * 
	 * @param value the value of field
	 * 'buttonOpenInitiative'.
	 */
	public void setButtonOpenInitiative(java.lang.String value)
	{
		this._buttonOpenInitiative= value;
	}

	/**
	 * Sets the value of field 'buttonOpenView'.
	 * 
	 * @param value the value of field 'buttonOpenView'.
	 */
	public void setButtonOpenView(java.lang.String value)
	{
		this._buttonOpenView= value;
	}

	/**
	 * Sets the value of field 'concept1'.
	 * 
	 * @param value the value of field 'concept1'.
	 */
	public void setConcept1(java.lang.String value)
	{
		this._concept1= value;
	}

	/**
	 * Sets the value of field 'concept2'.
	 * 
	 * @param value the value of field 'concept2'.
	 */
	public void setConcept2(java.lang.String value)
	{
		this._concept2= value;
	}

	/**
	 * Sets the value of field 'data'.
	 * 
	 * @param data the value of field 'data'.
	 */
	public void setData(Data data)
	{
		this._data= data;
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

	/**
	 * Sets the value of field 'documentation'.
	 * 
	 * @param documentation the value of field 'documentation'.
	 */
	public void setDocumentation(Documentation documentation)
	{
		this._documentation= documentation;
	}

	/**
	 * Sets the value of field 'filter'.
	 * 
	 * @param filter the value of field 'filter'.
	 */
	public void setFilter(int filter)
	{
		this._filter= filter;
		// Setting marks the field present, so a later delete is needed to make it absent again.
		this._has_filter= true;
	}

	/**
	 * Sets the value of field 'group_indicator_filter'.
	 * 
	 * @param value the value of field
	 * 'group_indicator_filter'.
	 */
	public void setGroup_indicator_filter(java.lang.String value)
	{
		this._group_indicator_filter= value;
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
	 * Sets the value of field 'indicator_filter'.
	 * 
	 * @param value the value of field 'indicator_filter'
	 */
	public void setIndicator_filter(java.lang.String value)
	{
		this._indicator_filter= value;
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
	 * Sets the value of field 'label_indicator'.
	 * 
	 * @param value the value of field 'label_indicator'.
	 */
	public void setLabel_indicator(java.lang.String value)
	{
		this._label_indicator= value;
	}

	/**
	 * Sets the value of field 'method'.
	 * 
	 * @param method the value of field 'method'.
	 */
	public void setMethod(Method method)
	{
		this._method= method;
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
	 * Sets the value of field 'source'.
	 * 
	 * @param source the value of field 'source'.
	 */
	public void setSource(Source source)
	{
		this._source= source;
	}

	/**
	 * Any int is accepted; no range is checked here.
	 */
	public void setState(int state)
	{
		this._state= state;
		this._has_state= true;
	}

	/**
	 * Sets the value of field 'visualization'.
	 * 
	 * @param value the value of field 'visualization'.
	 */
	public void setVisualization(java.lang.String value)
	{
		this._visualization= value;
	}

	/**
	 * Sets the value of field 'weight'.
	 * 
	 * @param weight the value of field 'weight'.
	 */
	public void setWeight(int weight)
	{
		this._weight= weight;
		this._has_weight= true;
	}

	public static java.lang.Object unmarshal(java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException
	{
		// The declared return type is Object although the cast guarantees a Bsc_leafType, so
		// callers must cast again.
		return (Bsc_leafType) org.exolab.castor.xml.Unmarshaller.unmarshal(
				com.dorvaza.scorecard.xml.Bsc_leafType.class, reader);
	}

	/**
	 * 
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to
	 *             the schema
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException
	{
		// A new Validator per call keeps no state between validations.
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}
}
