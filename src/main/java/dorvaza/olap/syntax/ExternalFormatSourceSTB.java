package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.olap.mdm.NamedValue;

import java.beans.PropertyVetoException;

/**
 * Syntax tree builder for {@link NamedValue} representing an InputSet associated to an {@link dorvaza.olap.mdm.ExternalFormat}
 *
 */
public class ExternalFormatSourceSTB extends SimpleGroupSTBAdapter implements SyntaxTreeBuilder
{
    private NamedValue source;
		
	/**
	 * Creates an instance of this class, sets its internal source member, and initializes the
	 * group's value using the specified InputSet name.
	 * 
	 * @param source the source holding the InputSet name
	 * 
	 */	
	public ExternalFormatSourceSTB(NamedValue source)
	{
		// Running the no-arg constructor first names the group before the value is stored.
		this();
		this.source = source;
		try
		{
		    // A veto is swallowed, leaving "inputSetName" at its schema default of an empty
		    // string.
		    setValue ("inputSetName", source.getValue());
		}
		catch (PropertyVetoException e) {}
	}
	
	/**
	 * Creates an instance of this class
	 */
	public ExternalFormatSourceSTB() 
	{
		super ("ExternalFormatSourceSTB");
	}
	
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
		GroupSchema groupSchema = new GroupSchema (name);
		groupSchema.addFieldSchema (new FieldSchema ("inputSetName", "", false, FieldSchema.TYPE_STRING));
		return groupSchema;
	}
	
	/**
	 * The source is created once from the group value and then reused on later calls.
	 */
	public Object getObject () throws SyntaxTreeBuilderException
	{
		if (source == null)
			createSource ();
		return source;
	}
	
	/* Private methods */
	private void createSource () throws SyntaxTreeBuilderException
	{
		String name = (String)getValue ("inputSetName");
		// A missing name becomes a NamedValue holding null, since the value is passed on
		// unchecked.
		source = new NamedValue (name);
	}
}
