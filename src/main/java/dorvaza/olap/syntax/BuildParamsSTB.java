package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.olap.config.BuildParams;

/**
 * SyntaxTreeBuilder for BuildParams.
 */
public class BuildParamsSTB extends BasicGroupSTBAdapter implements SyntaxTreeBuilder {
	private BuildParams params;

	public BuildParamsSTB(BuildParams obj) {
		super("BuildParams");
		params = obj;
	}

	public BuildParamsSTB() {
		super("BuildParams");
		// Both constructors set params, so the lazy creation in getObject only runs if params is
		// set to null.
		params = new BuildParams("BuildParams");
	}

	public Group getGroup() {
		return this;            
	}

	public SyntaxTreeBuilder getNextChild() {
		return null;
	}

	/**
	 * Throw an exception.
	 *
	 * @param child A SyntaxTreeBuilder.
	 */
	public void addChild(SyntaxTreeBuilder child) throws SyntaxTreeBuilderException {
            throw new SyntaxTreeBuilderException("Children not allowed");
	}
	/**
	 * Return a value of a field with specified name.
	 *
	 * @param fieldName A String with the name of the field.
	 *
	 * @return A Object with the value of the field.
	 */
	public Object getValue(String fieldName) {
		// Field access goes to the wrapped BuildParams, not this group's own values, so reads and
		// writes stay on one object.
		return params.getValue(fieldName);
	}
	/**
	 * Set the value of a field with specified name.
	 *
	 * @param fieldName A String with the name of the field.
	 * @param value An Object with the desired value of the field.
	 */
	public void setValue(String fieldName, Object value) {
		// Writes to params; the inherited group fields stay unchanged.
		params.setValue(fieldName, value);
	}
	/**
	 * @param version A String with the version.
	 */
	public void setVersion(String version) {
	}
	/**
	 * @return A String with the version.
	 */
	public String getVersion() {
		return "1.0";
	}
	/**
	 * @see com.dorvaza.syntax.SyntaxTreeBuilder
	 * Return a schema for this object.
	 *
	 * @param configVersion A String with the schema version.
	 *
	 * @return A schema for BuildParams.
	 */
	public GroupSchema createSchema(String configVersion) {
            // The schema comes from BuildParams and does not depend on configVersion.
            return BuildParams.getNewSchema();
       }
	/**
	 * Returns BuildParams.
	 *
	 * @return BuildParams.
	 */
	public Object getObject() {
		if (params == null) {
			createParams();
		}
		return params;
	}
	private void createParams() {
		params = new BuildParams("BuildParams");
	}
}
