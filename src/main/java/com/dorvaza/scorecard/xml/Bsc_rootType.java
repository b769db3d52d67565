/*
 * Holds one root scorecard element for Castor XML binding. It keeps scalar values (id, label,
 * description, description state, state, max id generator), single child objects (config,
 * documentation, mapper, defaults value) and an ordered list of groups. marshal writes the object
 * through Castor's Marshaller to a Writer or a SAX handler. The static unmarshal reads one back
 * from a Reader. The int values pair with boolean flags that their setters raise, so an explicit
 * zero can be told apart from an unset field.
 */
package com.dorvaza.scorecard.xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;

public class Bsc_rootType implements java.io.Serializable {

	public Bsc_rootType() {
	}

	public void addGroup(final Group vGroup)
			throws IndexOutOfBoundsException {
		// Appends at the end; duplicates are kept, since the backing ArrayList allows them.
		_groupList.add(vGroup);
	}

	public void addGroup(final int index, final Group vGroup)
			throws IndexOutOfBoundsException {
		// Inserts at index and shifts later groups right; index may range from 0 to the current
		// count, and outside that the ArrayList throws.
		_groupList.add(index, vGroup);
	}

	public void deleteState() {
		// Only the flag is cleared; _state keeps its old value, so getState still returns it and
		// callers must consult hasState.
		this._has_state = false;
	}

	public Config getConfig() {
		return this._config;
	}

	public DefaultsValue getDefaultsValue() {
		return this._defaultsValue;
	}

	public java.lang.String getDescription() {
		return this._description;
	}

	public java.lang.String getDescriptionState() {
		return this._descriptionState;
	}

	public Documentation getDocumentation() {
		return this._documentation;
	}

	public Group getGroup(final int index) throws IndexOutOfBoundsException {
		if ((index >= 0) && (index <= _groupList.size()))
			return (Group) _groupList.get(index);
		else
			throw new IndexOutOfBoundsException();
	}

	public Group[] getGroup() {
		final int size = _groupList.size();
		// The array holds the same Group references, so reordering the array leaves the list
		// untouched but edits to a Group are shared.
		final Group[] mArray = new Group[size];
		for (int index = 0; index < size; index++) {
			mArray[index] = (Group) _groupList.get(index);
		}
		return mArray;
	}

	public int getGroupCount() {
		return _groupList.size();
	}

	public java.lang.String getId() {
		return this._id;
	}

	public java.lang.String getLabel() {
		return this._label;
	}

	public Mapper getMapper() {
		return this._mapper;
	}

	public int getMaxIdGenerator() {
		return this._maxIdGenerator;
	}

	public int getState() {
		return this._state;
	}

	public boolean hasMaxIdGenerator() {
		return this._has_maxIdGenerator;
	}

	public boolean hasState() {
		return this._has_state;
	}

	public boolean isValid() {
		try {
			// Any ValidationException is reported as false; other exceptions still propagate.
			validate();
		} catch (final ValidationException vex) {
			return false;
		}
		return true;
	}

	/***
	 * Method iteratorGroup
	 */
	public Iterator iteratorGroup() {
		// The iterator is live over the internal list; calling addGroup or removeGroup while
		// iterating makes the fail-fast ArrayList iterator throw ConcurrentModificationException.
		return this._groupList.iterator();
	}

	public void marshal(final java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, out);
	}

	public void marshal(final org.xml.sax.ContentHandler handler)
			throws java.io.IOException,
			org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, handler);
	}

	public void removeAllGroup() {
		_groupList.clear();
	}

	public boolean removeGroup(final Group vGroup) {
		// Removes only the first group equal to vGroup and returns false when none matches.
		final boolean removed = _groupList.remove(vGroup);
		return removed;
	}

	public Group removeGroup(final int index) {
		// The element is fetched first so it can be returned, and a bad index throws before
		// anything changes.
		final Object obj = _groupList.get(index);
		_groupList.remove(index);
		return (Group) obj;
	}

	public void setConfig(final Config config) {
		this._config = config;
	}

	public void setDefaultsValue(final DefaultsValue defaultsValue) {
		this._defaultsValue = defaultsValue;
	}

	public void setDescription(final java.lang.String description) {
		this._description = description;
	}

	public void setDescriptionState(final java.lang.String descriptionState) {
		this._descriptionState = descriptionState;
	}

	public void setDocumentation(final Documentation documentation) {
		this._documentation = documentation;
	}

	public void setGroup(final int index, final Group vGroup)
			throws IndexOutOfBoundsException {
		if ((index >= 0) && (index <= _groupList.size())) {
			_groupList.set(index, vGroup);
		} else {
			throw new IndexOutOfBoundsException();
		}
	}

	public void setGroup(final Group[] GroupArray) {
		// Existing groups are dropped first, so an empty array leaves the root with no groups.
		_groupList.clear();
		for (int i = 0; i < GroupArray.length; i++) {
			_groupList.add(GroupArray[i]);
		}
	}

	public void setId(final java.lang.String id) {
		this._id = id;
	}

	public void setLabel(final java.lang.String label) {
		this._label = label;
	}

	public void setMapper(final Mapper mapper) {
		this._mapper = mapper;
	}

	public void setMaxIdGenerator(final int maxIdGenerator) {
		this._maxIdGenerator = maxIdGenerator;
		// Raising the flag lets hasMaxIdGenerator report true even when the stored value is 0.
		this._has_maxIdGenerator = true;
	}

	public void setState(final int state) {
		this._state = state;
		this._has_state = true;
	}

	public static java.lang.Object unmarshal(final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		// The class object is looked up once and cached in bscRootTypeClass, so later calls skip
		// loadClass. The declared return type is Object, but the cast means any other result type
		// throws ClassCastException.
		return (com.dorvaza.scorecard.xml.Bsc_rootType) Unmarshaller.unmarshal(
				Bsc_rootType.bscRootTypeClass ==
						null ? (Bsc_rootType.bscRootTypeClass = Bsc_rootType
						.loadClass("com.dorvaza.scorecard.xml.Bsc_rootType"))
						: Bsc_rootType.bscRootTypeClass, reader);
	}

	public void validate()
			throws org.exolab.castor.xml.ValidationException {
		final org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

	static java.lang.Class loadClass(final java.lang.String className) {
		try {
			return java.lang.Class.forName(className);
		} catch (final java.lang.ClassNotFoundException e) {
			// Turns the checked exception into an Error, so unmarshal callers need not declare it.
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

	private int _maxIdGenerator;
	/**
	 * Set only by setMaxIdGenerator; the int alone cannot tell a default 0 from a set one.
	 */
	private boolean _has_maxIdGenerator;
	private java.lang.String _id;
	private boolean _has_id;
	private java.lang.String _label;
	private boolean _has_label;
	private java.lang.String _description;
	private boolean _has_description;
	private java.lang.String _descriptionState;
	private boolean _has_descriptionState;
	private int _state;
	private boolean _has_state;
	private Config _config;
	private boolean _has_config;
	private Documentation _documentation;
	private boolean _has_documentation;
	private List _groupList = new ArrayList();
	private boolean _has_groupList;
	private Mapper _mapper;
	private boolean _has_mapper;
	private DefaultsValue _defaultsValue;
	private boolean _has_defaultsValue;
	/**
	 * Null until the first unmarshal call fills it.
	 */
	static Class bscRootTypeClass;
}
