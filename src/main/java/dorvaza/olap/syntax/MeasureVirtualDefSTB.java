/*
 * Reads and writes an ExpressionMeasureDef in the syntax tree. When writing, the parent's children
 * (the measure's format) come first, followed by a single StoreExpressionSTB built from the
 * measure's expression. When reading, expression and format children are kept in fields until
 * getObject first builds the measure. If no expression child arrived, the "expression" string
 * value is used to create one.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.IntrospectorSTB;
import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.expr.store.StoreExpression;
import dorvaza.olap.mdm.ExpressionMeasureDef;
import dorvaza.util.format.FormatDef;

public class MeasureVirtualDefSTB 
									extends MeasureDefSTB 
									implements SyntaxTreeBuilder
{
	private ExpressionMeasureDef measure;
	/**
	 * Set once the expression node has been handed out, so it is emitted only once.
	 */
	private boolean expressionSent;
	private StoreExpression expression;
	private FormatDef formatDef;

public MeasureVirtualDefSTB(
				ExpressionMeasureDef measure)
{
	super(measure);
	this.measure = measure;
	expression = measure.getExpression();
	expressionSent = false;
	// Only the format goes to the parent's child list; the expression is added separately by
	// getNextChild.
	super.childs = new Object[] { measure.getFormatDef() };
}

public MeasureVirtualDefSTB()
{
	super();
}

public GroupSchema createSchema(String name) 
{
	GroupSchema localSchema = super.createSchema(name);

	localSchema.addFieldSchema(new FieldSchema("expression", "", false, FieldSchema.TYPE_STRING));

	return localSchema;
}

public SyntaxTreeBuilder getNextChild()
{
	SyntaxTreeBuilder stb = super.getNextChild();
	// The expression node follows all parent children and is returned at most once.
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
	// Any child that is neither an expression nor an introspected format is passed on to the
	// parent.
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
	String strExpr = (String) getValue("expression");
	// A parsed expression child wins over the "expression" string.
	if (expression == null)
		expression = new StoreExpression(strExpr, null);
	measure = new ExpressionMeasureDef(
							(String) getValue("name"), expression);
	if (formatDef != null)
		measure.setFormatDef(formatDef);
	// The parent's common settings are applied last, after the format.
	super.initMeasureDef(measure);
}

}
