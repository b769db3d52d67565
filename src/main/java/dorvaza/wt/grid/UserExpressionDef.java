/*
 * Holds a calculated item written by the user as plain settings: name, stored expression, solve
 * order, accumulation dimension, search mode and a NaN-as-zero flag. Every field has a getter and
 * a setter. getExpressionDef wraps this object into a new calculated-item definition on each call.
 * clone gives the copy its own expression object, so the two do not share one.
 */
package dorvaza.wt.grid;

import dorvaza.expr.store.StoreExpression;

/**
 * A calculated item written by the user: its name, expression, solve order (priority), the
 * dimension it accumulates along ("$$ROOT$$" for the root), search mode and whether NaN items
 * count as zero.
 */
public class UserExpressionDef implements Cloneable, java.io.Serializable {
    private String name;
    private StoreExpression expression;
    private int solveOrder;
    private String acumDimension;
    private int searchMode;
    /**
     * Not set by the constructor, so it stays false until setNaNAsZero is called.
     */
    private boolean naNAsZero;

    public UserExpressionDef(String name, StoreExpression expression, int solveOrder, String acumDimension, int searchMode) {
        this.name = name;
        this.expression = expression;
        this.solveOrder = solveOrder;
        this.acumDimension = acumDimension;
        this.searchMode = searchMode;
    }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public StoreExpression getExpression() { return expression; }
    public void setExpression(StoreExpression e) { expression = e; }
    public int getSolveOrder() { return solveOrder; }
    public void setSolveOrder(int s) { solveOrder = s; }
    public String getAcumDimension() { return acumDimension; }
    public void setAcumDimension(String d) { acumDimension = d; }
    public int getSearchMode() { return searchMode; }
    public void setSearchMode(int m) { searchMode = m; }
    public boolean isNaNAsZero() { return naNAsZero; }
    public void setNaNAsZero(boolean b) { naNAsZero = b; }

    /** The calculated item this expression makes. */
    public ExpressionDataComponentDef getExpressionDef() {
        // A new definition is built on each call, and it is handed this object itself, not a copy.
        return new ExpressionDataComponentDef(this);
    }

    public Object clone() {
        try {
            // super.clone copies the strings and ints as they are, and strings cannot change; only
            // the expression object needs its own copy.
            UserExpressionDef d = (UserExpressionDef) super.clone();
            if (expression != null) {
                d.expression = (StoreExpression) expression.clone();
            }
            return d;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    public String toString() {
        // Returns the name as it is, so an item built with a null name shows as null.
        return name;
    }
}
