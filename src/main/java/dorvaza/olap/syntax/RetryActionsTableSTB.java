/*
 * Collects retry groups into a RetryActionsTable named "Retries" and creates the table when the
 * first child arrives. A later group replaces an earlier one of the same name instead of being
 * added twice.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.Group;
import dorvaza.olap.config.RetryActionsTable;

/**
 * SyntaxTreeBuilder class for RetryActionsTables.
 *
 */

public class RetryActionsTableSTB
        extends TableGroupSTB
        implements SyntaxTreeBuilder
{
    public RetryActionsTableSTB (RetryActionsTable table)
    {
        super (table);
    }

    public RetryActionsTableSTB()
    {
    }

    /**
     * Only GroupSTB children are accepted. The backward scan replaces the last group whose name
     * matches and stops there; with no match, the group is added to the table.
     */
    public void addChild (SyntaxTreeBuilder childSTB) throws SyntaxTreeBuilderException
    {
        if (tableGroup == null)
            createTableGroup();
        if (childSTB instanceof GroupSTB)
        {
            Object childObj = childSTB.getObject();
            Group group = (Group) childObj;
            // Replace existing group by the new one
            for (int i=groups.size()-1; i >= 0; --i)
                if (((Group) groups.elementAt (i)).getName().equals (group.getName()))
                {
                    groups.setElementAt (group, i);
                    return;
                }
            tableGroup.add (group);
        }
        else
            throw new SyntaxTreeBuilderException ("Wrong child node: " + childSTB.getClass().getName());
    }
    
    public void setVersion (String pVersion) {
    }

    public String getVersion() {
        return "1.0";
    }

    /**
     * groups is taken from the new table so that the name scan in addChild sees its contents.
     */
    protected void createTableGroup()
    {
        tableGroup = new RetryActionsTable ("Retries");
        groups = tableGroup.getGroups();
    }
}
