/*
 * Evaluates one line of values through ExpressionDataComponent.evaluate, using the wrapped
 * definition's expression and its NaN-as-zero flag; parse and evaluation errors arrive as
 * IllegalArgumentException.
 */
package dorvaza.wt.grid;

/**
 * A calculated item made from a user expression.
 */
public class ExpressionDataComponentDef extends AxisDataComponentDef {
    private UserExpressionDef expressionDef;

    public ExpressionDataComponentDef(UserExpressionDef expressionDef) {
        // The component takes the definition's name, so a null definition fails here.
        super(expressionDef.getName());
        this.expressionDef = expressionDef;
    }

    public UserExpressionDef getUserExpressionDef() {
        return expressionDef;
    }

    public double getValue(double[] values, String[] labels) {
        return ExpressionDataComponent.evaluate(expressionDef.getExpression(), values, labels, expressionDef.isNaNAsZero());
    }
}
