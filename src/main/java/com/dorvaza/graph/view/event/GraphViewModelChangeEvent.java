package com.dorvaza.graph.view.event;

import java.util.EventObject;

/**
 * A change of a graph view model; the type is one of the BasicGraphViewModel change constants.
 */
public class GraphViewModelChangeEvent extends EventObject {
    /**
     * One of the BasicGraphViewModel constants; not checked here.
     */
    private int type;

    public GraphViewModelChangeEvent(Object source, int type) {
        super(source);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
