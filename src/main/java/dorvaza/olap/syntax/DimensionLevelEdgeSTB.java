/*
 * Carries a DimensionLevelEdge as a leaf group that adds "sourceField" and "destField" to the
 * common level fields of DimensionLevelDefSTB. Wrapping an existing edge copies whichever of its
 * two field names are non-null. An empty builder creates the edge on the first getObject from
 * those two values, then applies the shared optional fields.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.olap.mdm.DimensionLevelEdge;

import java.beans.PropertyVetoException;

/**
 * Syntax tree builder for the DimensionLevelEdge class.
 */
public class DimensionLevelEdgeSTB extends DimensionLevelDefSTB
	implements SyntaxTreeBuilder {
	private DimensionLevelEdge levelEdge;

	public DimensionLevelEdgeSTB(DimensionLevelEdge def) {
		super(def);
		this.levelEdge = def;
		String sourceField = this.levelEdge.getSourceField();
		String destField = this.levelEdge.getDestField();
		try {
			if (sourceField != null) {
				// This inner catch covers a veto on sourceField alone, so destField is still
				// stored afterwards.
				try {
					setValue(
						"sourceField",
						sourceField);
				} catch (PropertyVetoException ex1) {
					// This shall never happen
				}

			}
			if (destField != null) {
				setValue(
					"destField",
					destField);
			}
		} catch (PropertyVetoException ex) {
			// This shall never happen
		}
	}

	public DimensionLevelEdgeSTB() {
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
		// Both fields default to the empty string rather than null.
		fieldSchema =
			new FieldSchema("sourceField", "", false, FieldSchema.TYPE_STRING);
		schema.addFieldSchema(fieldSchema);
		fieldSchema = new FieldSchema("destField", "", false, FieldSchema.TYPE_STRING);
		schema.addFieldSchema(fieldSchema);
		return schema;
	}

	public Object getObject() throws SyntaxTreeBuilderException {
		if (this.levelEdge == null) {
			buildObject();
		}
		return this.levelEdge;
	}

	/**
	 * The edge constructor receives only the two field names; label, key, sorting and the other
	 * shared values reach it through initDimensionLevelDef.
	 */
	private void buildObject() throws SyntaxTreeBuilderException {
		String sourceField =
			(String)getValue("sourceField");
		String destField = (String)getValue("destField");
		this.levelEdge = new DimensionLevelEdge(sourceField, destField);
		initDimensionLevelDef(this.levelEdge);
	}
}
