/*
 * Paints one view node at a time. setViewNode binds the node and its kind's spec, and the drawing
 * methods all read that pair, so it must be called first. getShape gives the zoomed outline shared
 * by paint, hit testing, getPoints and intersects, so a subclass that overrides it changes all of
 * them together. The static helpers turn spec strings into colors and fonts and lay out wrapped
 * labels.
 */
package com.dorvaza.graph.view.basic;

import com.dorvaza.graph.manager.FontSpec;
import com.dorvaza.graph.manager.NodeSpec;
import com.dorvaza.graph.view.ViewNode;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Draws a view node as a box in its kind's color with its label; subclasses change the shape.
 * Resize handles are numbered 0 to 7: corners and edge midpoints, left to right, top to bottom.
 */
public class BasicRenderer {
    /** Least size of a node; a new node is twice as wide. */
    public static int MIN_NODE_WIDTH = 30;
    public static int MIN_NODE_HEIGHT = 30;

    /** Handles of the node being drawn selected, zoomed; a null entry is no handle. */
    public static Rectangle[] resizePoints = new Rectangle[8];

    protected ViewNode viewNode;
    protected NodeSpec config;

    public void setViewNode(ViewNode viewNode, NodeSpec config) {
        this.viewNode = viewNode;
        this.config = config;
    }

    /** The node's outline, zoomed. */
    public Shape getShape() {
        return viewNode.getBounds();
    }

    public boolean contains(Point p) {
        return getShape().contains(p);
    }

    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        paintShadow(g);
        // Without a kind color the fill is light gray and the border black; with one, the border
        // uses its darker shade.
        g2.setColor((config.getColor() != null) ? getColor(config.getColor()) : Color.lightGray);
        g2.fill(getShape());
        paintLabel(g2, viewNode.getBounds());
        if (viewNode.isSelected()) {
            paintSelection(g2);
        }
        // Drawn last so the outline sits over the fill, label and handles.
        paintBorder(g2);
    }

    public void paintShadow(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        Composite old = g2.getComposite();
        // Shadow offset grows with zoom but never falls below one pixel: zoom 1 gives 4, zoom 0.5
        // gives 2, zoom 0.1 gives 1.
        int offset = (int) Math.max(1, 4 * viewNode.zoomFactor());
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.3f));
        g2.setColor(Color.black);
        g2.fill(AffineTransform.getTranslateInstance(offset, offset).createTransformedShape(getShape()));
        // Restoring the composite keeps the following fill opaque.
        g2.setComposite(old);
    }

    public void paintBorder(Graphics2D g2) {
        g2.setColor((config.getColor() != null) ? getColor(config.getColor()).darker() : Color.black);
        g2.draw(getShape());
    }

    public void paintSelection(Graphics2D g2) {
        calculateResizePoints();
        g2.setColor(Color.black);
        for (int i = 0; i < resizePoints.length; i++) {
            if (resizePoints[i] != null) {
                g2.fill(resizePoints[i]);
            }
        }
    }

    protected void calculateResizePoints() {
        Rectangle r = viewNode.getBounds();
        // Handle side is six pixels times the zoom, truncated: 6 at zoom 1, 3 at zoom 0.5.
        int factor = (int) (6 * viewNode.zoomFactor());
        int[] xs = {r.x, r.x + r.width / 2, r.x + r.width};
        int[] ys = {r.y, r.y + r.height / 2, r.y + r.height};
        int i = 0;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Skipping the grid center leaves eight handles, so index 3 is the left midpoint
                // and 4 the right one; they sit on the bounding box even for non-rectangular
                // shapes.
                if (row != 1 || col != 1) {
                    resizePoints[i++] = new Rectangle(xs[col] - factor / 2, ys[row] - factor / 2, factor, factor);
                }
            }
        }
    }

    /** The handle of this (selected) node under the point, or -1. */
    public int getResizeHandle(Point p) {
        calculateResizePoints();
        for (int i = 0; i < resizePoints.length; i++) {
            if (resizePoints[i] != null && resizePoints[i].contains(p)) {
                return i;
            }
        }
        return -1;
    }

    public void paintLabel(Graphics g, Rectangle b) {
        Graphics2D g2 = (Graphics2D) g;
        Font f = getFont(config.getFont());
        // Font size scales with zoom, so 12 at zoom 1.5 becomes 18.
        g2.setFont(f.deriveFont((float) (f.getSize() * viewNode.zoomFactor())));
        g2.setColor(getColor(config.getFont().getColor()));
        drawWrappedText(viewNode.getLabel(), g2, g2.getFontMetrics(), b);
    }

    public int getMinWidth() {
        return MIN_NODE_WIDTH;
    }

    public int getMinHeight() {
        return MIN_NODE_HEIGHT;
    }

    /** The outline as a closed polygon, zoomed. */
    public Point[] getPoints() {
        ArrayList points = new ArrayList();
        double[] c = new double[6];
        // Flatness 1.0 turns curved outlines such as ellipses into straight segments. SEG_CLOSE
        // carries no coordinates, so it is skipped, and the first point is appended afterwards to
        // close the ring.
        for (PathIterator it = getShape().getPathIterator(null, 1.0); !it.isDone(); it.next()) {
            if (it.currentSegment(c) != PathIterator.SEG_CLOSE) {
                points.add(new Point((int) c[0], (int) c[1]));
            }
        }
        points.add(points.get(0));
        return (Point[]) points.toArray(new Point[points.size()]);
    }

    /**
     * Where the way from one point to another first enters the node's outline; the end point when
     * it never does.
     */
    public Point intersects(Point from, Point to) {
        double length = from.distance(to);
        Shape shape = getShape();
        // Samples one unit apart from the start point and returns the first sample inside,
        // rounded. From (0,0) to (10,0) with the outline starting at x = 5, this gives (5,0).
        for (double d = 0; d <= length; d += 1.0) {
            double x = from.x + (to.x - from.x) * d / length;
            double y = from.y + (to.y - from.y) * d / length;
            if (shape.contains(x, y)) {
                return new Point((int) Math.round(x), (int) Math.round(y));
            }
        }
        return new Point(to);
    }

    /** "#rrggbb" or the name of a java.awt.Color constant; black when neither. */
    public static Color getColor(String color) {
        if (color == null) {
            return Color.black;
        }
        try {
            if (color.startsWith("#")) {
                // Hex text goes to Color.decode. Any other text is looked up by reflection as a
                // public static field of Color, and a string matching neither falls back to black.
                return Color.decode(color);
            }
            return (Color) Color.class.getField(color).get(null);
        } catch (Exception e) {
            return Color.black;
        }
    }

    public static Font getFont(FontSpec font) {
        int style = Font.PLAIN;
        // These are substring tests, so "bold italic" sets both flags.
        if (font.getStyle().indexOf("bold") >= 0) style |= Font.BOLD;
        if (font.getStyle().indexOf("italic") >= 0) style |= Font.ITALIC;
        return new Font(font.getName(), style, font.getSize());
    }

    /** Draws the text broken into lines that fit the box's width, centered in the box. */
    public static void drawWrappedText(String text, Graphics2D g2, FontMetrics fm, Rectangle b) {
        if (text == null || text.length() == 0) {
            return;
        }
        ArrayList lines = new ArrayList();
        StringBuffer line = new StringBuffer();
        for (StringTokenizer st = new StringTokenizer(text); st.hasMoreTokens();) {
            String word = st.nextToken();
            // Greedy wrap: a line is cut only when it already holds text, so a single word wider
            // than the box stays whole on its own line.
            if (line.length() > 0 && fm.stringWidth(line + " " + word) > b.width) {
                lines.add(line.toString());
                line.setLength(0);
            }
            line.append((line.length() > 0) ? " " : "").append(word);
        }
        lines.add(line.toString());
        // Centers the block vertically. For box top 0, height 60 and two lines of height 15 with
        // ascent 12, the first baseline is 0 + 15 + 12 = 27 and the second is 42.
        int y = b.y + (b.height - lines.size() * fm.getHeight()) / 2 + fm.getAscent();
        for (int i = 0; i < lines.size(); i++) {
            String s = (String) lines.get(i);
            g2.drawString(s, b.x + (b.width - fm.stringWidth(s)) / 2, y);
            y += fm.getHeight();
        }
    }
}
