package com.dorvaza.graph.view;

import com.dorvaza.graph.manager.NodeSpec;
import com.dorvaza.graph.view.basic.BasicRenderer;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * A node as a view shows it: place and size (unzoomed, and zoomed by the view model's zoom), its
 * kind and its renderer.
 */
public interface ViewNode {

    public Object getId();

    public Object getNode();

    public String getLabel();

    public String getTooltip();

    public NodeSpec getSpec();

    public BasicRenderer getRenderer();

    public boolean isSelected();

    /**
     * Scale applied by the plain place and size getters; the Original getters give the same values
     * unzoomed.
     */
    public double zoomFactor();

    public int getX();

    public int getY();

    public int getWidth();

    public int getHeight();

    public Rectangle getBounds();

    public Point getCenter();

    public int getOriginalX();

    public int getOriginalY();

    public int getOriginalWidth();

    public int getOriginalHeight();

    /**
     * Takes unzoomed values, the ones the Original getters return.
     */
    public void setBounds(int x, int y, int width, int height);

    public boolean editNodeAtCreation();
}
