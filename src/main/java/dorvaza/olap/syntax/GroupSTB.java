/*
 * Carries any Group through the syntax tree as a leaf node. Built from an existing group, it
 * merges that group's schema with its own three fields. It then answers reads from the wrapped
 * group, except groupClass, which it keeps itself. Built empty for parsing, it stores raw values
 * locally until getObject instantiates the class named by groupClass. It then copies every field
 * into the new group, decoding each string per the __unicode and __base64 flags. The version comes
 * from the group's STBVersion value or setVersion, defaulting to "1.0".
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupManager;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.util.log.Log;

import java.beans.PropertyVetoException;
import java.util.Enumeration;

/**
 * Syntax tree builder for groups
 */
public class GroupSTB extends SimpleGroup implements SyntaxTreeBuilder
{
    /**
     * Null until set by the constructor or createGroup; whether it is null decides where getValue
     * reads from.
     */
    private Group group;
    /**
     * Null makes getVersion report "1.0".
     */
    private String version;
    
    /**
     * Creates an instance of this class, sets its internal group member, and initializes the
     * groups values adding the group class name.
     * 
     * @param group the Group
     */	
    public GroupSTB(Group group)
    {
        this();
        this.group = group;
        // Needs group already assigned, since setSchema reads its schema; it runs before setValue
        // so the merged schema containing groupClass is in place.
        setSchema();
        try
        {
            setValue ("groupClass", group.getClass().getName());
        }
        catch (PropertyVetoException e) {}
        // A non-String STBVersion is ignored and version stays null.
        Object o = group.getValue("STBVersion");
        if (o instanceof String)
            version = (String)o;
    }
	
    /**
     * Creates an instance of this class
     */
    public GroupSTB() 
    {
        super ("GroupSTB");
    }
	
    public Group getGroup()
    {
        return this;
    }
	
    public SyntaxTreeBuilder getNextChild () 
    {
        // A GroupSTB is always a leaf node
        return null;
    }
	
    /**
     * Adds an heir (this throws an exception for this class)
     */
    public void addChild (SyntaxTreeBuilder stb) throws SyntaxTreeBuilderException {
        throw new SyntaxTreeBuilderException ("Children not allowed");
    }
	
    /**
     * While parsing, group is null and this returns null for all but groupClass, which is why
     * createGroup reads raw values through super.getValue instead.
     */
    public Object getValue(String attr) {
	    if (attr.equals("groupClass"))
	        return super.getValue(attr);
	    if (group != null)
	        return group.getValue(attr);
	    else
	        return null;
	}

    /**
     * Indexed reads follow the same delegation, giving null or 0 before the group exists.
     */
    public Object []getIndexedValue(String attr) {
	    if (group != null)
	        return group.getIndexedValue(attr);
	    else
	        return null;
    }
	    
    public Object getValue(String attr, int index) {
        if (group != null)
            return group.getValue(attr, index);
	    else
	        return null;
    }

    public int getIndexedValueCount(String attr) {
        if (group != null)
            return group.getIndexedValueCount(attr);
	    else
	        return 0;
    }

    public void setVersion (String vers) {
        version = vers;
    }
	
    public String getVersion () {
        return version == null ? "1.0" : version;
    }
	
    public void setEnvironment (Object env) {
    }
	
    /**
     * For __unicode and __base64 only their presence matters: createGroup tests them for null,
     * never their content.
     */
    public GroupSchema createSchema (String name)
    {
        GroupSchema groupSchema = new GroupSchema (name);
        groupSchema.addFieldSchema (new FieldSchema ("groupClass", "", false, FieldSchema.TYPE_STRING));
        groupSchema.addFieldSchema (new FieldSchema("__unicode", null, false, FieldSchema.TYPE_STRING));
        groupSchema.addFieldSchema (new FieldSchema("__base64", null, false, FieldSchema.TYPE_STRING));
        
        return groupSchema;
    }
	
    protected void setSchema ()
    {
        FieldSchema fieldSchema;
        GroupSchema stbSchema = getSchema();
        // Each field of this node's own schema is added to the clone of the group's schema, so the
        // node accepts both sets of fields.
        GroupSchema classSchema = (GroupSchema)group.getSchema().clone();
        Enumeration fields = stbSchema.getFields();
        while (fields.hasMoreElements())
        {
            fieldSchema = (FieldSchema)fields.nextElement();
            classSchema.addFieldSchema (fieldSchema);
        }
        super.setSchema(classSchema);
    }
		
	public Object getObject () throws SyntaxTreeBuilderException
	{
		if (group == null)
			createGroup ();
		return group;
	}
	
	
    /* Private methods */
    private void createGroup () throws SyntaxTreeBuilderException {
        FieldSchema fieldSchema;
        Object value;
        String groupClassName = (String)getValue ("groupClass");
		try
		{
			// Any exception from looking up, instantiating or casting the named class, including a
			// missing groupClass, becomes a SyntaxTreeBuilderException.
			group = (Group)Class.forName(groupClassName).newInstance();
		}
		catch (Exception e)
		{
			throw new SyntaxTreeBuilderException ("Exception occured trying to instantiate "+groupClassName);
		}
		Enumeration fields = null;
		// A SpecialSchemaGroup supplies its own field enumeration in place of its schema's fields.
		if (group instanceof SpecialSchemaGroup)
	        fields = ((SpecialSchemaGroup)group).getFieldsEnumeration();
		else
	        fields = group.getSchema().getFields();
		String rawValue = null;
		String []rawIndexedValue;
		// True when the attribute was given any value at all.
		boolean unicode = super.getValue("__unicode") != null;
		boolean base64 = super.getValue("__base64") != null;
		while (fields.hasMoreElements())
        {
            fieldSchema = (FieldSchema)fields.nextElement();
            String fieldName = fieldSchema.getName();
            try
            {
                if (fieldSchema.isIndexed())
                {
                    int len = super.getIndexedValueCount(fieldName);
                    // For example, three stored strings are each decoded and set as one array.
                    // With none stored, the schema's default indexed value is used.
                    if (len > 0)
                    {
                        Object []rawArray = super.getIndexedValue(fieldName);
                        // The raw array may be a plain Object[] of strings, so it is copied
                        // element by element into a String[] before decoding in place.
                        if (!(rawArray instanceof String []))
                        {
                            rawIndexedValue = new String[len];
                            while (--len >= 0)
                                rawIndexedValue[len] = (String)rawArray[len];
                        }
                        else
                            rawIndexedValue = (String [])rawArray;
                        len = rawIndexedValue.length;
                        for (int i = 0; i < len; i++)
                            rawIndexedValue[i] = GroupManager.getStoredValue(rawIndexedValue[i], fieldSchema.getType(), unicode, base64);
                        group.setIndexedValue(fieldName, rawIndexedValue);
                    }
                    else
                        group.setIndexedValue(fieldName, fieldSchema.getDefaultIndexedValue());
                }
                else
                {
                    // Non-indexed values are decoded and then converted to the field's typed value
                    // by GroupManager.getFieldValue before being set.
                    rawValue = (String)super.getValue(fieldName);
                    rawValue = GroupManager.getStoredValue(rawValue, fieldSchema.getType(), unicode, base64);
                    value = GroupManager.getFieldValue (group, fieldSchema, rawValue);
                    group.setValue(fieldName, value);
                }
            }
            catch (PropertyVetoException e)
            {
                // A vetoed value is only logged, and the loop continues, so the group can come
                // back with some fields left unset.
                Log.error("Invalid value: "+e.getMessage());
            }
        }
    }
}
