package com.dorvaza.graph.model;

/**
 * Directed link between two nodes, kept by their ids.
 */
public class GraphEdge {
    /**
     * Ids of the nodes, not the nodes; views look them up by id on each use.
     */
    private Object from;
    private Object to;

    public GraphEdge(Object from, Object to) {
        this.from = from;
        this.to = to;
    }

    public Object getFrom() {
        return from;
    }

    public Object getTo() {
        return to;
    }
}
