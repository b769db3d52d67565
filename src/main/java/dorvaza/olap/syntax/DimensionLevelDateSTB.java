/*
 * Carries a DimensionLevelDate as a leaf group whose only extra field is the integer "type", added
 * to the common level fields handled by DimensionLevelDefSTB. Wrapping an existing level copies
 * its granularity into "type". An empty builder creates the level on the first getObject call from
 * "name" and "type", then applies the shared optional fields.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.olap.mdm.DimensionLevelDate;

import java.beans.PropertyVetoException;

/**
 * Syntax tree builder for the DimensionLevelDate class.
 */
public class DimensionLevelDateSTB extends DimensionLevelDefSTB
	implements SyntaxTreeBuilder {
	private DimensionLevelDate levelDate;

	public DimensionLevelDateSTB(DimensionLevelDate def) {
		super(def);
		this.levelDate = def;
		try {
			int type = this.levelDate.getGranularity();
			setValue(
				"type",
				new Integer(type));
		} catch (PropertyVetoException ex) {
			// This shall never happen
		}
	}

	public DimensionLevelDateSTB() {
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

	public void setEnvironment(Object env) {
	}

	/**
	 * Extends the base schema with "type", defaulting to DimensionLevelDate.YEAR and limited to
	 * the values DimensionLevelDate supplies.
	 */
	public GroupSchema createSchema(String name) {
		GroupSchema schema = super.createSchema(name);
		// Group corresponding to this one
		FieldSchema fieldSchema;

		fieldSchema = new FieldSchema("type", new Integer(DimensionLevelDate.YEAR), false, FieldSchema.TYPE_INTEGER);
		fieldSchema.setAllowedValues(DimensionLevelDate.getTypeAllowedValues(), false);
		schema.addFieldSchema(fieldSchema);
		return schema;
	}

	public Object getObject() throws SyntaxTreeBuilderException {
		if (this.levelDate == null) {
			buildObject();
		}
		return this.levelDate;
	}

	/**
	 * A negative type is negated and then incremented, so -1 becomes 2 and -3 becomes 4; zero and
	 * positive values pass through unchanged. Integer.MIN_VALUE is rejected first because negating
	 * it overflows back to itself.
	 */
	private void buildObject() throws SyntaxTreeBuilderException {
		int type = ((Integer)getValue("type")).intValue();

		if(type < 0) {
			if(type == Integer.MIN_VALUE)
				throw new SyntaxTreeBuilderException("Unknown type for DimensionLevelDate");
			type = -type;
			if(type >= 1)
				type++;
		}

		this.levelDate =
			new DimensionLevelDate(
				(String)getValue("name"),
				type);
		initDimensionLevelDef(this.levelDate);
	}
}
