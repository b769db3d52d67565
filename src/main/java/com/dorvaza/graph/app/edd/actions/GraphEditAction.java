package com.dorvaza.graph.app.edd.actions;

import com.dorvaza.graph.view.GraphViewSwimlane;
import com.dorvaza.graph.view.basic.BasicGraphViewModel;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.Fact;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * The graph editing commands of the current view, one instance a command: pick the node or link
 * tool, add a lane, delete the selection, zoom in or out. Edits only work in edit mode.
 */
public class GraphEditAction extends ViewModelAction {
    /** Command names, by command number; the action ids end with them. */
    public static final String[] NAMES = {"GraphEditAction_node", "GraphEditAction_edge",
            "GraphEditAction_swimlane", "GraphEditAction_delete", "GraphEditAction_zoomIn",
            "GraphEditAction_zoomOut"};
    /**
     * This is an index into NAMES: 0 node tool, 1 link tool, 2 lane, 3 delete, 4 zoom in, 5 zoom
     * out.
     */
    private int command;

    public GraphEditAction(Commander commander, I18N i18n, int command) {
        super(commander, i18n);
        this.command = command;
        // Default values are read under the command's name.
        readDefaultValues(NAMES[command]);
    }

    public Fact getFact() {
        return null;
    }

    public void actionPerformed(ActionEvent event) {
        BasicGraphViewModel graphViewModel = eddViewModel.getGraphViewModel();
        // Zoom works in any mode; the mode check below guards only edits.
        if (command >= 4) {
            // 1.25 and 0.8 undo each other: 1.0 zoomed in gives 1.25, and zoomed out again gives
            // 1.0.
            graphViewModel.zoom(graphViewModel.getZoom() * ((command == 4) ? 1.25 : 0.8));
            return;
        }
        if (graphViewModel.getGraphMode() != BasicGraphViewModel.EDIT_MODE) {
            return;
        }
        switch (command) {
            case 0:
                graphViewModel.setTool(BasicGraphViewModel.TOOL_NODE);
                break;
            case 1:
                graphViewModel.setTool(BasicGraphViewModel.TOOL_EDGE);
                break;
            case 2:
                String label = JOptionPane.showInputDialog(eddViewModel.getParentFrame(),
                        GraphViewSwimlane.i18N.getString("swimlaneLabel"));
                // A null label means the dialog was cancelled. An empty label still adds a lane.
                if (label != null) {
                    graphViewModel.addSwimlane(label);
                }
                break;
            // Only command 3 gets here.
            default:
                graphViewModel.removeSelection();
        }
    }
}
