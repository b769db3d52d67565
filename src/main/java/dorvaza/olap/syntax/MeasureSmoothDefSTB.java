/*
 * Maps a DateDerivedMeasureDef to and from the syntax tree. Given a measure, it copies the period
 * count and date dimension name into the "periodsCount" and "dateDimension" fields and offers the
 * format as the only child. Without one, getObject builds the measure from "name", "measureA",
 * "dateDimension" and "periodsCount".
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.olap.mdm.DateDerivedMeasureDef;

import java.beans.PropertyVetoException;

public class MeasureSmoothDefSTB 
								extends MeasureDefSTB 
								implements SyntaxTreeBuilder
{
	private DateDerivedMeasureDef measure;

public MeasureSmoothDefSTB(
				DateDerivedMeasureDef measure)
{
	super(measure);
	this.measure = measure;
	try {
		setValue("periodsCount", new Integer(measure.getPeriod()));
		String ddim = measure.getDimensionName();
		// Skipped when null, so the field keeps its schema default of "".
		if (ddim != null)
			setValue("dateDimension", ddim);
	}
	catch (PropertyVetoException e) {}
	super.childs = new Object[] { measure.getFormatDef() };
}

public MeasureSmoothDefSTB()
{
	super();
}

public GroupSchema createSchema(String name) 
{
	GroupSchema localSchema = super.createSchema(name);

	localSchema.addFieldSchema(new FieldSchema("dateDimension", "", false, FieldSchema.TYPE_STRING));
	// A period count that is never given defaults to 0.
	localSchema.addFieldSchema(new FieldSchema("periodsCount", new Integer(0), false, FieldSchema.TYPE_INTEGER));

	return localSchema;
}

public Object getObject()
{
	if (measure == null)
		createMeasureDef();
	return measure;
}

private void createMeasureDef()
{
	measure = new DateDerivedMeasureDef(
							(String) getValue("name"), 
							(String) getValue("measureA"),
							(String) getValue("dateDimension"),
							(Integer) getValue("periodsCount"));
	super.initMeasureDef(measure);
}

}
