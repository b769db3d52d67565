package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.Group;
import dorvaza.olap.config.BuildActionsTable;

/**
 * SyntaxTreeBuilder for BuildActionsTable.
 */
public class BuildActionsTableSTB extends TableGroupSTB implements SyntaxTreeBuilder {

    /**
     * Constructor of BuildActionsTableSTB.
     *
     * @param table A BuildActionsTable.
     */
    public BuildActionsTableSTB(BuildActionsTable table) {
        super(table);
    }

    /**
     * The empty constructor.
     */
    public BuildActionsTableSTB() {
	super();
    }

    /**
     * Adds a child to this object. The child must be a GroupSTB.
     *
     * @param child A GroupSTB.
     *
     * @exception SyntaxTreeBuilderException if the child isn't a
     * GroupSTB.
     */
    public void addChild(SyntaxTreeBuilder child) throws SyntaxTreeBuilderException {

	// Creates the table lazily so a builder made by the empty constructor can still take children.
	if (tableGroup == null) {
	    createTableGroup();
	}

	if (child instanceof GroupSTB) {
            Group g = (Group) child.getObject();
            // check if the child with the same name already exists
            for (int i = groups.size()-1; i >= 0; i--)
                if (((Group) groups.elementAt(i)).getName().equals(g.getName())) {
                    groups.setElementAt(g, i);
                    return;
                }

	    tableGroup.add(g);
	} else {
	    // Only plain GroupSTB children are accepted, not nested table builders.
	    throw new SyntaxTreeBuilderException("Wrong child node: "+child.getClass().getName());
	}
    }

    /**
     * Does nothing.
     *
     * @param version A String representing the version.
     */
    public void setVersion(String version) {
    }

    /**
     * Get the version of this object.
     *
     * @return A String with the version of this object.
     */
    public String getVersion() {
	return "1.0";
    }

    protected void createTableGroup() {
        // Fixed table name "Actions"; groups is pointed at the new table's vector so the duplicate
        // check sees added groups.
        tableGroup = new BuildActionsTable("Actions");
	groups = tableGroup.getGroups();
    }
}
