/*
 * Holds one configuration group that marks a load as full or incremental, along with its
 * downward-allocation flags. createSchema declares four fields: name, type, the hidden
 * downwardMeasures array and the hidden downward flag. setValue, getValue and the indexed
 * accessors read and write those fields by name. type is stored as an int, 0 or 1, but is passed
 * in and out as an Integer. readFinished runs after the object is read and corrects downward for
 * data saved by version 1.0.
 */
package dorvaza.olap.mdm;

import dorvaza.config.BasicGroup;
import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.util.I18N;

public class ISGroup extends BasicGroup {

/**
 * The order matters: index 0 ("Full") matches IS_FULL_TYPE 0 and index 1 matches
 * IS_INCREMENTAL_TYPE 1, and createSchema uses this array as the allowed values of type.
 */
public static final String[] ALLOWED_TYPES =
	{ "Full", "Incremental" };
public static final String IS_FULL =
	ALLOWED_TYPES[0];
public static final String IS_INCREMENTAL =
	ALLOWED_TYPES[1];

// Convenient objects
public static final Integer IS_FULL_TYPE =
	new Integer(0);
public static final Integer IS_INCREMENTAL_TYPE =
	new Integer(1);

public static final String DEFAULT_NAME =
	"ISGroup";

static final long serialVersionUID = 1;

public static I18N i18n =
	new I18N("dorvaza.olap.config.msg.config");

public static final String DOWNWARD =
	"downwardMeasures";

protected String name;
protected int type;

protected boolean[] downwardMeasures;
protected boolean downward = true;
/**
 * Stays true until setValue receives "downward"; readFinished reads it to tell a stored value from
 * the default.
 */
protected boolean downwardUndef = true;

protected String stbVersion = "1.1";

/**
 * To create with no parameters.
 */
public ISGroup() {
	super(DEFAULT_NAME, i18n.getString("ISGroup.label"));
	this.name = IS_FULL;
	this.type = IS_FULL_TYPE.intValue();
}

/**
 * To create with parameters.
 */
public ISGroup(String fileName) {
	super(fileName, i18n.getString("ISGroup.label"));
	this.name = IS_FULL;
	this.type = IS_FULL_TYPE.intValue();
}

public GroupSchema createSchema(String schemaName) {
	GroupSchema schema =
		new GroupSchema(schemaName);

	FieldSchema field =
		new FieldSchema("name", IS_FULL, false, FieldSchema.TYPE_STRING);
	field.setLabel(i18n.getString("name"));
	schema.addFieldSchema(field);

	field =
		new FieldSchema("type", IS_FULL_TYPE, false, FieldSchema.TYPE_INTEGER);
	field.setAllowedValues(ALLOWED_TYPES, false);
	field.setLabel(i18n.getString("type"));
	schema.addFieldSchema(field);

	field =
		new FieldSchema(DOWNWARD, false, null, FieldSchema.TYPE_BOOLEAN);
	field.setShowable(false);
	field.setLabel(i18n.getString(DOWNWARD));
	schema.addFieldSchema(field);

	field =
		new FieldSchema("downward", Boolean.FALSE, false, FieldSchema.TYPE_BOOLEAN);
	field.setShowable(false);
	schema.addFieldSchema(field);

	return schema;
}

/**
 * 'type' is kept as an int, but is set and returned as an Integer.
 */
public void setValue(String groupName, Object obj) {
	if (groupName.equals("name")) {
		this.name = (String) obj;
	} else if (groupName.equals("downward")) {
		this.downward = ((Boolean) obj).booleanValue();
		this.downwardUndef = false;
	} else {
		// Any field name other than "name" or "downward" is taken as type, so obj must then be an
		// Integer; setValue("type", 1) makes isIncremental true.
		type = ((Integer) obj).intValue();
	}
}
public Object getValue(String groupName) {
	if (groupName.equals("name")) {
		return this.name;
	} else if (groupName.equals("downward")) {
		return (this.downward ? Boolean.TRUE : Boolean.FALSE);
	} else if (groupName.equals("STBVersion")) {
		return this.stbVersion;
	} else {
		// Only 0 reads back as Full; every other value, such as 5, reads as Incremental even
		// though isIncremental is then false.
		return type == 0 ? IS_FULL_TYPE : IS_INCREMENTAL_TYPE;
	}
}

public int getIndexedValueCount(String fieldName) {
	if (fieldName.equals(DOWNWARD)) {
		// Reports no indexed values for downwardMeasures even when the array is set; its elements
		// are reached only through getValue(fieldName, index).
		return 0;
	} else {
		return super.getIndexedValueCount(fieldName);
	}
}

public Object[] getIndexedValue(String fieldName) {
	if (fieldName.equals(DOWNWARD)) {
		return null;
	} else {
		return super.getIndexedValue(fieldName);
	}
}

public Object getValue(String fieldName, int index) {
	if (fieldName.equals(DOWNWARD)) {
		// downwardMeasures must be non-null and index within its length.
		return downwardMeasures[index] ? Boolean.TRUE : Boolean.FALSE;
	} else {
		return super.getValue(fieldName, index);
	}
}

public void setIndexedValue(String fieldName, Object newvalues[]) {
	if (fieldName.equals(DOWNWARD)) {
		// Other field names are ignored here; each element must be a Boolean, and the loop fills
		// the array from last to first.
		if (newvalues != null) {
			int n = newvalues.length;
			downwardMeasures = new boolean[n];
			for (; --n >= 0;) {
				downwardMeasures[n] = ((Boolean) newvalues[n]).booleanValue();
			}
		} else {
			downwardMeasures = null;
		}
	}
}

public String getName() {
	return this.name;
}
public int getType() {
	return type;
}

public String toString() {
	return this.name;
}

public boolean isFull() {
	return type == IS_FULL_TYPE.intValue();
}
public boolean isIncremental() {
	return type == IS_INCREMENTAL_TYPE.intValue();
}

public boolean isDownwardAllocator() {
	return downward;
}

public void setDownwardAllocator(boolean downward) {
	this.downward = downward;
}

/**
 * Called when the object has been read; adjusts 'downward' for data
 * saved by version 1.0.
 */
public void readFinished(String version) {
	// For 1.0 data with no measure array, downward stays true only if setValue set it true; if it
	// was never set, it becomes false. With an array present, it is forced to true.
	if (version.equals("1.0")) {
		if (this.downwardMeasures == null) {
			this.downward = !this.downwardUndef && this.downward;
		} else {
			this.downward = true;
		}
	}
}

}
