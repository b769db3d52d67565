package dorvaza.olap.query;

import com.dorvaza.syntax.IntrospectorChildSTB;

import dorvaza.config.Group;
import dorvaza.config.GroupSchema;

import java.beans.PropertyVetoException;

/**
 * SyntaxTreeBuilder for class ViewInfo.
 */
public class ViewInfoSTB extends IntrospectorChildSTB {
	private ViewInfo view;

	/**
	 * Default constructor.
	 */
	public ViewInfoSTB() {
		super("ViewInfoSTB");
		// Builds an empty ViewInfo so getGroup and getObject never return null for a default
		// builder.
		view = new ViewInfo();
	}

	/**
	 * Constructs a SyntaxTreeBuilder from the passed Group.
	 */
	public ViewInfoSTB(ViewInfo group) {
		super("ViewInfoSTB");
		this.view = group;
	}

	/**
	 * @see com.dorvaza.syntax.SyntaxTreeBuilder
	 */
	public GroupSchema createSchema(String version) {
		// No schema is supplied, so callers get null here.
		return null;
	}
	/**
	 * @see com.dorvaza.syntax.SyntaxTreeBuilder
	 */
	public Group getGroup() {
		return view;
	}
	/**
	 * @see com.dorvaza.syntax.SyntaxTreeBuilder
	 */
	public Object getObject() {
		return view;
	}
	/**
	 * @see com.dorvaza.syntax.IntrospectorChildSTB
	 */
	public void apply(Group parent)
		throws PropertyVetoException {
		// Copies the parent's values into the wrapped view and passes on any
		// PropertyVetoException.
		view.apply(parent);
	}
}
