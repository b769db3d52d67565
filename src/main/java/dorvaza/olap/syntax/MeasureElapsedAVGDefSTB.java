/*
 * Builds or exposes a StoredMeasureDef for the syntax tree. When constructed with a measure it
 * returns that measure. Otherwise the measure is created on first use from the "name" and
 * "fieldName" values and the parent's type, then passed to the parent's initMeasureDef. Children
 * may add dimension scopes or set a format, and any other child is rejected.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.IntrospectorSTB;
import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.GroupSchema;
import dorvaza.olap.mdm.DimensionScopeDef;
import dorvaza.olap.mdm.StoredMeasureDef;
import dorvaza.util.format.FormatDef;

public class MeasureElapsedAVGDefSTB 
					extends MeasureDefSTB 
					implements SyntaxTreeBuilder
{
	/**
	 * Null until a measure is passed in or createMeasureDef first builds it; both getObject and
	 * addChild build it on demand.
	 */
	private StoredMeasureDef measure;

public MeasureElapsedAVGDefSTB(
				StoredMeasureDef measure)
{
	super(measure);
	this.measure = measure;
}

public MeasureElapsedAVGDefSTB()
{
	super();
}

public GroupSchema createSchema(String name) 
{
	return super.createSchema(name);
}

public Object getObject()
{
	if (measure == null)
		createMeasureDef();
	return measure;
}

public void addChild(SyntaxTreeBuilder child) 
				throws SyntaxTreeBuilderException 
{
	// Creating the measure first means children read before getObject attach to the same measure
	// that getObject later returns.
	if (measure == null)
		createMeasureDef();

	if (child instanceof DimensionScopeDefSTB)
		measure.addDimensionScopeDef(
				(DimensionScopeDef) ((DimensionScopeDefSTB) child).getObject());
	else if (child instanceof IntrospectorSTB)
	{
		Object object = ((IntrospectorSTB) child).getObject();
		// An introspected child is accepted only when it yields a FormatDef; any other object
		// throws.
		if (object instanceof FormatDef)
			measure.setFormatDef((FormatDef) object);
		else
			throw new SyntaxTreeBuilderException("Wrong child node: " +
														child.getClass().getName());
	}
	else
		throw new SyntaxTreeBuilderException("Wrong child node: " +
													child.getClass().getName());
}

private void createMeasureDef()
{
	int measureType = super.getType();
	measure = new StoredMeasureDef(
							(String) getValue("name"), 
							(String) getValue("fieldName"),
							measureType);
	// The parent's shared measure settings are applied after construction.
	super.initMeasureDef(measure);
}

}
