/*
 * Exposes a RedundancyGroup as a leaf syntax node. It has no children and rejects any, and its
 * value getters and setters are forwarded to the wrapped group. The schema the syntax layer sees
 * is a copy of the group's schema with this adapter's own schema fields added.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.olap.config.RedundancyGroup;

import java.beans.PropertyVetoException;
import java.util.Enumeration;

public class RedundancyGroupSTB 
					extends BasicGroupSTBAdapter
					implements SyntaxTreeBuilder 
{
private RedundancyGroup redundancyGroup;

public RedundancyGroupSTB(RedundancyGroup group)
{
	super("RedundancyGroup");
	redundancyGroup = group;
	// The group must be stored before setSchema, because setSchema reads its schema.
	setSchema();
}

public RedundancyGroupSTB()
{
	super("RedundancyGroup");
	redundancyGroup = new RedundancyGroup("RedundancyDef");
	setSchema();
}

// implementation
public Group getGroup() 
{
	return this;
}

public SyntaxTreeBuilder getNextChild() 
{
	return null;
}

public void addChild(SyntaxTreeBuilder child) 
				throws SyntaxTreeBuilderException 
{
	// Any child throws, since the group is described only by its field values.
	throw new SyntaxTreeBuilderException("Children not allowed");
}

public Object getValue(String fld, int ndx) 
{
	if (redundancyGroup == null)
		createRedundancyGroup();
	// Every accessor builds the group on demand before delegating to it.
	return redundancyGroup.getValue(fld, ndx);
}

public Object[] getIndexedValue(String fld) 
{
	if (redundancyGroup == null)
		createRedundancyGroup();
	return redundancyGroup.getIndexedValue(fld);
}

public int getIndexedValueCount(String fld) 
{
	if (redundancyGroup == null)
		createRedundancyGroup();
	return redundancyGroup.getIndexedValueCount(fld);
}

public void setIndexedValue(String fld, Object[] values) 
{
	if (redundancyGroup == null)
		createRedundancyGroup();
	redundancyGroup.setIndexedValue(fld, values);
}

public void setValue(String fld, Object value) 
{
	if (redundancyGroup == null)
		createRedundancyGroup();
	try {
		redundancyGroup.setValue(fld, value);
	}
	catch (PropertyVetoException e) {}
}

public void setVersion(String version)
{
}

public String getVersion()
{
	return "1.0";
}

public GroupSchema createSchema(String name) 
{
	return new GroupSchema(name);
}

// protected methods
protected void setSchema() 
{
	GroupSchema gs = super.getSchema();
	// Cloning keeps the added fields out of the redundancy group's own schema object.
	GroupSchema gs2 = (GroupSchema) redundancyGroup.getSchema().clone();
	Enumeration fs = gs.getFields();
	while (fs.hasMoreElements())
	{
		FieldSchema f = (FieldSchema) fs.nextElement();
		// Each field of the adapter's base schema is appended to the copy, after the group's
		// fields.
		gs2.addFieldSchema(f);
	}
	super.setSchema(gs2);
}

public Object getObject()
{
	if (redundancyGroup == null)
		createRedundancyGroup();
	return redundancyGroup;
}

private void createRedundancyGroup()
{
	redundancyGroup = new RedundancyGroup("RedundancyDef");
}

}
