package dorvaza.config;

import dorvaza.config.GUI.GroupEditorInterface;

import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

/**
 * This interface should be implemented by objects that want to be mapped to
 * field groups by using introspection.
 */
public interface Group {

	/**
	 * Returns the distinctive name of this group.
	 */
	public String getName();

	/**
	 * Human-readable label for the group. It is separate from getName, which GroupManager uses to
	 * build stored keys of the form "group.field" when useGroupNameForFields is true.
	 */
	public String getLabel();

	/**
	 * Sets all fields in this group to the values of the fields corresponding
	 * to the same names in group given.
	 */
	public void apply(Group group) throws PropertyVetoException;

	/**
	 * Returns the schema for this group.
	 */
	public GroupSchema getSchema();

	/**
	 * Returns whether or not this group uses group name for it fields (with a
	 * group prefix).
	 */
	public boolean useGroupNameForFields();

	/**
	 * Returns the value of a certain field in the group.
	 */
	public Object getValue(String fieldName);

	/**
	 * Sets the value of a certain field in the group. Value is checked against
	 * definitions applied to the field in the group schema and an exception is
	 * thrown if the value is unappropriate.
	 */
	public void setValue(String fieldName, Object value)
			throws PropertyVetoException;

	/**
	 * Returns the value of a certain indexed field in the group.
	 */
	public Object getValue(String fieldName, int index);

	/**
	 * Returns all values of a certain indexed field in the group.
	 */
	public Object[] getIndexedValue(String fieldName);

	/**
	 * Sets all values of a certain indexed field in the group. Values are
	 * checked against definitions applied to the fields (ie. projects field,
	 * etc.) and an exception is thrown if one value is unappropriate.
	 */
	public void setIndexedValue(String fieldName, Object[] value)
			throws PropertyVetoException;

	/**
	 * Returns the number of values assigned to an indexed field.
	 */
	public int getIndexedValueCount(String fieldName);

	/**
	 * Returns the editor for this group.
	 */
	public GroupEditorInterface getEditor();

	/**
	 * Allows to overload the group default editor with a custom one.
	 */
	public void setEditor(GroupEditorInterface editor);

	/**
	 * Adds a property change listener to the group.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener);

	/**
	 * Removes a property change listener to the group.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener);

	/**
	 * Adds a vetoable property change listener to the group.
	 */
	public void addVetoableChangeListener(VetoableChangeListener listener);

	/**
	 * Removes a vetoable property change listener to the group.
	 */
	public void removeVetoableChangeListener(VetoableChangeListener listener);

	/**
	 * Returns a clone of this group.
	 */
	public Object clone();
}
