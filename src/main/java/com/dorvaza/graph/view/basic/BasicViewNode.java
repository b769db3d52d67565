/*
 * Stores a node's place and size in unzoomed units and hands them out zoomed by the owning
 * BasicGraphViewModel's current zoom, so zooming never rewrites stored bounds. The model node is
 * kept as an Object and read as a BasicNode for its id and label. The view model reference also
 * decides whether the node counts as selected.
 */
package com.dorvaza.graph.view.basic;

import com.dorvaza.graph.basic.BasicNode;
import com.dorvaza.graph.manager.NodeSpec;
import com.dorvaza.graph.view.ViewNode;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * View node over a BasicNode. Place and size are kept unzoomed; the plain getters give them zoomed
 * by the view model's zoom.
 */
public class BasicViewNode implements ViewNode {
    protected Object node;
    protected BasicGraphViewModel viewModel;
    private int x;
    private int y;
    /**
     * Size before any setBounds: twice the least width by the least height, which is 60 by 30 with
     * the current minimums.
     */
    private int width = 2 * BasicRenderer.MIN_NODE_WIDTH;
    private int height = BasicRenderer.MIN_NODE_HEIGHT;
    private NodeSpec spec;
    private BasicRenderer renderer;

    public BasicViewNode() {
    }

    /**
     * Arguments reach initialize in a different order: node, info, then model.
     */
    public BasicViewNode(Object model, Object node, Object info) {
        initialize(node, info, model);
    }

    /** The place and size are given at zoom z. */
    public BasicViewNode(Object model, int x, int y, int wide, int high, double z, Object node, Object info) {
        // Divides by the zoom and truncates to store unzoomed values, so x 200 at zoom 2 is stored
        // as 100.
        setBounds((int) (x / z), (int) (y / z), (int) (wide / z), (int) (high / z));
        initialize(node, info, model);
    }

    /**
     * @param node the model node
     * @param info the kind's extra data (subclasses read it)
     * @param model the view model
     */
    public void initialize(Object node, Object info, Object model) {
        this.node = node;
        // Any other kind of model leaves viewModel null, so zoomFactor returns 1 and isSelected
        // returns false.
        if (model instanceof BasicGraphViewModel) {
            viewModel = (BasicGraphViewModel) model;
        }
    }

    public void setSpec(NodeSpec spec, BasicRenderer renderer) {
        this.spec = spec;
        this.renderer = renderer;
    }

    public NodeSpec getSpec() {
        return spec;
    }

    public BasicRenderer getRenderer() {
        return renderer;
    }

    public Object getNode() {
        return node;
    }

    public Object getId() {
        return ((BasicNode) node).getNodeId();
    }

    public String getLabel() {
        return ((BasicNode) node).getLabel();
    }

    public String getTooltip() {
        return getLabel();
    }

    public boolean editNodeAtCreation() {
        return false;
    }

    public boolean isSelected() {
        // Identity compare against the view model's selected node.
        return viewModel != null && viewModel.getSelNode() == this;
    }

    public double zoomFactor() {
        return (viewModel == null) ? 1.0 : viewModel.getZoom();
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int getOriginalX() {
        return x;
    }

    public int getOriginalY() {
        return y;
    }

    public int getOriginalWidth() {
        return width;
    }

    public int getOriginalHeight() {
        return height;
    }

    public int getX() {
        // Multiplies, then truncates: x 101 at zoom 0.5 gives 50.
        return (int) (x * zoomFactor());
    }

    public int getY() {
        return (int) (y * zoomFactor());
    }

    public int getWidth() {
        return (int) (width * zoomFactor());
    }

    public int getHeight() {
        return (int) (height * zoomFactor());
    }

    public Rectangle getBounds() {
        return new Rectangle(getX(), getY(), getWidth(), getHeight());
    }

    /**
     * Built from the zoomed values, so the center is in zoomed units too.
     */
    public Point getCenter() {
        return new Point(getX() + getWidth() / 2, getY() + getHeight() / 2);
    }
}
