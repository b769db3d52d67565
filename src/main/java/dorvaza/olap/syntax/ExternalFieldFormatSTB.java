package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.olap.mdm.ExternalFieldFormat;
import dorvaza.olap.mdm.ExternalFormat;

import java.beans.PropertyVetoException;

/**
 * Syntax tree builder for ExternalFieldFormat 
 *
 */
public class ExternalFieldFormatSTB extends SimpleGroup implements SyntaxTreeBuilder {
	private ExternalFieldFormat format;		
	
	/**
	 * Creates an instance of this class, sets its internal format member, and initializes the
	 * groups values using the format.
	 * 
	 * @param format the ExternalFieldFormat
	 * 
	 */	
	public ExternalFieldFormatSTB(ExternalFieldFormat format) {
		// Delegating to the no-arg constructor first names the group, so the setValue calls below
		// fill a group that already exists.
		this();
		this.format = format;
		try {
		    // A vetoed value is swallowed by the empty catch, so the later fields in this block
		    // are skipped and keep their schema defaults.
		    setValue ("name", format.getName());
		    setValue ("type", new Integer (format.getType()));
		    setValue ("address", new Integer (format.getNumberOfField()));
		    setValue ("tableKey", new Boolean (format.isTableKey()));
		    setValue ("tableField", new Boolean (format.isTableField()));
		}
		catch (PropertyVetoException e) {}
	}
	
	/**
	 * Creates an instance of this class
	 */
	public ExternalFieldFormatSTB() {
		super ("ExternalFieldFormatSTB");
	}
	
	public Group getGroup()
	{
		// The builder is its own group, so values parsed into the group are the ones read back
		// when the format is built.
		return this;
	}
	
	public SyntaxTreeBuilder getNextChild () {
		return null;
	}
	
	/**
	 * Adds an heir (this throws an exception for this class)
	 */
	public void addChild (SyntaxTreeBuilder stb) throws SyntaxTreeBuilderException {
		// A field format is always a leaf, so any attempt to nest a node under it fails the parse.
		throw new SyntaxTreeBuilderException ("Children not allowed");
	}
	
	public void setVersion (String vers) {
	}
	
	public String getVersion () {
		return "1.0";
	}
	
	public void setEnvironment (Object env) {
	}
	
	public GroupSchema createSchema (String name) {
		FieldSchema fieldSchema;
		GroupSchema groupSchema = new GroupSchema (name);
		groupSchema.addFieldSchema (new FieldSchema ("name", "", false, FieldSchema.TYPE_STRING));
		fieldSchema = new FieldSchema("type", new Integer(ExternalFormat.TYPE_STRING), false, FieldSchema.TYPE_INTEGER);
		// The allowed values are set with false as the second argument; getType copes with a
		// negative stored code.
		fieldSchema.setAllowedValues (ExternalFieldFormat.getTypeAllowedValues(), false);
		groupSchema.addFieldSchema (fieldSchema);
		groupSchema.addFieldSchema (new FieldSchema ("address", new Integer(0), false, FieldSchema.TYPE_INTEGER));
		groupSchema.addFieldSchema (new FieldSchema ("tableKey", new Boolean(false), false, FieldSchema.TYPE_BOOLEAN));
		groupSchema.addFieldSchema (new FieldSchema ("tableField", new Boolean(false), false, FieldSchema.TYPE_BOOLEAN));
		return groupSchema;
	}
	
	/**
	 * The format is built lazily on first request and then cached, so later changes to the group
	 * values are not seen.
	 */
	public Object getObject () throws SyntaxTreeBuilderException {
		if (format == null)
			createExternalFieldFormat();
		return format;
	}
	
	/**
	 * Gets the field type as the int code defined in ExternalFieldFormat
	 * (a negative stored value is returned as its absolute value)
	 * 
	 * @return  the type
	 */	
	public int getType () {
	    // A stored -3 is returned as 3, so either sign selects the same type code.
	    int fieldType = ((Integer)getValue("type")).intValue();
	    if (fieldType < 0)
	        fieldType = -fieldType;
	    return fieldType;
	}
	
	/**
	 * Initializes the common values of the specified EXternalFieldFormat with the values in this group.
	 * 
	 * @param efFormat the ExternalFieldFormat
	 */
	public void initExternalFieldFormat (ExternalFieldFormat efFormat) {
	    Boolean b1 = (Boolean)getValue ("tableKey");
	    Boolean b2 = (Boolean)getValue ("tableField");
	    // Missing flags leave whatever the format constructor set instead of forcing false.
	    if (b1 != null)
	        efFormat.setTableKey (b1.booleanValue());
	    if (b2 != null)
	        efFormat.setTableField (b2.booleanValue());
	}
	
	/* Private methods */
	private void createExternalFieldFormat () throws SyntaxTreeBuilderException {
		String name = (String)getValue ("name");
		Integer address = (Integer)getValue ("address");
		int fieldType = getType();
		// Address is unboxed without a null check, so a group without an "address" value throws
		// NullPointerException here.
		format = new ExternalFieldFormat (
		        name, fieldType, address.intValue 
		        ());
		initExternalFieldFormat (format);
	}
}
