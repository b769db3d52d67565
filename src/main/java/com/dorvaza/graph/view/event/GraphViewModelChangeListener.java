/*
 * Receives each change event a view model sends through fireChange.
 */
package com.dorvaza.graph.view.event;

import java.util.EventListener;

public interface GraphViewModelChangeListener extends EventListener {

    public void graphViewModelChanged(GraphViewModelChangeEvent event);
}
