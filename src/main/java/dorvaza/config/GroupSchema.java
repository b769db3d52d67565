package dorvaza.config;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Instances of this class define schemas for groups in terms of name and
 * fields.
 *
 */

public class GroupSchema implements Serializable
{
	/* Serial data verion ID */
	static final long serialVersionUID = 1L;

	/** Name of the group. */
	protected String name;

	/** Fields of the group. */
	protected Vector fields = new Vector();

	/**
	 * Creates a group schema with a certain name.
	 */
	public GroupSchema(String name)
	{
		this.name = name;
	}

	public GroupSchema(String name, GroupSchema original)
	{
		this(name);
		// Copies the list but not its elements. Both schemas share the same FieldSchema objects.
		fields = (Vector) original.fields.clone();
	}

	/**
	 * Returns the name of this group schema.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Adds a new field to the group schema definition
	 */
	public void addFieldSchema(FieldSchema field)
	{
		// Duplicate names are not rejected. Lookup and removal act only on the first field with a
		// given name.
		fields.addElement(field);
	}

	/**
	 * Gets the field of a certain name from the group schema definition.
	 */
	public FieldSchema getFieldSchema(String name)
	{
		int pos;

		if ((pos = indexOf(name)) != -1)
			return (FieldSchema) fields.elementAt(pos);
		else
			return null;
	}

	/**
	 * Removes a field (with a certain name) from the schema definition.
	 */
	public void removeField(String name)
	{
		int pos;

		if ((pos = indexOf(name)) != -1) {
			fields.removeElementAt(pos);
		}
	}

	/**
	 * Returns an enumeration containing all fields defined for this group.
	 */
	public Enumeration getFields()
	{
		return fields.elements();
	}

	/**
	 * Returns a vector containing all FieldSchemas defined for this group.
	 */
	public Vector getFieldsAtVector()
	{
		// This is the live list, so changes made through it alter the schema itself.
		return fields;
	}

	/**
	 * Returns a clone of this schema.
	 */
	public Object clone()
	{
		GroupSchema schema = new GroupSchema(name);
		schema.fields = (Vector) this.fields.clone();

		return schema;
	}

	/**
	 * Utility method to get index of a field with a certain name.
	 */
	protected int indexOf(String fldName)
	{
		int j;
		int size;

		size = fields.size();
		for (j = 0; j < size; j++) {
			if (((FieldSchema) fields.elementAt(j)).getName().equals(fldName))
				return j;
		}
		return -1;
	}
}
