/*
 * Adapts a ModelConfig to the syntax tree. When writing, getNextChild walks the config's group
 * vector and wraps each input-set table, parameter set, build-params or redundancy group in a
 * matching builder. When reading, addChild stores the groups produced by build-params, plain,
 * redundancy or table group builders into a config created on demand. getObject returns the config
 * after ensuring an "InputSets" group exists with a row named "Full", unless setVersion has been
 * called.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.BasicGroup;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.config.TableGroup;
import dorvaza.olap.config.BuildParams;
import dorvaza.olap.config.ModelConfig;
import dorvaza.olap.config.ParamSetDef;
import dorvaza.olap.config.RedundancyGroup;
import dorvaza.olap.mdm.ISGroup;
import dorvaza.olap.mdm.InputSetTableGroup;

import java.beans.PropertyVetoException;
import java.util.Vector;

public class ModelConfigSTB 
						extends BasicGroup 
						implements SyntaxTreeBuilder
{
	private ModelConfig config;
	/**
	 * Set only by the config constructor; when null, getNextChild yields no children.
	 */
	private Vector groups;
	/**
	 * Index of the next group to emit, advanced once per call.
	 */
	private int groupIndex = 0;
	private boolean inputSetsEnabled = true;	// cleared by setVersion; while set, getObject makes sure
															// the input sets group exists

public ModelConfigSTB(ModelConfig config)
{
	this();

	this.config = config;
	try {
		setValue("name", "ModelConfig");
	}
	catch (PropertyVetoException e) {}
	groups = config.getGroups();
}

public ModelConfigSTB()
{
	super("ModelConfigSTB");
}

// implementation
public Group getGroup() 
{
	return this;
}

public SyntaxTreeBuilder getNextChild() 
{
	if (groups == null)
		return null;
	if (groupIndex == groups.size())
		return null;

	Object groupObject = groups.elementAt(groupIndex++);
	SyntaxTreeBuilder stb = null;

	// A group of any other type gives null, the same value returned at the end of the list.
	if (groupObject instanceof InputSetTableGroup)
		stb = new ISTableGroupSTB((InputSetTableGroup) groupObject);
	else if (groupObject instanceof ParamSetDef)
		stb = new ParamSetDefSTB((ParamSetDef) groupObject);
	else if (groupObject instanceof BuildParams)
		stb = new GroupSTB((BuildParams) groupObject);
	else if (groupObject instanceof RedundancyGroup)
		stb = new RedundancyGroupSTB((RedundancyGroup) groupObject);
	return stb;
}

public void addChild(SyntaxTreeBuilder child) 
				throws SyntaxTreeBuilderException 
{
	// The config is created on demand so children can be added before getObject is called.
	if (config == null)
		createConfig();

	Object object;
	if (child instanceof BuildParamsSTB)
	{
		object = ((BuildParamsSTB) child).getObject();
		config.setGroup((BuildParams) object);
	}
	else if (child instanceof GroupSTB 
				|| child instanceof RedundancyGroupSTB
				|| child instanceof TableGroupSTB)
	{
		object = child.getObject();
		config.setGroup((Group) object);
	}
	else
		throw new SyntaxTreeBuilderException("Wrong child node: " + 
													child.getClass().getName());
}

public void setVersion(String version)
{
	// Any call disables the input-set check, whatever version string is passed; the argument is
	// not read.
	inputSetsEnabled = false;
}

public String getVersion()
{
	return "1.0";
}

public void setEnvironment(Object env)
{
}

public GroupSchema createSchema(String name) 
{
	return new GroupSchema(name);
}

public static SyntaxTreeBuilder getSTB(Object object)
{
	return new ModelConfigSTB((ModelConfig) object);
}

public Object getObject()
{
	if (config == null)
		createConfig();
	return ensureInputSets(config);
}

// Private methods
private void createConfig()
{
	config = new ModelConfig();
}

private Object ensureInputSets(ModelConfig config)
{
	if (inputSetsEnabled)
	{
		// The cast assumes a group named "InputSets" is an InputSetTableGroup; any other group
		// type there throws ClassCastException.
		TableGroup gr = (InputSetTableGroup) config.getGroup("InputSets");
		if (gr == null)
		{
			// A fresh ISGroup supplies the row schema for the new table.
			gr = new InputSetTableGroup(new ISGroup("ISGroup").getSchema(), "InputSets");
			config.addGroup(gr);
		}
		else
			if (gr.find("name", "Full") == null)
				gr.add(new ISGroup("ISGroup"));
	}
	return config;
}
}
