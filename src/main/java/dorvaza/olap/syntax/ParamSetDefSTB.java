/*
 * Table-group builder for parameter sets. It only changes the table created when none is given,
 * which is a ParamSetDef whose rows use the ParamDef schema.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;

import dorvaza.olap.config.ParamDef;
import dorvaza.olap.config.ParamSetDef;

public class ParamSetDefSTB 
						extends TableGroupSTB 
						implements SyntaxTreeBuilder
{
public ParamSetDefSTB()
{
	super();
}

public ParamSetDefSTB(ParamSetDef object)
{
	super(object);
}

public void setVersion(String version)
{
}

public String getVersion()
{
	return "1.0";
}

protected void createTableGroup() 
{
	tableGroup = new ParamSetDef((new ParamDef("ParamDef")).getSchema(), 
										"ParamDef");
}
}
