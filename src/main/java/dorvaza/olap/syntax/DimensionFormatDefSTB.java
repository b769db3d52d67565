/*
 * Converts between a DimensionFormatDef and a group whose children are DimensionLevelFormat
 * builders, in both directions. When wrapping an existing definition, getNextChild walks its level
 * list and wraps each format level in a DimensionLevelFormatSTB. When the builder starts empty,
 * the definition is created lazily from "name" on the first getObject or addChild call, and each
 * child level is appended to it as it is added.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.olap.mdm.DimensionFormatDef;
import dorvaza.olap.mdm.DimensionLevelFormat;

import java.util.Vector;

/**
 * Syntax tree builder for the DimensionFormatDef class.
 */
public class DimensionFormatDefSTB extends DimensionDefSTB 
		implements SyntaxTreeBuilder {
	private DimensionFormatDef formatDef;
	/**
	 * Starts at 1, so the level stored at index 0 of the list is never handed out as a child.
	 */
	private int nextChildIndex = 1;
	private Vector levels;

	public DimensionFormatDefSTB(DimensionFormatDef def) {
		super(def);
		this.formatDef = def;
		this.levels = this.formatDef.getLevels();
	}

	public DimensionFormatDefSTB() {
		super();
	}

	public Group getGroup() {
		return this;
	}

	/**
	 * Returns null when no list was captured, when the index reaches the list size, or when the
	 * element is not a DimensionLevelFormat; the index still advances in that last case.
	 */
	public SyntaxTreeBuilder getNextChild() {
		if (this.levels == null) {
			return null;
		} else {
			if (this.nextChildIndex == this.levels.size()) {
				return null;
			} else {
				Object childObject = this.levels.elementAt(this.nextChildIndex++);
				if (childObject instanceof DimensionLevelFormat) {
					return new DimensionLevelFormatSTB((DimensionLevelFormat)childObject);
				} else {
					return null;
				}
			}
		}
	}

	/**
	 * Building the definition first keeps every appended level on the same object that getObject
	 * later returns; any child that is not a DimensionLevelFormatSTB is rejected with its class
	 * name.
	 */
	public void addChild(SyntaxTreeBuilder child)
		throws SyntaxTreeBuilderException {
		if (this.formatDef == null) {
			buildDimensionDef();
		}
		if (child instanceof DimensionLevelFormatSTB) {
			DimensionLevelFormat dimensionLevelFormat =
			(DimensionLevelFormat)child.getObject();
			this.formatDef.addLevel(dimensionLevelFormat);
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
		return super.createSchema(name);
		// No specific group schema
	}

	public Object getObject() {
		if (this.formatDef == null) {
			buildDimensionDef();
		}
		return this.formatDef;
	}

	private void buildDimensionDef() {
		this.formatDef =
			new DimensionFormatDef((String)getValue("name"));
		initDimensionDef(this.formatDef);
	}


}
