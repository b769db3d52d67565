package com.dorvaza.graph.view.basic;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.QuadCurve2D;

/**
 * Draws a view node as an ellipse filling its bounds.
 */
public class EllipseRenderer extends BasicRenderer {

    /**
     * Ellipse inscribed in the zoomed bounds; hits, points, edge ends and the shadow follow it
     * through getShape.
     */
    public Shape getShape() {
        return new Ellipse2D.Double(viewNode.getX(), viewNode.getY(), viewNode.getWidth(), viewNode.getHeight());
    }

    /**
     * Roots of eqn[0] + eqn[1]*x + eqn[2]*x^2 into res; gives how many there are.
     */
    public static int solveQuadratic(double[] eqn, double[] res) {
        // res needs room for two roots; -1 means the equation is constant.
        return QuadCurve2D.solveQuadratic(eqn, res);
    }
}
