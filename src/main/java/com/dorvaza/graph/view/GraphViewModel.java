package com.dorvaza.graph.view;

import com.dorvaza.graph.model.GraphModel;
import com.dorvaza.graph.view.event.GraphViewModelChangeListener;

import java.util.List;

/**
 * What a graph view shows: the model, its view nodes, the mode (0 edit, 1 view only) and the zoom.
 */
public interface GraphViewModel {

    /**
     * Views of this interface paint and hit-test in unzoomed model coordinates scaled by getZoom.
     */
    public GraphModel getModel();

    public List getViewNodes();

    public int getGraphMode();

    public void zoom(double zoom);

    public double getZoom();

    public void addGraphViewModelChangeListener(GraphViewModelChangeListener listener);
}
