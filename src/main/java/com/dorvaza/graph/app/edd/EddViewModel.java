/*
 * Holds one graph view's editor state: a graph view model made by the program instance's graph
 * context, the file location, and the save status inherited from GViewModel. The constructor
 * subscribes it to its own graph view model, so edit events mark the graph modified. save writes
 * through the context's marshaller and clears the mark only after a complete write.
 */
package com.dorvaza.graph.app.edd;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.GViewModel;
import com.dorvaza.graph.manager.GraphContext;
import com.dorvaza.graph.model.GraphModel;
import com.dorvaza.graph.view.basic.BasicGraphViewModel;
import com.dorvaza.graph.view.event.GraphViewModelChangeEvent;
import com.dorvaza.graph.view.event.GraphViewModelChangeListener;

import dorvaza.util.log.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * View model of a graph editor's view: the graph view model, and the file it is kept in. Any edit
 * of the graph marks it modified.
 */
public class EddViewModel extends GViewModel implements GraphViewModelChangeListener {
    private BasicGraphViewModel graphViewModel;

    public EddViewModel(GProgramInstance programInstance, GProgramFrame programFrame) {
        super(programInstance, programFrame);
        // The cast requires a GraphProgramInstance, which its createViewModel passes; any other
        // instance throws ClassCastException.
        GraphContext context = ((GraphProgramInstance) programInstance).getGraphContext();
        graphViewModel = context.createGraphViewModel(context.createGraphModel(), programFrame.getFrame());
        graphViewModel.addGraphViewModelChangeListener(this);
        setName(programInstance.getLabel());
    }

    public BasicGraphViewModel getGraphViewModel() {
        return graphViewModel;
    }

    public GraphModel getGraphModel() {
        return graphViewModel.getModel();
    }

    public void setChanged(boolean changed) {
        saveStatus = changed ? STATUS_MODIFIED : STATUS_NOT_MODIFIED;
    }

    /**
     * MODEL_LOADED is fired by the unmarshaller after a load and by NewAction after clearing, so
     * neither counts as an edit; selection and zoom events don't either, and every other event
     * type does.
     */
    public void graphViewModelChanged(GraphViewModelChangeEvent event) {
        switch (event.getType()) {
            case BasicGraphViewModel.NODE_SELECTED:
            case BasicGraphViewModel.SELECTION_CLEARED:
            case BasicGraphViewModel.ZOOM_CHANGED:
            case BasicGraphViewModel.MODEL_LOADED:
                break;
            default:
                setChanged(true);
        }
    }

    /** Writes the graph to its file; false when it has none or writing fails. */
    public boolean save() {
        // With no file location, nothing is written and the status stays as it was.
        if (getFileLocation() == null) {
            return false;
        }
        GraphContext context = ((GraphProgramInstance) programInstance).getGraphContext();
        try {
            FileOutputStream out = new FileOutputStream(getFileLocation());
            try {
                // On a false result the finally block still closes the stream, and the graph stays
                // marked modified.
                if (!context.getMarshaller().marshall(graphViewModel, out)) {
                    return false;
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // This catches failures both in opening the file and in closing it.
            Log.debug("Can't save the graph", e);
            return false;
        }
        setChanged(false);
        return true;
    }
}
