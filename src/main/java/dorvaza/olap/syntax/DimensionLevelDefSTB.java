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
	private DimensionLevelDef levelDef;

	/**
	 * Copies the level's fields into the group; null string fields are skipped, so they keep their
	 * schema defaults, but both sort values are always written.
	 */
	public DimensionLevelDefSTB(DimensionLevelDef def) {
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
				((SimpleGroup) this).setValue("name", name);
			}
			if (label != null) {
				((SimpleGroup) this).setValue("label", label);
			}
			if (key != null) {
				((SimpleGroup) this).setValue("key", key);
			}
			if (labelField != null) {
				((SimpleGroup) this).setValue(
					"labelField",
					labelField);
			}
			if (descField != null) {
				((SimpleGroup) this).setValue("descField", descField);
			}
			if (longDescField != null) {
				((SimpleGroup) this).setValue("longDescField", longDescField);
			}
			if (description != null) {
				((SimpleGroup) this).setValue("description", description);
			}
			((SimpleGroup) this).setValue(
				"sortType",
				new Integer(def.getSortType()));
			((SimpleGroup) this).setValue(
				"sortDirection",
				new Integer(def.getSortDirection()));
			if (sortingField != null) {
				((SimpleGroup) this).setValue(
					"sortingField",
					sortingField);
			}
			if (colorField != null) {
				((SimpleGroup) this).setValue(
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
	 * Every field is non-required; only "name" defaults to an empty string, the rest default to
	 * null.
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
	 * Only non-null values overwrite the definition's own defaults, so an absent field leaves the
	 * constructor's value untouched. Subclasses call this after building their own object.
	 */
	public void initDimensionLevelDef(DimensionLevelDef def) {
		// optional fields
		String label = (String)((SimpleGroup) this).getValue("label");
		String key = (String)((SimpleGroup) this).getValue("key");
		String labelField = (String)((SimpleGroup) this).getValue("labelField");
		String descField = (String)((SimpleGroup) this).getValue("descField");
		String longDescField = (String)((SimpleGroup) this).getValue("longDescField");
		String description = (String)((SimpleGroup) this).getValue("description");
		Integer sortType = (Integer)((SimpleGroup) this).getValue("sortType");
		Integer sortDirection =
			(Integer)((SimpleGroup) this).getValue("sortDirection");
		String sortingField = (String)((SimpleGroup) this).getValue("sortingField");
		String colorField = (String)((SimpleGroup) this).getValue("colorField");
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
// A negative sort type is flipped to its positive value, for example -2 becomes 2.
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

	/**
	 * Uses "name", which defaults to an empty string in the schema.
	 */
	private void buildObject() {
		this.levelDef =
			new DimensionLevelDef((String)((SimpleGroup) this).getValue("name"));
		initDimensionLevelDef(this.levelDef);
	}
}
