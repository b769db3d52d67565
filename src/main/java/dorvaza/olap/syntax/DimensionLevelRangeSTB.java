/*
 * Carries a DimensionLevelRange as a leaf group that adds the double bounds "from" and "to" to the
 * common level fields. Wrapping an existing range copies both bounds. An empty builder creates the
 * range on the first getObject from "name", "from" and "to", then applies the shared optional
 * fields. DimensionRangeDefSTB produces and consumes these builders as its children.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.olap.mdm.DimensionLevelRange;

import java.beans.PropertyVetoException;

/**
 * Syntax tree builder for the DimensionLevelRange class.
 */
public class DimensionLevelRangeSTB
	extends DimensionLevelDefSTB
	implements SyntaxTreeBuilder {
	private DimensionLevelRange levelRange;

	public DimensionLevelRangeSTB(DimensionLevelRange def) {
		super(def);
		this.levelRange = def;
		try {
			setValue(
				"from",
				new Double(this.levelRange.getFrom()));
			setValue(
				"to",
				new Double(this.levelRange.getTo()));
		} catch (PropertyVetoException ex) {
			// This should never happen
		}
	}

	public DimensionLevelRangeSTB() {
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
		// Both bounds default to 0.0 and are typed as doubles, matching the Double objects the
		// constructor stores and buildObject casts to.
		fieldSchema = new FieldSchema("from", new Double(0), false, FieldSchema.TYPE_DOUBLE);
		schema.addFieldSchema(fieldSchema);
		fieldSchema = new FieldSchema("to", new Double(0), false, FieldSchema.TYPE_DOUBLE);
		schema.addFieldSchema(fieldSchema);
		return schema;
	}

	public Object getObject() throws SyntaxTreeBuilderException {
		if (this.levelRange == null) {
			buildObject();
		}
		return this.levelRange;
	}

	/**
	 * The bounds reach the constructor as Double objects; initDimensionLevelDef then sets label,
	 * key, sorting and the other shared values.
	 */
	private void buildObject() throws SyntaxTreeBuilderException {
		Double from = (Double)getValue("from");
		Double to = (Double)getValue("to");
		this.levelRange =
			new DimensionLevelRange(
				(String)getValue("name"),
				from,
				to);
		initDimensionLevelDef(this.levelRange);
	}

}
