package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.olap.mdm.ExternalFormat;
import dorvaza.olap.mdm.ISGroup;
import dorvaza.olap.mdm.LineFileFormat;
import dorvaza.olap.mdm.SQLFormat;
import dorvaza.olap.mdm.NamedValue;
import dorvaza.olap.mdm.RowCountFormat;

import java.beans.PropertyVetoException;
import java.util.Vector;

/**
 * Abstract class for all the syntax tree builders for the ExternalFormats
 *
 */
public abstract class ExternalFormatSTB extends SimpleGroupSTBAdapter implements SyntaxTreeBuilder
{
    /**
     * Stays null while parsing until the first child or getObject forces createExternalFormat.
     */
    protected ExternalFormat externalFormat;
    private Vector sources;
    private int sourceIndex;
    /**
     * Cleared by setVersion, so any input that declares a version gets no automatic ALL InputSet.
     */
    private boolean autoInputSet = true;

    /**
     * Creates an instance of this class, sets its internal externalFormat member, and initializes the
     * groups values using the externalFormat.
     * 
     * @param externalFormat the ExternalFormat
     */	
    public ExternalFormatSTB(ExternalFormat externalFormat)
    {
        this();
        this.externalFormat = externalFormat;
        // Only set by this constructor; a format being parsed has no sources list, so getNextChild
        // returns null at once.
        this.sources = externalFormat.getSources();
        try
        {
            String s;
            if ((s = externalFormat.getName()) != null)
                setValue ("name", s);
            if ((s = externalFormat.getDescription()) != null)
                setValue ("description", s);
            // showWarning is written only together with a table name, leaving it null (schema
            // default) otherwise.
            if ((s = externalFormat.getLocalTableName()) != null)
            {
                setValue ("tableName", s);
                setValue ("showWarning", new Boolean(externalFormat.isShowWarning()));
            }
            setValue ("qualify", new Boolean(externalFormat.isForQualify()));
            setValue ("verify", new Boolean(externalFormat.getVerifyOnRuntime ()));
            setValue ("ignored", new Boolean(externalFormat.isIgnored ()));
            setValue ("tuplesByRecord", new Integer (externalFormat.getTuplesCountByRecord()));
        }
        catch (PropertyVetoException e) {}
        // Starts the child cursor at the first source for getNextChild.
        sourceIndex = 0;
    }
	
    /**
     * Creates an instance of this class
     */
    public ExternalFormatSTB() 
    {
        super ("ExternalFormatSTB");
    }
	
    public Group getGroup()
    {
        return this;
    }
	
    /**
     * Walks the sources one by one; each call advances sourceIndex, so the enumeration can be done
     * only once per instance.
     */
    public SyntaxTreeBuilder getNextChild () 
    {
        SyntaxTreeBuilder stb;
        Object srcObj;
        // The size is re-read on each call, so sources added to the same Vector after construction
        // are still enumerated.
        if (sources == null || sourceIndex == sources.size())
            stb = null;
        else
        {
            srcObj = sources.elementAt(sourceIndex++);
            stb = new ExternalFormatSourceSTB ((NamedValue)srcObj);
        }
        return stb;
    }
	
    /**
     * Adds an input set as the child of this syntax tree builder.
     * 
     * @param stb the syntax tree builder (ExternalFormatSourceSTB)
     */
    public void addChild (SyntaxTreeBuilder stb) throws SyntaxTreeBuilderException 
    {
        // The format must exist before the first child is attached, since the source is added to
        // it directly.
        if (externalFormat == null)
            createExternalFormat ();
        if ( stb instanceof ExternalFormatSourceSTB)
            externalFormat.addSource((NamedValue)stb.getObject());
        else
        {
            // Only ExternalFormatSourceSTB children are accepted; any other node aborts the parse
            // with its class name.
            throw new SyntaxTreeBuilderException ("Wrong child node: "+stb.getClass().getName());
        }
    }
	
    /**
     * The version string itself is ignored; only its presence matters.
     */
    public void setVersion (String vers) {
        autoInputSet = false;
    }
	
    public String getVersion () {
        return "1.0";
    }
	
    public GroupSchema createSchema (String name) {
        GroupSchema groupSchema = new GroupSchema (name);
        groupSchema.addFieldSchema (new FieldSchema ("name", null, false, FieldSchema.TYPE_STRING));
        groupSchema.addFieldSchema (new FieldSchema ("description", null, false, FieldSchema.TYPE_STRING));
        groupSchema.addFieldSchema (new FieldSchema ("tableName", null, false, FieldSchema.TYPE_STRING));
        groupSchema.addFieldSchema (new FieldSchema ("showWarning", null, false, FieldSchema.TYPE_BOOLEAN));
        groupSchema.addFieldSchema (new FieldSchema ("qualify", null, false, FieldSchema.TYPE_BOOLEAN));
        groupSchema.addFieldSchema (new FieldSchema ("verify", null, false, FieldSchema.TYPE_BOOLEAN));
        // Unlike the other flags, "ignored" has a false default, so it is never null after
        // parsing.
        groupSchema.addFieldSchema (new FieldSchema ("ignored", new Boolean (false), false, FieldSchema.TYPE_BOOLEAN));
        groupSchema.addFieldSchema (new FieldSchema ("tuplesByRecord", new Integer(1), false, FieldSchema.TYPE_INTEGER));
        return groupSchema;
    }
		
    /**
     * If there are not InputSet children, this method creates a dummy ALL InputSet for the specified
     * ExternalFormat.
     * 
     * @return the ExternalFormat
     */
    public Object ensureInputSet (ExternalFormat extFormat) {
        // Adds the full InputSet only when no source was read and the input carried no version,
        // e.g. zero children and no setVersion call.
        if (autoInputSet && extFormat.getSourcesCount() == 0)
            extFormat.addSource(new NamedValue(ISGroup.IS_FULL));
        return extFormat;
    }
	
    /**
     * Initializes the common values of the specified EXternalFormat with the values in this group.
     * 
     * @param extFormat the ExternalFormat
     */
    public void initExternalFormat(ExternalFormat extFormat) {
        String name = (String)getValue ("name");
        String description = (String)getValue ("description");
        String tableName = (String)getValue ("tableName");
        Boolean showWarning = (Boolean)getValue ("showWarning");
        Boolean qualify = (Boolean)getValue ("qualify");
        Boolean onRuntime = (Boolean)getValue ("verify");
        Boolean ignored = (Boolean)getValue ("ignored");
        Integer tbr = (Integer)getValue ("tuplesByRecord");
        if (name != null)
            extFormat.setName (name);
        if (description != null)
            extFormat.setDescription (description);
        if (tableName != null)
            extFormat.setLocalTableName (tableName);
        if (showWarning != null)
            extFormat.setShowWarning(showWarning.booleanValue());
        if (qualify != null)
            extFormat.setQualify (qualify.booleanValue());
        if (onRuntime != null)
            extFormat.setVerifyOnRuntime (onRuntime.booleanValue ());
        if (ignored != null)
            extFormat.setIgnored (ignored.booleanValue ());
        // An absent count falls back to 1, matching the schema default for "tuplesByRecord".
        if (tbr != null)
            extFormat.setTuplesCountByRecord (tbr.intValue());
        else
            extFormat.setTuplesCountByRecord (1);
    }
	
    /**
     * Returns the appropriate ExternalFormatSTB for the specified externalFormat.
     * @param externalFormat the ExternalFormat for which a syntax tree builder is required 
     * @return a ExternalFormatSTB parametrized for the specified externalFormat
     */
    public static SyntaxTreeBuilder getSTB(Object externalFormat) 
    {
        SyntaxTreeBuilder stb = null;
        // RowCountFormat is tested before SQLFormat so a format that is both gets SQLGuardSTB;
        // unknown types yield null.
        if (externalFormat instanceof LineFileFormat)
            stb = new LineFileFormatSTB((LineFileFormat)externalFormat);
        else if (externalFormat instanceof RowCountFormat)
            stb = new SQLGuardSTB((RowCountFormat)externalFormat);
        else if (externalFormat instanceof SQLFormat)
            stb = new SQLFormatSTB((SQLFormat)externalFormat);

        return stb;
    }
	
    /**
     * Creates the ExternalFormat represented by this node
     */
    protected abstract void createExternalFormat () throws SyntaxTreeBuilderException;
}
