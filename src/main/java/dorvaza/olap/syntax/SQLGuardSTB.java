/*
 * Extends the SQL format builder to a RowCountFormat, adding a guard mode and a result count to
 * the database name and query. Its createExternalFormat override is also what the inherited
 * SQLFormatSTB.addChild calls, so children added while reading land in the guard format.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.olap.mdm.DBList;
import dorvaza.olap.mdm.RowCountFormat;

import java.beans.PropertyVetoException;

/**
 * SyntaxTreeBuilder class for RowCountFormat.
 *
 */

public class SQLGuardSTB
        extends SQLFormatSTB
        implements SyntaxTreeBuilder
{
    public SQLGuardSTB (RowCountFormat format)
    {
        super (format);
        this.guardFormat = format;
        try
        {
            setValue ("guardType", new Integer (format.getMode()));
            setValue ("resultsLength", new Integer (format.getCount()));
        }
        catch (PropertyVetoException ex)
        {
        }
    }

    public SQLGuardSTB()
    {
    }

    public void setVersion (String pVersion)
    {
    }

    public String getVersion()
    {
        return "1.0";
    }

    public GroupSchema createSchema (String pName)
    {
        GroupSchema out = super.createSchema (pName);
        FieldSchema fs = new FieldSchema ("guardType", new Integer (RowCountFormat.MORE_THAN), false, FieldSchema.TYPE_INTEGER);
        fs.setAllowedValues (RowCountFormat.getModeNames(), false);
        out.addFieldSchema (fs);
        out.addFieldSchema (new FieldSchema ("resultsLength", new Integer (0), false, FieldSchema.TYPE_INTEGER));
        return out;
    }

    public Object getObject()
    {
        if (guardFormat == null)
            createExternalFormat();
        return guardFormat;
    }

    protected void createExternalFormat()
    {
        DBList list = new DBList();
        Integer guardType = (Integer) getValue ("guardType");
        Integer resultsLength = (Integer) getValue ("resultsLength");
        String databaseName = (String) getValue ("dbName");
        String query = (String) getValue ("query");
        // A negative mode is made positive, e.g. -1 becomes 1. guardType and resultsLength must
        // hold values, since both are unboxed.
        int type = guardType.intValue();
        if (type < 0)
            type = -type;
        guardFormat = new RowCountFormat (list, databaseName, query, type, resultsLength.intValue());
        // Both inherited references point at the guard, so the base class and
        // SQLFormatSTB.addChild work on it.
        externalFormat = guardFormat;
        sQLFormat = guardFormat;
        initExternalFormat (guardFormat);
        // Mode and count are set again after initExternalFormat, so they are the last values
        // applied.
        guardFormat.setMode (type);
        guardFormat.setCount (resultsLength.intValue());
    }
    
    RowCountFormat guardFormat;
}
