/*
 * Pairs a parsed expression with its solve order and orders instances by that number in reverse.
 * compareTo returns -1 when this solve order is higher, so solve order 5 sorts before 2 and a sort
 * puts the highest solve order first.
 */
package com.dorvaza.o3.engine.mdx.evaluator.formula.spec;

import dorvaza.expr.PExpr;

public class SOExpression implements Comparable {

    private PExpr expression;
    private int     solveOrder;

    public SOExpression(PExpr expression, int solveOrder) {
        this.expression = expression;
        this.solveOrder = solveOrder;
    }

    public PExpr getExpression() {
        return expression;
    }

    public int getSolveOrder() {
        return solveOrder;
    }

    public int compareTo(Object o) {
        int o_so = ((SOExpression)o).solveOrder;
        return (solveOrder < o_so)? 1 : (solveOrder == o_so)? 0 : -1;
    }

    
}
