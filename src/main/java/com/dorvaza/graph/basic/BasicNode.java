package com.dorvaza.graph.basic;

/**
 * A node of a basic graph: an id and a label.
 */
public interface BasicNode {

    /**
     * This is the key the graph model keeps the node under.
     */
    public Object getNodeId();

    public String getLabel();

    public void setLabel(String label);
}
