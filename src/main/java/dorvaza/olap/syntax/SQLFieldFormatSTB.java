/*
 * Builds a SQLFieldFormat from a childless group of fields, or wraps one given to the constructor.
 * Creation waits for the first getObject, and the shared field setup is left to the
 * ExternalFieldFormatSTB base.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.olap.mdm.SQLFieldFormat;

/**
 * SyntaxTreeBuilder class for SQL field formats.
 *
 */

public class SQLFieldFormatSTB
        extends ExternalFieldFormatSTB
        implements SyntaxTreeBuilder
{
    /**
     * Null until the copying constructor or createExternalFieldFormat sets it; getObject then
     * keeps returning the same object.
     */
    private SQLFieldFormat sqlFieldFormat;

    public SQLFieldFormatSTB (SQLFieldFormat format)
    {
        super (format);
        this.sqlFieldFormat = format;
    }

    public SQLFieldFormatSTB()
    {
    }

    public Group getGroup()
    {
        return this;
    }

    public SyntaxTreeBuilder getNextChild()
    {
        return null;
    }

    public void addChild (SyntaxTreeBuilder childSTB)
        throws SyntaxTreeBuilderException
    {
        throw new SyntaxTreeBuilderException ("Children not allowed");
    }
    
    public void setVersion (String pVersion) {
    }

    public String getVersion() {
        return "1.0";
    }

	public GroupSchema createSchema (String pName)
	{
		return super.createSchema (pName);
	}
    
    public Object getObject() throws SyntaxTreeBuilderException
    {
        if (sqlFieldFormat == null)
            createExternalFieldFormat();
        return sqlFieldFormat;
    }

    /**
     * The name and address come from this group's values and the type from the base class. The
     * address is passed on as an Integer, so a missing one arrives as null. The new format is then
     * handed to the base class's initExternalFieldFormat.
     */
    private void createExternalFieldFormat() throws SyntaxTreeBuilderException
    {
        String name = (String) getValue ("name");
        Integer address = (Integer) getValue ("address");
        int type = super.getType();
        sqlFieldFormat = new SQLFieldFormat (name, type, address);
        initExternalFieldFormat (sqlFieldFormat);
    }
}
