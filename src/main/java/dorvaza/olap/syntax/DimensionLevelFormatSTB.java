/*
 * Carries a DimensionLevelFormat as a leaf group whose extra fields are "valueField",
 * "labelField", "from" and "len". Wrapping an existing format maps its name to "valueField", its
 * label field to "labelField", and its start and size to "from" and "len". An empty builder
 * creates the format on the first getObject from those four values, then applies the shared
 * optional fields. DimensionFormatDefSTB produces and consumes these builders as its children.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.olap.mdm.DimensionLevelFormat;

import java.beans.PropertyVetoException;

/**
 * Syntax tree builder for the DimensionLevelFormat class.
 */
public class DimensionLevelFormatSTB extends DimensionLevelDefSTB
	implements SyntaxTreeBuilder {
	private DimensionLevelFormat levelFormat;

	public DimensionLevelFormatSTB(DimensionLevelFormat def) {
		super(def);
		this.levelFormat = def;
		try {
			// The level's name is stored again under "valueField", besides "name", because
			// buildObject reads the value field from there.
			String name = this.levelFormat.getName();
			String labelField = this.levelFormat.getLabelField();

			if (name != null) {
				setValue("valueField", name);
			}
			if (labelField != null) {
				setValue(
					"labelField",
					labelField);
			}
			setValue(
				"from",
				new Integer(this.levelFormat.getFrom()));
			setValue(
				"len",
				new Integer(this.levelFormat.getSize()));
		} catch (PropertyVetoException ex) {
			// This should never happen
		}
	}

	public DimensionLevelFormatSTB() {
		super();
	}

	public Group getGroup() {
		return this;
	}

	public SyntaxTreeBuilder getNextChild() {
		return null;
	}

	public void addChild(SyntaxTreeBuilder child)
		throws SyntaxTreeBuilderException {
		throw new SyntaxTreeBuilderException("Children not allowed");
	}

	public void setVersion(String version) {
	}

	public String getVersion() {
		return "1.0";
	}

	public GroupSchema createSchema(String name) {
		GroupSchema schema = super.createSchema(name);
		// Group corresponding to this one
		FieldSchema fieldSchema;
		// "labelField" is declared here with an empty-string default, and "from" and "len" default
		// to zero.
		fieldSchema =
			new FieldSchema("valueField", "", false, FieldSchema.TYPE_STRING);
		schema.addFieldSchema(fieldSchema);
		fieldSchema =
			new FieldSchema("labelField", "", false, FieldSchema.TYPE_STRING);
		schema.addFieldSchema(fieldSchema);
		fieldSchema = new FieldSchema("from", new Integer(0), false, FieldSchema.TYPE_INTEGER);
		schema.addFieldSchema(fieldSchema);
		fieldSchema = new FieldSchema("len", new Integer(0), false, FieldSchema.TYPE_INTEGER);
		schema.addFieldSchema(fieldSchema);
		return schema;
	}

	public Object getObject() throws SyntaxTreeBuilderException {
		if (this.levelFormat == null) {
			buildObject();
		}
		return this.levelFormat;
	}

	private void buildObject() throws SyntaxTreeBuilderException {
		String valueField =
			(String)getValue("valueField");
		String labelField =
			(String)getValue("labelField");
		Integer from = (Integer)getValue("from");
		Integer len = (Integer)getValue("len");
		// from and len are passed on as the Integer objects read from the group.
		this.levelFormat =
			new DimensionLevelFormat(valueField, labelField, from, len);
		initDimensionLevelDef(this.levelFormat);
	}
}
