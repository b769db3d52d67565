package dorvaza.config;

import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *
 * <b>
 * A simple group is a group that holds data. Data can be provided for the
 * getFields so that else method can use with later.
 * </b>
 *
 * <p>
 * This class allows the storage and retrievel of data values (name/value
 * pairs). In addition, this class handle indexed parameters. This mechanism
 * allow you to specify more than one value in a value. You must provide
 * a createSchema method for creating the group schema.
 *
 */

public abstract class SimpleGroup extends BasicGroup implements Serializable {

    /**
     * Use this hashtable to store the parameters and parameter list.
     */
    protected Hashtable fields = new Hashtable(INITIAL_CAPACITY);

    /**
     * Indexed parameters are stored using the format
     * <code></em>name-of-parameter</em>.N</code> where N is the integer
     * index of that parameter. For example, parameter <code>foo</code> with
     * two values would be stored as:
     *
     * <br>foo.0 = value1
     * <br>foo.1 = value2
     */
    private final static int INITIAL_CAPACITY = 17; // Normally does a rehash if more.

    /**
     * Changing this value makes instances serialized earlier unreadable, since the stored
     * identifier no longer matches.
     */
    static final long serialVersionUID = 8061577107377292955L;

    /**
     * Creates a simple group named "GroupName".
     */
    public SimpleGroup() {
        this("GroupName", false);
    }

    /**
     * Creates a simple group with the given name.
     *
     * @param name the name of the Group.
     */
    public SimpleGroup(String name, boolean showable) {
        this(name, showable, null);
    }

    /**
     * Creates a simple group with the given name.
     *
     * @param name the name of the Group.
     */
    public SimpleGroup(String name, boolean showable, GroupSchema schema) {

        // The schema is given to the superclass first, so getSchema() returns it (or whatever the
        // superclass derives) before field defaults are copied in.
        super(name, showable, schema);
        
        GroupSchema gs = getSchema();
        if (gs != null) {
            // Routing through setSchema fills fields with every non-null field default, so a new
            // group starts with those values already present.
            setSchema(gs);
        }
    }

    /**
     * Creates a simple group with the given name.
     * 
     * @param name the name of the Group.
     */
    public SimpleGroup(String name) {
        this(name, false);
    }
   
    /**
     * Creates a simple group with the given name.
     *
   * @param name the name of the Group.
     */
    public SimpleGroup(String name, GroupSchema schema) {
        this(name, false, schema);
    }

    /**
     * Subclasses must override this method so that after the group is created it
     * configures the groups schema.  A possible implentation of this method could be:
     * <pre>
     *  <code>
     *     StringGroupSchema schema = new StringGroupSchema(name);
     *
     *     addFieldSchema(SCHEMAKEY_01, "1");
     *     addFieldSchema(SCHEMAKEY_02, "2");
     *     addFieldSchema(SCHEMAKEY_03, "3");
     *
     *     return schema;
     *   </code>
     *   </pre>
     *
     * @param name the name of the new Group
     * @return GroupSchema for this type of Group
     */
    public abstract GroupSchema createSchema(String name);

    /**
     * Retrieve the value for a given parameter. If the parameter was not
     * set, then this method willl return null (rather than "") for the
     * value of the parameter.
     *
     * @param parameter the name of the parameter whose value should be
     *                  returned
     * @return parameter value or <code>null</code> if parameter does not exist
     */
    public Object getValue(String parameter) {
        return fields.get(parameter);
    }

    /**
     * Set the value of a parameter. A null value is not stored.
     *
     * @param parameter the name of the parameter whose value should be
     *                  set
     * @param value     new parameter value
     */
    public void setValue(String parameter, Object value) throws PropertyVetoException {
        // Listeners are told before the value is stored; a veto thrown here leaves fields
        // unchanged.
        fireVetoableChange(parameter, value);
        firePropertyChange(parameter, value);

        // The looked-up field schema is not used; a null schema makes this line throw before
        // anything is stored.
        getSchema().getFieldSchema(parameter);
        // A null value is ignored, not removed, so setting null leaves the previous value in
        // place.
        if (value != null) {
            fields.put(parameter, value);
        }
    }

    /**
     * Return a value for the correct index of parameter.
     *
     * @param parameter the name of the parameter whose value should be
     *                  set
     * @param index     index
     * @return Object item
     */
    public Object getValue(String parameter, int index) {
        // Indexed entries live in the same table under "name.N" keys, e.g. getValue("foo", 1)
        // reads key "foo.1".
        return fields.get(parameter + "." + index);
    }

    /**
     *  Gets the indexedValue for a parameter.  The index for the first parameter
     * starts with zero.  If you get null for an index, then there is no more
     * parameters.
     *
     * @param parameter the name of the parameter who's indexed value you wish
     *                  to get.
     * @return an array of values for the parameter.
     */
    public Object[] getIndexedValue(String parameter) {
        Vector tab = new Vector();
        int count = 0;
        Object o;

        // The scan stops at the first missing index, so with foo.0 and foo.2 set only foo.0 is
        // returned.
        while ( (o = fields.get(parameter + "." + count)) != null) {
            tab.addElement(o);
            ++count;
        }

        // No values gives null, not an empty array; callers must check for null.
        if (count == 0) {
            return null;
        }

        Object[] values = new Object[count];
        for (int i = 0; i < count; ++i) {
            values[i] = tab.elementAt(i);
        }
        return values;
    }

    /**
     * Set the values of an indexed parameter. Null values are not stored.
     *
     * @param parameter the name of the parameter whose value should be
     *                  set
     * @param values     new parameter values
     */
    public void setIndexedValue(String parameter, Object[] values) throws PropertyVetoException {
        // Delete the old indexed parameters.
        int count = 0;
        // Every "name.N" entry is removed, including any that lie after a gap.
        String prefix = parameter + ".";
        for (Enumeration e = new Vector(fields.keySet()).elements(); e.hasMoreElements(); ) {
            Object key = e.nextElement();
            if (key instanceof String && isIndexKey((String) key, prefix)) {
                fields.remove(key);
            }
        }

        // Set the parameters with new indexed values.
        count = (values == null) ? 0 : values.length;
        for (int i = 0; i < count; ++i) {
            // Skipping a null element leaves a gap, which makes later reads and counts stop at
            // that index; {a, null, c} reads back as {a}.
            if (values[i] != null) {
                fields.put(parameter + "." + i, values[i]);
            }
        }

    }

    /**
     * Get the number of indexed values for a parameter name.
     *
     * @param parameter the name of the parameter for which to find the number
     *                  of parameter values.
     * @return number of values for the parameter
     */
    public int getIndexedValueCount(String parameter) {
        int count = 0;
        // Counts contiguous indexes from 0 only, matching getIndexedValue; a gap cuts the count
        // short.
        while (fields.get(parameter + "." + count) != null) {
            ++count;
        }

        return count;
    }

    private static boolean isIndexKey(String key, String prefix) {
        if (!key.startsWith(prefix) || key.length() == prefix.length()) {
            return false;
        }
        for (int i = prefix.length(); i < key.length(); ++i) {
            char c = key.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    protected void setSchema(GroupSchema schema) {
        super.setSchema(schema);
        
        Object key = null;
        Object value = null;
        // Defaults are written over existing entries of the same name, so reapplying a schema
        // resets those fields.
        for (Enumeration e = schema.getFields(); e.hasMoreElements(); ) {
            FieldSchema field = (FieldSchema)e.nextElement();
            value = field.getDefaultValue();
            if (value != null) {
                fields.put(field.getName(), value);
            }
        }
    }
}
