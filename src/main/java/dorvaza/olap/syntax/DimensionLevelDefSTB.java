/*
 * Maps a DimensionLevelDef to and from a flat group of named fields: name, label, key, several
 * field names, a description, sort settings and a color field. The constructor copies a
 * definition's non-null strings and both sort integers into the group, and createSchema declares
 * the same field names. For a builder that started empty, getObject creates the definition from
 * "name" and fills the rest through initDimensionLevelDef. The date, edge, format and range
 * builders reuse the constructor, the schema and initDimensionLevelDef, adding their own fields
 * and object. Levels are leaves: getNextChild yields nothing and addChild always throws.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.olap.mdm.DimensionLevelDef;

import java.beans.PropertyVetoException;

/**
 * Syntax tree builder for the DimensionLevelDef class.
 */
public class DimensionLevelDefSTB extends SimpleGroup
	implements SyntaxTreeBuilder {
	/**
	 * Holds either the wrapped definition or, for an empty builder, the one built on the first
	 * getObject; once set, every later getObject returns it.
	 */
	private DimensionLevelDef levelDef;

	/**
	 * Only non-null strings are stored, while sortType and sortDirection are always stored,
	 * wrapped as Integer objects.
	 */
	public DimensionLevelDefSTB(DimensionLevelDef def) {
		// Runs the no-argument constructor so the group gets its fixed name before any values are
		// set.
		this();
		this.levelDef = def;
		String name = def.getName();
		String label = def.getLabel();
		String key = def.getKey();
		String labelField = def.getLabelField();
		String descField = def.getDescField();
		String longDescField = def.getLongDescField();
		String description = def.getDescription();
		String sortingField = def.getSortingField();
		String colorField = def.getColorField();
		try {
			if (name != null) {
				setValue("name", name);
			}
			if (label != null) {
				setValue("label", label);
			}
			if (key != null) {
				setValue("key", key);
			}
			if (labelField != null) {
				setValue(
					"labelField",
					labelField);
			}
			if (descField != null) {
				setValue("descField", descField);
			}
			if (longDescField != null) {
				setValue("longDescField", longDescField);
			}
			if (description != null) {
				setValue("description", description);
			}
			setValue(
				"sortType",
				new Integer(def.getSortType()));
			setValue(
				"sortDirection",
				new Integer(def.getSortDirection()));
			if (sortingField != null) {
				setValue(
					"sortingField",
					sortingField);
			}
			if (colorField != null) {
				setValue(
					"colorField",
					colorField);
			}
		} catch (PropertyVetoException ex) {
			// This should never happen 
		}
	}

	public DimensionLevelDefSTB() {
		super("DimensionLevelDefSTB");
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

	public void setEnvironment(Object env) {
	}

	/**
	 * Only "name" gets a non-null default, the empty string; every other field defaults to null,
	 * and initDimensionLevelDef skips any field whose value is null. sortType is limited to the
	 * values DimensionLevelDef supplies, while sortDirection has no such list.
	 */
	public GroupSchema createSchema(String name) {
		// Group corresponding to this one
		GroupSchema schema = new GroupSchema(name);
		FieldSchema fieldSchema;
		fieldSchema = new FieldSchema("name", "", false, FieldSchema.TYPE_STRING);
		schema.addFieldSchema(fieldSchema);
		fieldSchema = new FieldSchema("label", null, false, FieldSchema.TYPE_STRING);
		schema.addFieldSchema(fieldSchema);
		fieldSchema = new FieldSchema("key", null, false, FieldSchema.TYPE_STRING);
		schema.addFieldSchema(fieldSchema);
		fieldSchema =
			new FieldSchema("labelField", null, false, FieldSchema.TYPE_STRING);

		schema.addFieldSchema(fieldSchema);
		fieldSchema =
			new FieldSchema("descField", null, false, FieldSchema.TYPE_STRING);
		schema.addFieldSchema(fieldSchema);
		fieldSchema = new FieldSchema("longDescField", null, false, FieldSchema.TYPE_STRING);
		schema.addFieldSchema(fieldSchema);
		fieldSchema = new FieldSchema("description", null, false, FieldSchema.TYPE_STRING);
		schema.addFieldSchema(fieldSchema);
		fieldSchema = new FieldSchema("sortType", null, false, FieldSchema.TYPE_INTEGER);
		fieldSchema.setAllowedValues(DimensionLevelDef.getSortTypeAllowedValues(), false);
		schema.addFieldSchema(fieldSchema);
		fieldSchema = new FieldSchema("sortDirection", null, false, FieldSchema.TYPE_INTEGER);
		schema.addFieldSchema(fieldSchema);
		fieldSchema = new FieldSchema("sortingField", null, false, FieldSchema.TYPE_STRING);
		schema.addFieldSchema(fieldSchema);
		fieldSchema = new FieldSchema("colorField", null, false, FieldSchema.TYPE_STRING);
		schema.addFieldSchema(fieldSchema);
		return schema;
	}

	public Object getObject() throws SyntaxTreeBuilderException {
		if (this.levelDef == null) {
			buildObject();
		}
		return this.levelDef;
	}

	/**
	 * Public so the subclass builders can apply the shared optional fields to the object each of
	 * them constructs. "name" is not read here because the builders pass it to the constructor
	 * when they use it. Each setter runs only for a non-null value, so the definition keeps its
	 * own value for any field that is absent.
	 */
	public void initDimensionLevelDef(DimensionLevelDef def) {
		// optional fields
		String label = (String)getValue("label");
		String key = (String)getValue("key");
		String labelField = (String)getValue("labelField");
		String descField = (String)getValue("descField");
		String longDescField = (String)getValue("longDescField");
		String description = (String)getValue("description");
		Integer sortType = (Integer)getValue("sortType");
		Integer sortDirection =
			(Integer)getValue("sortDirection");
		String sortingField = (String)getValue("sortingField");
		String colorField = (String)getValue("colorField");
		if (label != null) {
			def.setLabel(label);
		}
		if (key != null) {
			def.setKey(key);
		}
		if (labelField != null) {
			def.setLabelField(labelField);
		}
		if (descField != null) {
			def.setDescField(descField);
		}
		if (longDescField != null) {
			def.setLongDescField(longDescField);
		}
		if (description!= null) {
			def.setDescription(description);
		}
		if (sortType != null) {
// A negative sort type is stored as its absolute value, so -2 becomes 2.
int iSortType = sortType.intValue();
if(iSortType < 0)
iSortType = -iSortType;
			def.setSortType(iSortType);
		}
		if (sortDirection != null) {
			def.setSortDirection(sortDirection.intValue());
		}
		if (sortingField != null) {
			def.setSortingField(sortingField);
		}
		if (colorField != null) {
			def.setColorField(colorField);
		}
	}

	private void buildObject() {
		this.levelDef =
			new DimensionLevelDef((String)getValue("name"));
		initDimensionLevelDef(this.levelDef);
	}
}
