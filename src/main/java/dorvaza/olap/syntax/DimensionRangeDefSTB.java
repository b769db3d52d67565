/*
 * Converts between a DimensionRangeDef and a group with a "measureName" field and
 * DimensionLevelRange children. From an existing definition, the constructor copies the measure
 * name and captures the level list, which getNextChild walks to wrap each range level in a
 * DimensionLevelRangeSTB. For an empty builder, the definition is created from "name" and
 * "measureName" on the first getObject or addChild call, and each added child's range is appended
 * to it.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.olap.mdm.DimensionLevelRange;
import dorvaza.olap.mdm.DimensionRangeDef;

import java.beans.PropertyVetoException;
import java.util.Vector;

/**
 * Syntax tree builder for the DimensionRangeDef class.
 */
public class DimensionRangeDefSTB extends DimensionDefSTB
	implements SyntaxTreeBuilder {
	private DimensionRangeDef rangeDef;
	/**
	 * Starts at 1, so the level at index 0 of the list is never handed out as a child.
	 */
	private int nextChildIndex = 1;
	/**
	 * Set only by the constructor that takes a definition; with the empty constructor it stays
	 * null and getNextChild returns null at once.
	 */
	private Vector levels;

	public DimensionRangeDefSTB(DimensionRangeDef def) {
		super(def);
		this.rangeDef = def;
		String measureName = this.rangeDef.getMeasureName();
		try {
			if (measureName != null) {
				setValue("measureName", measureName);
			}
		} catch (PropertyVetoException ex) {
			// This should never happen
		}
		this.levels = this.rangeDef.getLevels();
	}

	public DimensionRangeDefSTB() {
		super();
	}

	public Group getGroup() {
		return this;
	}

	public SyntaxTreeBuilder getNextChild() {
		if (this.levels == null) {
			return null;
		} else {
			if (this.nextChildIndex == this.levels.size()) {
				return null;
			} else {
				Object childObject = this.levels.elementAt(this.nextChildIndex++);
				if (childObject instanceof DimensionLevelRange) {
					return new DimensionLevelRangeSTB((DimensionLevelRange)childObject);
				} else {
					return null;
				}
			}
		}
	}

	/**
	 * Building the definition first keeps all appended levels on the object that getObject
	 * returns, and the child's own getObject builds its range. Any other child type is rejected
	 * with its class name.
	 */
	public void addChild(SyntaxTreeBuilder child)
		throws SyntaxTreeBuilderException {
		if (this.rangeDef == null) {
			buildDimensionDef();
		}
		if (child instanceof DimensionLevelRangeSTB) {
			DimensionLevelRange dimensionLevelRange =
			(DimensionLevelRange)child.getObject();
			this.rangeDef.addLevel(dimensionLevelRange);
		} else {
			// error
			throw new SyntaxTreeBuilderException(
				"Wrong child node: " + child.getClass().getName());
		}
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
		fieldSchema =
			new FieldSchema("measureName", "", false, FieldSchema.TYPE_STRING);
		schema.addFieldSchema(fieldSchema);
		return schema;
	}

	public Object getObject() {
		if (this.rangeDef == null) {
			buildDimensionDef();
		}
		return this.rangeDef;
	}

	private void buildDimensionDef() {
		this.rangeDef =
			new DimensionRangeDef(
				(String)getValue("name"),
				(String)getValue("measureName"));
		initDimensionDef(this.rangeDef);
	}


}
