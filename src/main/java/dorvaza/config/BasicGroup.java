package dorvaza.config;

import dorvaza.config.GUI.GroupDefaultEditor;
import dorvaza.config.GUI.GroupEditorInterface;
import dorvaza.util.log.Log;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.io.Serializable;
import java.util.Enumeration;

/**
 * Group basic implementation. A group contains a number of related fields.
 */
public abstract class BasicGroup implements Group, Serializable {

	/**
	 * Fixed serial version, so instances stay readable across recompiles as long as the field
	 * layout is compatible.
	 */
	static final long serialVersionUID = 1L;
	
	/**
	 * Group name.
	 */
	protected String name;
	
	/**
	 * Group label.
	 */
	protected String label;

	/**
	 * Indicates whether the group name is used for field names.
	 */
	protected boolean useGroupName;

	/**
	 * Group schema info.
	 */
	protected GroupSchema schema;

	/**
	 * Property change handler.
	 */
	protected transient PropertyChangeSupport propertyChangeSupport;

	/**
	 * Value change validator.
	 */
	protected transient VetoableChangeSupport vetoableChangeSupport;

	/**
	 * User interface.
	 */
	protected transient GroupEditorInterface editor;

	/**
	 * True if the method <code>setEditor</code> was called.
	 */
	protected transient boolean setEditorWasCalled;

	/**
	 * Create group.
	 *
	 * @param name the name of this group
	 */
	public BasicGroup(String name) {
		// Uses the name as the label, no group name in field names, and a schema built by
		// createSchema.
		this(name, name, false, null);
	}

	/**
	 * Create group.
	 *
	 * @param name group name
	 * @param groupVariable whether the group name is used for field names
	 */
	public BasicGroup(String name, boolean groupVariable) {
		this(name, name, groupVariable, null);
	}

	public BasicGroup(String name, boolean groupVariable, GroupSchema schema) {
		this(name, name, groupVariable, schema);
	}

	/**
	 * Create group.
	 *
	 * @param name group name
	 * @param schema a specific group schema (can be <code>null</code>)
	 */
	public BasicGroup(String name, GroupSchema schema) {
		this(name, name, false, schema);
	}

	/**
	 * Create group.
	 *
	 * @param name group name
	 * @param label group label
	 */
	public BasicGroup(String name, String label) {
		this(name, label, false, null);
	}

	/**
	 * Create group.
	 *
	 * @param name group name
	 * @param label group label
	 * @param groupVariable whether the group name is used for field names
	 */
	public BasicGroup(String name, String label, boolean groupVariable) {
		this(name, label, groupVariable, null);
	}

	/**
	 * Create group.
	 *
	 * @param name group name
	 * @param label group label
	 * @param groupVariable whether the group name is used for field names
	 * @param schema a specific group schema (can be <code>null</code>)
	 */
	public BasicGroup(String name, String label, boolean groupVariable, GroupSchema schema) {
		this.name = name;
		this.label = label;
		// createSchema is overridable and runs here, before the subclass constructor body, so an
		// override must not depend on subclass fields.
		this.schema = schema != null ? schema : createSchema(name);
		useGroupName = groupVariable;
		// Transient, so it is false again after deserialization.
		setEditorWasCalled = false;
	}

	/**
	 * @see dorvaza.config.Group#useGroupNameForFields()
	 */
	public boolean useGroupNameForFields() {
		return useGroupName;
	}

	/**
	 * @see dorvaza.config.Group#getName()
	 */
	public String getName() {
		// A null name is taken from the schema on first use and then cached.
		if (name == null)
			name = schema.name;
		return name;
	}

	/**
	 * @see dorvaza.config.Group#getLabel()
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @see dorvaza.config.Group#setLabel(String)
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @see dorvaza.config.Group#apply(Group)
	 */
	public void apply(Group grp) throws PropertyVetoException {

		Enumeration fs = getSchema().getFields();
		FieldSchema g;
		FieldSchema h;
		String fn;
	
		while (fs.hasMoreElements()) {
	
			g = (FieldSchema)fs.nextElement();
			fn = g.getName();
			// Fields are matched by name. A field missing from the source group is logged and
			// skipped, not treated as an error.
			h = grp.getSchema().getFieldSchema(fn);
	
			if (h == null) {
				Log.debug("Failed to copy value for " + fn);
				continue;
			}
	
			// The source's allowed values replace this schema's before the value is set, so the
			// new value is checked against the source's rules.
			g.setAllowedValues(h.getAllowedValues(), h.acceptNewValues());
			// Indexed fields are copied as a whole array, and plain fields as a single value.
			if (!g.isIndexed())
				setValue(fn, grp.getValue(fn));
			else
				setIndexedValue(fn, grp.getIndexedValue(fn));
		}
	}

	/**
	 * Set the schema for this group.
	 *
	 * @param schema group schema info
	 */
	protected void setSchema(GroupSchema schema) {
		this.schema = schema;
	}

	/**
	 * @see dorvaza.config.Group#getSchema()
	 */
	public GroupSchema getSchema() {
		return schema;
	}

	/**
	 * @see dorvaza.config.Group#createSchema(String prefix)
	 */
	abstract public GroupSchema createSchema(String prefix);

	/**
	 * @see dorvaza.config.Group#getValue(String)
	 */
	public Object getValue(String label) {
		return null;
	}

	/**
	 * @see dorvaza.config.Group#setValue(String, Object)
	 */
	public void setValue(String label, Object value) throws PropertyVetoException {
	}

	/**
	 * @see dorvaza.config.Group#getValue(String, int)
	 */
	public Object getValue(String label, int indx) {
		return null;
	}

	/**
	 * @see dorvaza.config.Group#getIndexedValue(String)
	 */
	public Object[] getIndexedValue(String label) {
		return null;
	}

	/**
	 * @see dorvaza.config.Group#setIndexedValue(String, Object[])
	 */
	public void setIndexedValue(String label, Object[] value) throws PropertyVetoException {
	}

	/**
	 * @see dorvaza.config.Group#getIndexedValueCount(String)
	 */
	public int getIndexedValueCount(String label) {
		return 0;
	}

	/**
	 * @see dorvaza.config.Group#getEditor()
	 */
	public GroupEditorInterface getEditor() {
		// A default editor is created only while setEditor has never been called. Since the flag
		// is transient, deserialized groups fall back to the default again.
		if (!setEditorWasCalled && editor == null)
			editor = new GroupDefaultEditor(this);
		return editor;
	}

	/**
	 * @see dorvaza.config.Group#setEditor(GroupEditorInterface)
	 */
	public void setEditor(GroupEditorInterface editor) {
		setEditorWasCalled = true;
		this.editor = editor;
	}

	/**
	 * @see dorvaza.config.Group#addPropertyChangeListener(PropertyChangeListener)
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		// The support objects are transient and may be null after deserialization, so each use
		// creates them on demand.
		if (propertyChangeSupport == null)
			propertyChangeSupport = new PropertyChangeSupport(this);
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	/**
	 * @see dorvaza.config.Group#removePropertyChangeListener(PropertyChangeListener)
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		if (propertyChangeSupport == null)
			propertyChangeSupport = new PropertyChangeSupport(this);
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	/**
	 * @see dorvaza.config.Group#addVetoableChangeListener(VetoableChangeListener)
	 */
	public void addVetoableChangeListener(VetoableChangeListener listener) {
		if (vetoableChangeSupport == null)
			vetoableChangeSupport = new VetoableChangeSupport(this);
		vetoableChangeSupport.addVetoableChangeListener(listener);
	}

	/**
	 * @see dorvaza.config.Group#removeVetoableChangeListener(VetoableChangeListener)
	 */
	public void removeVetoableChangeListener(VetoableChangeListener listener) {
		if (vetoableChangeSupport == null)
			vetoableChangeSupport = new VetoableChangeSupport(this);
		vetoableChangeSupport.removeVetoableChangeListener(listener);
	}

	/**
	 * @see dorvaza.config.Group#clone()
	 */
	public Object clone() {

		// Captured as final so the anonymous subclass below can return it.
		final GroupSchema groupSchema = getSchema();

		// createSchema returns the same schema, so the superclass constructor does not build a new
		// one.
		SimpleGroup g = new SimpleGroup(getName()) {
			public GroupSchema createSchema(String label) {
				return groupSchema;
			}
		};
	
		g.setSchema(groupSchema);
	
		GroupManager from = new GroupManager(this);
		GroupManager to = new GroupManager(g);
		Enumeration fs = groupSchema.getFields();
		FieldSchema f;
		String fn;
		String[] fd;
		int fc;
	
		while (fs.hasMoreElements()) {
			try {
				f = (FieldSchema)fs.nextElement();
				fn = f.getName();
				if (!f.isIndexed()) {
					// Values go through their string form, so the copy holds equal strings and not
					// the original objects.
					to.setStrValue(fn, from.getStrValue(fn));
				} else {
					fd = from.getIndexedStrValue(fn);
					fc = fd == null ? 0 : fd.length;
					if (fc > 0) {
						String[] nd = new String[fc];
						// A fresh array, so the clone and the original never share indexed
						// storage.
						System.arraycopy(fd, 0, nd, 0, fc);
						to.setIndexedStrValue(fn, nd);
					}
				}
			} catch (PropertyVetoException e) {
				// Ignore
			}
		}
	
		return g;
	}

	/**
	 * Issue notification that a field has changed, without any validation.
	 *
	 * @param propertyName the name of the changed field
	 * @param oldValue previous value
	 * @param newValue new value
	 */
	protected void firePropertyChange(String propertyName,
									  Object oldValue,
									  Object newValue) {
		if (propertyChangeSupport == null)
			propertyChangeSupport = new PropertyChangeSupport(this);
		propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	/**
	 * Issue notification that a field has changed, without any validation.
	 *
	 * @param propertyName the name of the changed field
	 * @param newValue new value
	 */
	protected void firePropertyChange(String propertyName, Object newValue) {
		if (propertyChangeSupport == null)
			propertyChangeSupport = new PropertyChangeSupport(this);
		// Takes the old value from getValue, so this must be called before the stored value
		// changes.
		propertyChangeSupport.firePropertyChange(propertyName, getValue(propertyName), newValue);
	}

	/**
	 * Issue notification that a field has changed and validate the change.
	 *
	 * @param propertyName the name of the changed field
	 * @param oldValue previous value
	 * @param newValue new value
	 *
	 * @throws PropertyVetoException if the change was vetoed.
	 */
	protected void fireVetoableChange(String propertyName,
									  Object oldValue,
									  Object newValue)
							throws PropertyVetoException {
		if (vetoableChangeSupport == null)
			vetoableChangeSupport = new VetoableChangeSupport(this);
		vetoableChangeSupport.fireVetoableChange(propertyName, oldValue, newValue);
	}

	/**
	 * Issue notification that a field has changed and validate the change.
	 *
	 * @param label the name of the changed field
	 * @param value new value
	 *
	 * @throws PropertyVetoException if the change was vetoed.
	 */
	protected void fireVetoableChange(String label, Object value)
							throws PropertyVetoException {
		if (vetoableChangeSupport == null)
			vetoableChangeSupport = new VetoableChangeSupport(this);
		// Takes the old value from getValue, so this must be called before the value is stored. A
		// veto then leaves the old value in place.
		vetoableChangeSupport.fireVetoableChange(label, getValue(label), value);
	}

}
