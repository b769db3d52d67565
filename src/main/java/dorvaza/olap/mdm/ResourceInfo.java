/*
 * Base for the metadata records in this package: a SimpleGroup whose schema starts with one
 * integer offset field defaulting to 0, which ObjectInfo extends by calling super.createSchema.
 */
package dorvaza.olap.mdm;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;

import java.beans.PropertyVetoException;
import java.io.Serializable;

public abstract class ResourceInfo extends SimpleGroup implements Serializable {

	static final long serialVersionUID = 1L;

	// ------------------------------------------------
	public ResourceInfo(String name) {
		super(name);
	}

	// ------------------------------------------------
	public GroupSchema createSchema(String groupName) {

		GroupSchema schema = new GroupSchema(groupName);
		schema.addFieldSchema(new FieldSchema("offset", new Integer(0), false, FieldSchema.TYPE_INTEGER));

		return schema;
	}

	// ------------------------------------------------
	public void setOffset(int offset) {
		try {
			setValue("offset", new Integer(offset));
		} catch (PropertyVetoException ex) {
		}
	}

	// ------------------------------------------------
	public int getOffset() {
		// Unboxes the stored Integer; the schema default is 0.
		return ((Integer) getValue("offset")).intValue();
	}
}
