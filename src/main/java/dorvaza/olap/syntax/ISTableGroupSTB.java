package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.olap.mdm.ISGroup;
import dorvaza.olap.mdm.InputSetTableGroup;

/**
 * Syntax Tree Builder for the the group list in the InputSet manager.
 */
public class ISTableGroupSTB extends TableGroupSTB implements SyntaxTreeBuilder
{
    /**
     * Creates an instance of this class, sets its internal tableGroup member
     * and initializes the corresponding values for the schema.
     * 
     * @param tableGroup the InputSetTableGroup
     */	
	public ISTableGroupSTB(InputSetTableGroup tableGroup)
	{
		super(tableGroup);
	}

	/**
	 * Creates an instance of this class
	 */
	public ISTableGroupSTB()
	{
	}

    public void setVersion (String vers) {
    }
	
    public String getVersion () {
        return "1.0";
    }

	public void addChild (SyntaxTreeBuilder stb) throws SyntaxTreeBuilderException {
	    // The parent adds the child first, so the group is already in the table when readFinished
	    // is called.
	    super.addChild (stb);
        if (stb instanceof GroupSTB) {
            Group group = (Group)stb.getObject();
            // Passes the child's version so the ISGroup can tell how its values were written.
            if (group instanceof ISGroup)
                ((ISGroup)group).readFinished(stb.getVersion());
        }
    }
	
	protected void createTableGroup() {
	    // A throwaway ISGroup is built only to obtain the schema for the table's rows.
	    GroupSchema schema = new ISGroup("ISGroup").getSchema();
		super.tableGroup = new InputSetTableGroup(schema, "InputSets");
	}
}
