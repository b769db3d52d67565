/*
 * Keeps the editor state over a GraphModel: a list of view nodes that mirror the model's nodes, a
 * selection of one node or one link (never both), and the zoom, mode and tool. The editing methods
 * change the model and this list together. For each node they move, they pick its lane again from
 * its unzoomed center. They then call fireChange with one of the type constants so the registered
 * listeners can update. Positions passed in are unzoomed; view nodes apply the zoom only when
 * asked for their zoomed bounds.
 */
package com.dorvaza.graph.view.basic;

import com.dorvaza.graph.basic.simple.SimpleNode;
import com.dorvaza.graph.manager.GraphContext;
import com.dorvaza.graph.manager.NodeSpec;
import com.dorvaza.graph.model.GraphEdge;
import com.dorvaza.graph.model.GraphModel;
import com.dorvaza.graph.model.Swimlane;
import com.dorvaza.graph.model.SwimlaneContainer;
import com.dorvaza.graph.view.GraphViewModel;
import com.dorvaza.graph.view.ViewNode;
import com.dorvaza.graph.view.event.GraphViewModelChangeEvent;
import com.dorvaza.graph.view.event.GraphViewModelChangeListener;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * View model of a graph: the view nodes over the model's nodes, the selection, the mode, the zoom
 * and the tool in use. Every edit goes through here and is told to the listeners.
 */
public class BasicGraphViewModel implements GraphViewModel {
    /**
     * Event types read back through GraphViewModelChangeEvent.getType() by listeners.
     */
    public static final int NODE_ADDED = 1;
    public static final int NODE_REMOVED = 2;
    public static final int NODE_CHANGED = 3;
    public static final int EDGE_ADDED = 4;
    public static final int EDGE_REMOVED = 5;
    public static final int NODE_SELECTED = 6;
    public static final int ZOOM_CHANGED = 7;
    public static final int SWIMLANE_CHANGED = 8;
    public static final int MODEL_LOADED = 9;
    public static final int SELECTION_CLEARED = 15;

    /**
     * Mode and tool values are only stored and returned here; changing them fires no event.
     */
    public static final int EDIT_MODE = 0;
    public static final int VIEW_MODE = 1;

    public static final int TOOL_SELECT = 0;
    public static final int TOOL_NODE = 1;
    public static final int TOOL_EDGE = 2;

    private GraphContext context;
    private GraphModel model;
    /**
     * View nodes in creation order; getViewNodes hands out this live list, not a copy.
     */
    private ArrayList viewNodes = new ArrayList();
    private ArrayList listeners = new ArrayList();
    /**
     * At most one of selNode and selEdge is non-null, because each selection setter clears the
     * other.
     */
    private ViewNode selNode;
    private GraphEdge selEdge;
    private int graphMode = EDIT_MODE;
    private double zoom = 1.0;
    private int tool = TOOL_SELECT;

    public BasicGraphViewModel(GraphContext context, GraphModel model) {
        this.context = context;
        this.model = model;
    }

    public GraphContext getContext() {
        return context;
    }

    public GraphModel getModel() {
        return model;
    }

    public List getViewNodes() {
        return viewNodes;
    }

    /**
     * Linear search using equals on each view node's id; null when none matches.
     */
    public ViewNode getViewNode(Object id) {
        for (Iterator it = viewNodes.iterator(); it.hasNext();) {
            ViewNode node = (ViewNode) it.next();
            if (node.getId().equals(id)) {
                return node;
            }
        }
        return null;
    }

    /**
     * Only appends; unlike createNode it neither assigns a lane nor fires an event.
     */
    public void addViewNode(ViewNode viewNode) {
        viewNodes.add(viewNode);
    }

    public ViewNode getSelNode() {
        return selNode;
    }

    public GraphEdge getSelEdge() {
        return selEdge;
    }

    /** Selects a node (null clears the selection); selecting the selected node again tells no one. */
    public void setSelNode(ViewNode node) {
        // Computed before the fields change, so reselecting the same node with no link selected
        // stays silent, while going from a selected link to null still fires SELECTION_CLEARED.
        boolean changed = (node != selNode) || (selEdge != null);
        selNode = node;
        selEdge = null;
        if (changed) {
            fireChange((node == null) ? SELECTION_CLEARED : NODE_SELECTED);
        }
    }

    public void setSelEdge(GraphEdge edge) {
        selNode = null;
        selEdge = edge;
        fireChange(SELECTION_CLEARED);
    }

    public int getGraphMode() {
        return graphMode;
    }

    public void setGraphMode(int graphMode) {
        this.graphMode = graphMode;
    }

    public int getTool() {
        return tool;
    }

    public void setTool(int tool) {
        this.tool = tool;
    }

    public double getZoom() {
        return zoom;
    }

    public void zoom(double zoom) {
        this.zoom = zoom;
        fireChange(ZOOM_CHANGED);
    }

    /**
     * Adds a node of the language's first kind at the given unzoomed place, in the lane it falls
     * in, and selects it.
     */
    public ViewNode createNode(int x, int y) {
        NodeSpec spec = context.getDefaultNodeSpec();
        SimpleNode node;
        try {
            // The class named by the default spec needs a public no-argument constructor; any
            // reflection or cast failure becomes IllegalStateException.
            node = (SimpleNode) Class.forName(spec.getModelClass()).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Invalid node model: " + spec.getModelClass());
        }
        Object id = model.nextNodeId();
        node.initialize(id, "");
        node.setLabel("");
        model.addNode(id, node);
        ViewNode viewNode = context.createViewNode(this, spec, node, null,
                new Rectangle(x, y, spec.getWidth(), spec.getHeight()));
        viewNodes.add(viewNode);
        // The lane is picked from the node's unzoomed center, so the bounds must already be set
        // here.
        assignSwimlane(viewNode);
        // NODE_ADDED fires before the selection changes, so listeners hear of the new node before
        // NODE_SELECTED.
        fireChange(NODE_ADDED);
        setSelNode(viewNode);
        return viewNode;
    }

    /** Moves and sizes a node (unzoomed), keeping it in the lane its center falls in. */
    public void setNodeBounds(ViewNode viewNode, int x, int y, int width, int height) {
        // Only x and y are clamped, so (-5, 10) becomes (0, 10); width and height pass through as
        // given.
        viewNode.setBounds(Math.max(0, x), Math.max(0, y), width, height);
        assignSwimlane(viewNode);
        fireChange(NODE_CHANGED);
    }

    public void nodeChanged(ViewNode viewNode) {
        fireChange(NODE_CHANGED);
    }

    /** Links two different nodes unless they are linked that way already. */
    public boolean addEdge(Object from, Object to) {
        // Self-links are refused, and the scan below rejects an exact repeat, but the reverse link
        // (to, from) is still accepted.
        if (from.equals(to)) {
            return false;
        }
        for (Iterator it = model.getEdges().iterator(); it.hasNext();) {
            GraphEdge edge = (GraphEdge) it.next();
            if (edge.getFrom().equals(from) && edge.getTo().equals(to)) {
                return false;
            }
        }
        model.getEdges().add(new GraphEdge(from, to));
        fireChange(EDGE_ADDED);
        return true;
    }

    /** Removes the selected node (with its links) or the selected link. */
    public void removeSelection() {
        // With nothing selected, neither branch runs and no event fires.
        if (selNode != null) {
            model.removeNode(selNode.getId());
            viewNodes.remove(selNode);
            selNode = null;
            fireChange(NODE_REMOVED);
            fireChange(SELECTION_CLEARED);
        } else if (selEdge != null) {
            model.getEdges().remove(selEdge);
            selEdge = null;
            fireChange(EDGE_REMOVED);
        }
    }

    /** Adds a lane at the bottom and puts the nodes again in the lanes they fall in. */
    public void addSwimlane(String label) {
        // A new bottom lane can hold nodes whose centers lay below every lane before, so every
        // node is assigned again.
        model.getSwimlaneContainer().addSwimlane(null, new Swimlane(label, context.getSwimlaneSize()));
        for (Iterator it = viewNodes.iterator(); it.hasNext();) {
            assignSwimlane((ViewNode) it.next());
        }
        fireChange(SWIMLANE_CHANGED);
    }

    public void renameSwimlane(Object id, String label) {
        model.getSwimlaneContainer().getSwimlane(id).setLabel(label);
        fireChange(SWIMLANE_CHANGED);
    }

    /** The lane holding the given unzoomed height, or null below the last lane. */
    public Object getSwimlaneAt(int y) {
        SwimlaneContainer lanes = model.getSwimlaneContainer();
        // Lanes stack from y = 0 in key order, and top accumulates each lane's size to get its
        // lower edge. With sizes 100 and 150, y = 50 gives the first lane, y = 120 the second and
        // y = 250 null. A negative y gives the first lane when one exists.
        int top = 0;
        for (Iterator it = lanes.getKeyIterator(); it.hasNext();) {
            Object id = it.next();
            top += lanes.getSwimlane(id).getSize();
            if (y < top) {
                return id;
            }
        }
        return null;
    }

    private void assignSwimlane(ViewNode viewNode) {
        // With y = 80 and height 40 the center is 100, which with lanes of 100 and 150 falls in
        // the second lane because 100 is not below 100. A node outside every lane is taken out of
        // the lane container.
        Object lane = getSwimlaneAt(viewNode.getOriginalY() + viewNode.getOriginalHeight() / 2);
        if (lane == null) {
            model.getSwimlaneContainer().removeElement(viewNode.getId());
        } else {
            model.getSwimlaneContainer().setElementSwimlane(viewNode.getId(), lane);
        }
    }

    /** Empties the graph: nodes, links, lanes and selection. */
    public void clear() {
        // No event is fired here, unlike the other edits.
        for (Iterator it = model.getNodeIds(); it.hasNext();) {
            model.removeNode(it.next());
        }
        model.getEdges().clear();
        for (Iterator it = model.getSwimlaneContainer().getKeyIterator(); it.hasNext();) {
            model.getSwimlaneContainer().removeSwimlane(it.next());
        }
        viewNodes.clear();
        selNode = null;
        selEdge = null;
    }

    public void addGraphViewModelChangeListener(GraphViewModelChangeListener listener) {
        listeners.add(listener);
    }

    public void fireChange(int type) {
        GraphViewModelChangeEvent event = new GraphViewModelChangeEvent(this, type);
        // Dispatch walks a copy of the listener list, so a listener registering another during the
        // callback leaves the loop intact; the newcomer hears only later events.
        Object[] all = listeners.toArray();
        for (int i = 0; i < all.length; i++) {
            ((GraphViewModelChangeListener) all[i]).graphViewModelChanged(event);
        }
    }
}
