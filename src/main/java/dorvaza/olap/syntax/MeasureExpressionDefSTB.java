/*
 * Reads and writes an ExpressionMeasureDef2 in the syntax tree. When writing, children come first
 * from the parent's list, here the measure's format, and then from one StoreExpressionSTB for the
 * expression. When reading, the expression and format children are held in fields. They are used
 * only when getObject first builds the measure, which parses the "stringExpression" value instead
 * if no expression child arrived.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.IntrospectorSTB;
import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.expr.store.StoreExpression;
import dorvaza.olap.mdm.ExpressionMeasureDef2;
import dorvaza.util.format.FormatDef;

public class MeasureExpressionDefSTB 
						extends MeasureDefSTB 
						implements SyntaxTreeBuilder
{
	private ExpressionMeasureDef2 measure;
	private StoreExpression expression;
	private FormatDef formatDef;
	/**
	 * Guards getNextChild so the expression node is emitted once, after the parent's children run
	 * out.
	 */
	private boolean expressionSent;

public MeasureExpressionDefSTB(
				ExpressionMeasureDef2 measure)
{
	super(measure);
	this.measure = measure;
	expression = measure.getExpression2();
	// Only the format definition goes through the parent's child iteration; getNextChild appends
	// the expression itself.
	childs = new Object[] { measure.getFormatDef() };
	expressionSent = false;
}

public MeasureExpressionDefSTB()
{
	super();
}

public GroupSchema createSchema(String name) 
{
	GroupSchema localSchema = super.createSchema(name);

	localSchema.addFieldSchema(new FieldSchema("stringExpression", "", false, FieldSchema.TYPE_STRING));

	return localSchema;
}

public SyntaxTreeBuilder getNextChild()
{
	SyntaxTreeBuilder stb = super.getNextChild();
	// The first time super returns null this yields the expression builder; every later call
	// returns null.
	if (stb == null && !expressionSent)
	{
		expressionSent = true;
		stb = new StoreExpressionSTB(expression);
	}
	return stb;
}

public void addChild(SyntaxTreeBuilder child) 
				throws SyntaxTreeBuilderException 
{
	// Children other than an expression or an introspected format are passed to the parent's
	// addChild.
	if (child instanceof StoreExpressionSTB)
		expression = (StoreExpression) ((StoreExpressionSTB) child).getObject();
	else if (child instanceof IntrospectorSTB)
	{
		Object object = ((IntrospectorSTB) child).getObject();
		if (object instanceof FormatDef)
			formatDef = (FormatDef) object;
		else
			throw new SyntaxTreeBuilderException("Wrong child node: " +
														child.getClass().getName());
	}
	else
		super.addChild(child);
}

public Object getObject()
{
	if (measure == null)
		createMeasureDef();
	return measure;
}

private void createMeasureDef()
{
	String strExpr = (String) getValue("stringExpression");
	// An expression child read earlier takes precedence over the string value.
	if (expression == null)
		expression = new StoreExpression(strExpr, null);
	measure = new ExpressionMeasureDef2(
						(String) getValue("name"),
						expression);
	// The format is set only when a format child was read.
	if (formatDef !=  null)
		measure.setFormatDef(formatDef);
	super.initMeasureDef(measure);
}

}
