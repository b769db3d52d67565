/*
 * Stores a graph's nodes by id, its edges as from/to pairs, its lane membership and one
 * whole-graph data object; removing a node also drops every edge touching it and its lane entry.
 */
package com.dorvaza.graph.basic;

import com.dorvaza.graph.model.GraphEdge;
import com.dorvaza.graph.model.GraphModel;
import com.dorvaza.graph.model.SwimlaneContainer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Graph model keeping nodes in insertion order; removing a node drops its edges and its swimlane
 * membership as well.
 */
public class BasicGraphModel implements GraphModel {
    private LinkedHashMap nodes = new LinkedHashMap();
    private ArrayList edges = new ArrayList();
    private SwimlaneContainer swimlanes = new SwimlaneContainer();
    private Object graphData;

    public Object getNode(Object id) {
        return nodes.get(id);
    }

    public Iterator getNodeIds() {
        // Iterates a copy of the keys, so callers may remove nodes while walking the ids without a
        // ConcurrentModificationException.
        return new ArrayList(nodes.keySet()).iterator();
    }

    public void addNode(Object id, Object node) {
        nodes.put(id, node);
    }

    /**
     * id must not be null, since each edge is tested with id.equals.
     */
    public void removeNode(Object id) {
        nodes.remove(id);
        swimlanes.removeElement(id);
        for (Iterator it = edges.iterator(); it.hasNext();) {
            GraphEdge e = (GraphEdge) it.next();
            if (id.equals(e.getFrom()) || id.equals(e.getTo())) {
                it.remove();
            }
        }
    }

    /**
     * One past the largest Integer id, ignoring ids of other types: no Integer ids gives 1, and
     * ids 1, 4 and "a" give 5.
     */
    public Object nextNodeId() {
        int max = 0;
        for (Iterator it = nodes.keySet().iterator(); it.hasNext();) {
            Object id = it.next();
            if (id instanceof Integer) {
                max = Math.max(max, ((Integer) id).intValue());
            }
        }
        return new Integer(max + 1);
    }

    public List getEdges() {
        // The live list; GraphUnmarshaller adds edges to it directly.
        return edges;
    }

    public SwimlaneContainer getSwimlaneContainer() {
        return swimlanes;
    }

    public Object getGraphData() {
        return graphData;
    }

    public void setGraphData(Object data) {
        graphData = data;
    }
}
