/*
 * Describes a SQLFormat as a group holding the database name and the query, with its databases and
 * field formats as child builders. When writing out, getNextChild first exhausts the base class's
 * children, then each DBDef, then each SQLFieldFormat. When reading, addChild creates the format
 * on first use and routes DBDefSTB and SQLFieldFormatSTB children into it, passing any other child
 * to the base class.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.olap.mdm.DBDef;
import dorvaza.olap.mdm.DBList;
import dorvaza.olap.mdm.SQLFieldFormat;
import dorvaza.olap.mdm.SQLFormat;

import java.beans.PropertyVetoException;
import java.util.Vector;

/**
 * SyntaxTreeBuilder class for SQL formats.
 *
 */

public class SQLFormatSTB
        extends ExternalFormatSTB
        implements SyntaxTreeBuilder
{
    /**
     * Child objects returned one by one from getNextChild
     */
    private Vector[] fieldGroups;
    /**
     * Position in fieldGroups: which list is being walked, and which element within it comes next.
     */
    private int groupIndex;
    private int fieldIndex;

    public SQLFormatSTB (SQLFormat sqlFormat)
    {
        super (sqlFormat);
        this.sQLFormat = sqlFormat;
        try
        {
            String dbname;
            // A null source name or code is not stored, leaving that field unset.
            if ((dbname = sqlFormat.getSourceName()) != null)
                setValue ("dbName", dbname);
            String query;
            if ((query = sqlFormat.getCode()) != null)
                setValue ("query", query);
        }
        catch (PropertyVetoException ex)
        {
        }
        
        // The format's databases are walked first, then its fields.
        fieldGroups = new Vector[] {sQLFormat.getDBList().getDBDefs(), sQLFormat.getFields()};
        groupIndex = 0;
        fieldIndex = 0;
    }

    public SQLFormatSTB()
    {
    }

    public SyntaxTreeBuilder getNextChild()
    {
        // Base-class children come first. When a list runs out, the method moves to the next list
        // and calls itself again: with two databases and one field it returns DBDef, DBDef, field,
        // then null once groupIndex reaches 2. An element of neither type gives null.
        SyntaxTreeBuilder childSTB = super.getNextChild();
        if (childSTB != null)
            return childSTB;
        if (groupIndex == fieldGroups.length)
            return null;
        if (fieldIndex == fieldGroups[groupIndex].size())
        {
            ++groupIndex;
            fieldIndex = 0;
            return getNextChild();
        }
        Object child = fieldGroups[groupIndex].elementAt (fieldIndex++);
        if (child instanceof DBDef)
            return new DBDefSTB ((DBDef) child);
        if (child instanceof SQLFieldFormat)
            return new SQLFieldFormatSTB ((SQLFieldFormat) child);
        return null;
    }

    public void addChild (SyntaxTreeBuilder childSTB)
        throws SyntaxTreeBuilderException
    {
        // Creating the format first means dbName and query must already be set when the first
        // child arrives.
        if (sQLFormat == null)
            createExternalFormat();
        if (childSTB instanceof DBDefSTB)
            sQLFormat.getDBList().addDatabase ((DBDef) childSTB.getObject());
        else if (childSTB instanceof SQLFieldFormatSTB)
            sQLFormat.addField ((SQLFieldFormat) childSTB.getObject());
        else
            super.addChild (childSTB);
    }
    
    public String getVersion() {
        return "1.0";
    }

	public GroupSchema createSchema (String pName)
	{
		GroupSchema out = super.createSchema (pName);
		out.addFieldSchema (new FieldSchema ("dbName", "", false, FieldSchema.TYPE_STRING));
		out.addFieldSchema (new FieldSchema ("query", "", false, FieldSchema.TYPE_STRING));
		return out;
	}
    
    /**
     * ensureInputSet belongs to the base class and is applied on every call.
     */
    public Object getObject()
    {
        if (sQLFormat == null)
            createExternalFormat();
        return ensureInputSet (sQLFormat);
    }

    protected void createExternalFormat()
    {
        DBList list = new DBList();
        String databaseName = (String) getValue ("dbName");
        String query = (String) getValue ("query");
        sQLFormat = new SQLFormat (list, databaseName, query);
        // Also stored in externalFormat so that base-class methods act on the same object.
        externalFormat = sQLFormat;
        initExternalFormat (sQLFormat);
    }

    protected SQLFormat sQLFormat;
}
