/*
 * Produces a FileFieldFormat for the syntax tree, either wrapping an existing one or building one
 * from the group's values. The constructor first lets ExternalFieldFormatSTB store name, type,
 * address, tableKey and tableField, then adds from, size and dateFormat. On the parsing side,
 * getObject builds the format lazily on first call. The private builder picks one of four
 * FileFieldFormat constructors by which optional values are present. It then hands the result back
 * to the parent to apply the table flags.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.olap.mdm.FileFieldFormat;

import java.beans.PropertyVetoException;

/**
 * Syntax tree builder for FileFieldFormat.
 *
 */
public class FileFieldFormatSTB extends ExternalFieldFormatSTB implements SyntaxTreeBuilder
{
	/**
	 * This node's own reference, separate from the parent's private field; the overriding
	 * getObject returns this one.
	 */
	private FileFieldFormat format;

	/**
	 * Creates an instance of this class, sets its internal format member, and initializes the
	 * groups values using the format.
	 * 
	 * @param format the FileFieldFormat
	 * 
	 */	
	public FileFieldFormatSTB(FileFieldFormat format)
	{
		super(format);
		this.format = format;
		try
		{
		    // Added after super(format) has already stored the five base values, so the group
		    // holds all eight.
		    setValue ("from", new Integer(format.getFrom()));
		    setValue ("size", new Integer(format.getSize()));
		    setValue ("dateFormat", new Integer(format.getDateFormat()));
		}
		catch (PropertyVetoException e) {}
	}

	/**
	 * Creates an instance of this class
	 */
	public FileFieldFormatSTB() {}

	public Group getGroup()
	{
		return this;
	}

	public SyntaxTreeBuilder getNextChild () 
	{
		return null;
	}

	/**
	 * Adds an heir (this throws an exception for this class)
	 */
	public void addChild (SyntaxTreeBuilder stb) throws SyntaxTreeBuilderException
	{
		throw new SyntaxTreeBuilderException ("Children not allowed");
	}

	public void setVersion (String vers)
	{
	}

	public String getVersion ()
	{
		return "1.0";
	}

	public GroupSchema createSchema (String name)
	{
		FieldSchema fieldSchema;
		// Extends the parent's five-field schema. from, size and dateFormat default to null, and
		// createExternalFieldFormat uses that null to choose a constructor.
		GroupSchema groupSchema = super.createSchema (name);
		groupSchema.addFieldSchema (new FieldSchema ("from", null, false, FieldSchema.TYPE_INTEGER));
		groupSchema.addFieldSchema (new FieldSchema ("size", null, false, FieldSchema.TYPE_INTEGER));
		fieldSchema = new FieldSchema("dateFormat", null, false, FieldSchema.TYPE_INTEGER);
		fieldSchema.setAllowedValues (FileFieldFormat.getDateFormatAllowedValues(), false);
		groupSchema.addFieldSchema (fieldSchema);
		return groupSchema;
	}

	public Object getObject () throws SyntaxTreeBuilderException
	{
		if (format == null)
			createExternalFieldFormat();
		return format;
	}

	/* Private methods */
	private void createExternalFieldFormat () throws SyntaxTreeBuilderException
	{
		String name = (String)getValue ("name");
		Integer address = (Integer)getValue ("address");
		Integer dateFormat = (Integer)getValue ("dateFormat");
		Integer from = (Integer)getValue ("from");
		Integer size = (Integer)getValue ("size");
		int fieldType = super.getType();
		// Position is passed only when both from and size are set. For example, from=3, size=10
		// and no dateFormat calls (name, type, address, 3, 10); from=3 with no size drops both.
		if (from == null || size == null)
        {
			if (dateFormat != null)
			{
			    int df = dateFormat.intValue();
			    // A negative date code is used as its magnitude, e.g. -2 becomes 2, matching how
			    // getType treats the type code.
			    if (df < 0)
			        df = -df;
			    format = new FileFieldFormat (name, fieldType, df, address.intValue());
		    }
			else
			    format = new FileFieldFormat (name, fieldType, address.intValue());
		}
		else
        {
			if (dateFormat != null)
			{
			    int df = dateFormat.intValue();
			    if (df < 0)
			        df = -df;
			    format = new FileFieldFormat (
			            name, fieldType, df, address.intValue(), 
			            from.intValue(), size.intValue());
	        }
			else
			    format = new FileFieldFormat (
			            name, fieldType, address.intValue(), from.intValue(), 
			            size.intValue());
		}
		// None of the constructors take tableKey or tableField, so they are applied here, after
		// construction.
		super.initExternalFieldFormat(format);
	}
}
