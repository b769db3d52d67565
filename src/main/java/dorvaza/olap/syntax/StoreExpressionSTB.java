/*
 * Converts between a StoreExpression and a childless group of three strings: the independent
 * expression, the visible expression and the language it was stored in. When reading, the
 * expression is built on the first getObject, and the visible form is dropped when the stored
 * language differs from the current one.
 */
package dorvaza.olap.syntax;

import com.dorvaza.syntax.IntrospectorChildSTB;
import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.config.SimpleGroup;
import dorvaza.expr.store.StoreExpression;

import java.beans.PropertyVetoException;
import java.util.Locale;

/**
 * SyntaxTreeBuilder for StoreExpression objects.
 *
 */

public class StoreExpressionSTB
        extends IntrospectorChildSTB
{

    public StoreExpressionSTB (StoreExpression expr)
    {
        this ();
        this.expression = expr;
        try
        {
            setValue ("indepExpr", expression.getIndepExpr());
            setValue ("visibleExpr", expression.getVisibleExpr());
            // Records the current default language next to the visible text, so it can be compared
            // when the value is read back.
            setValue ("language", defaultLanguage);
        }
        catch (PropertyVetoException e)
        {
        }
    }

    public StoreExpressionSTB()
    {
        super ("StoreExpressionSTB");
    }

    public Group getGroup()
    {
        return this;
    }

    public SyntaxTreeBuilder getNextChild()
    {
        return null;
    }

    public void addChild (SyntaxTreeBuilder childSTB)
        throws SyntaxTreeBuilderException
    {
        throw new SyntaxTreeBuilderException ("Children not allowed");
    }

    public void setVersion (String pVersion) {
    }

    public String getVersion() {
        return "1.0";
    }

	public GroupSchema createSchema (String pName)
	{
		GroupSchema out = new GroupSchema (pName);
		out.addFieldSchema (new FieldSchema ("indepExpr", null, false, FieldSchema.TYPE_STRING));
		out.addFieldSchema (new FieldSchema ("visibleExpr", null, false, FieldSchema.TYPE_STRING));
		out.addFieldSchema (new FieldSchema ("language", null, false, FieldSchema.TYPE_STRING));
		return out;
	}

    public Object getObject() throws SyntaxTreeBuilderException
    {
        if (expression == null)
        {
            createExpression();
        }
        return expression;
    }

    private void createExpression()
    {
        String indepExpr = (String) getValue ("indepExpr");
        String visibleExpr = (String) getValue ("visibleExpr");
        String language = (String) getValue ("language");
        // The visible expression is only kept when stored in the current language
        if (visibleExpr != null && ! defaultLanguage.equals (language))
            visibleExpr = null;
        // For example, text saved under "en" and read where the default is "fr" keeps only
        // indepExpr. A null stored language also drops the visible form, because equals with null
        // is false.
        expression = new StoreExpression (indepExpr, visibleExpr);
    }

    private StoreExpression expression;
    /**
     * Read once when the class loads, so a later Locale.setDefault does not change it.
     */
    private static final String defaultLanguage = Locale.getDefault().getLanguage();
}
