package com.dorvaza.graph.model;

import java.util.Iterator;
import java.util.List;

/**
 * Model of a graph: nodes by id, the edges joining them, the swimlanes that group them and the
 * graph's own data (its name).
 */
public interface GraphModel {

    public Object getNode(Object id);

    public Iterator getNodeIds();

    public void addNode(Object id, Object node);

    public void removeNode(Object id);

    /** Free id for a new node. */
    public Object nextNodeId();

    /**
     * Views walk this list on every paint and click and cast each element to GraphEdge.
     */
    public List getEdges();

    public SwimlaneContainer getSwimlaneContainer();

    public Object getGraphData();

    public void setGraphData(Object data);
}
