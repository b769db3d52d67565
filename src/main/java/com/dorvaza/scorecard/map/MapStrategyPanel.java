package com.dorvaza.scorecard.map;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.graph.view.GraphView;
import com.dorvaza.graph.view.GraphViewSwimlane;
import com.dorvaza.graph.view.ViewNode;
import com.dorvaza.graph.view.basic.BasicGraphViewModel;
import com.dorvaza.graph.view.event.GraphViewModelChangeEvent;
import com.dorvaza.graph.view.event.GraphViewModelChangeListener;

import dorvaza.util.app.program.AppUtilities;
import dorvaza.util.log.ILog;
import dorvaza.util.log.ILogFactory;

import java.awt.BorderLayout;
import java.util.Iterator;

import javax.swing.JPanel;

/**
 * Panel showing a strategy map, which listens to the changes of its graph view model
 */
public class MapStrategyPanel extends JPanel implements GraphViewModelChangeListener {
    // The node currently selected in the graph
    private ViewNode currentSelected = null;
    /**
     * Supplied by the constructor and holding the graph view shown by this panel.
     */
    private GraphViewSwimlane gViewSwimlane = null;
    private GraphView graphView = null;
    /**
     * Sent with node selection notifications; it stays null until setSourceBsURI is called.
     */
    private String bsURI;
    private static ILog log = ILogFactory.getILog(MapStrategyPanel.class);

    public MapStrategyPanel(GraphViewSwimlane inGViewSwimlane) {
        super();
        gViewSwimlane = inGViewSwimlane;
        // init must run first, because installListeners uses the graphView it assigns.
        init();
        installListeners();
    }

    public void setSourceBsURI(String inBsURI) {
        bsURI = inBsURI;
    }

    private void init() {
        setLayout(new BorderLayout());
        graphView = gViewSwimlane.getGraphView();
        add(gViewSwimlane, BorderLayout.CENTER);
    }

    private void installListeners() {
        graphView.getGraphViewModel().addGraphViewModelChangeListener(this);
    }

    /**
     * Tracks the selected node and, unless the graph is in edit mode, notifies the ONS context of the newly selected
     * node's reference.
     * 
     * @see com.dorvaza.graph.view.event.GraphViewModelChangeListener#graphViewModelChanged(com.dorvaza.graph.view.event.GraphViewModelChangeEvent)
     */
    public void graphViewModelChanged(GraphViewModelChangeEvent inEvent) {
        ViewNode node;
        SimpleNodeMap mapNodeInfo;
        BasicGraphViewModel graphViewModel1;

        switch (inEvent.getType()) {
            // A selection is handled, while a cleared selection clears the tracked node.
            case BasicGraphViewModel.NODE_SELECTED: {
                graphViewModel1 = (BasicGraphViewModel) inEvent.getSource();
                node = graphViewModel1.getSelNode();

                if (node != null) {
                    // Selecting the same node again sends no second notification.
                    if (!node.equals(currentSelected)) {
                        // Updated before the mode check, so in edit mode the node is still tracked
                        // but nothing is sent.
                        currentSelected = node;
                        if (graphView.getGraphViewModel().getGraphMode() == BasicGraphViewModel.EDIT_MODE) {
                            return;
                        }
                        else {
                            // Assumes the selected node is a NodeMapView and that the model node
                            // with its id is a SimpleNodeMap.
                            mapNodeInfo = (SimpleNodeMap) graphView.getGraphViewModel().getModel().getNode(
                                    ((NodeMapView) node).getId());
                            // Notify the ONS context of the selected node's reference
                            MapStrategyProgramInstance.fireOnsNodeSelected(JProgramFrame
                                    .getJProgramFrame(
                                            (GProgramFrame) AppUtilities.getProgramFrame(this)).getJProgramModel().getOnsContext(), this, bsURI,
                                    mapNodeInfo.getHRef());
                        }
                    }
                }
                // Ends the case here so a selection does not fall through and clear
                // currentSelected.
                break;
            }
            case BasicGraphViewModel.SELECTION_CLEARED: {
                // No node is selected anymore
                currentSelected = null;
            }
        }
    }

    /**
     * Returns the label of the swimlane containing the given node, or null if no swimlane contains it.
     */
    private String getSwimlaneForNode(SimpleNodeMap inNodeInfo) {
        Iterator iterFiles;

        Object nodeId;
        Object swId;

        // Compares by equals against each element id of every swimlane; the first match returns
        // that swimlane's label.
        nodeId = inNodeInfo.getNodeId();

        String swLabel = null;
        for (iterFiles = graphView.getGraphViewModel().getModel().getSwimlaneContainer().getKeyIterator(); iterFiles
                .hasNext();) {
            swId = iterFiles.next();
            swLabel = graphView.getGraphViewModel().getModel().getSwimlaneContainer().getSwimlane(swId).getLabel();
            Iterator iterFiles2 = graphView.getGraphViewModel().getModel().getSwimlaneContainer().getElementId(swId);
            while (iterFiles2.hasNext()) {
                Object node = iterFiles2.next();

                // the node belongs to this swimlane
                if (node.equals(nodeId)) {
                    return swLabel;
                }
            }
        }

        // the node doesn't belong to any swimlane
        return null;
    }

    public GraphViewSwimlane getGraphViewSwimlane() {
        return gViewSwimlane;
    }
}
