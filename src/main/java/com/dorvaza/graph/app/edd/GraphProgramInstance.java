package com.dorvaza.graph.app.edd;

import com.dorvaza.app.gclient.GAbstractProgramInstance;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GVersionInfo;
import com.dorvaza.app.gclient.GViewModel;
import com.dorvaza.graph.manager.GraphContext;
import com.dorvaza.graph.view.GraphViewSwimlane;

import dorvaza.util.I18N;
import dorvaza.util.app.program.BasicViewSpec;
import dorvaza.util.app.program.ViewSpec;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Program instance of a graph editor: its views show one graph each, in the visual language of
 * its graph context.
 */
public class GraphProgramInstance extends GAbstractProgramInstance {
    /**
     * All three are null until init runs, so the getters and setGridEnabled need init first.
     */
    private String name;
    private String label;
    private GraphContext graphContext;

    public GraphProgramInstance() {
        super();
    }

    public void init(String name, String label, GraphContext graphContext) {
        this.name = name;
        this.label = label;
        this.graphContext = graphContext;
    }

    public GraphContext getGraphContext() {
        return graphContext;
    }

    public void setGridEnabled(boolean enabled) {
        // The grid flag lives in the context, so it changes for every view of this instance.
        graphContext.setGridEnabled(enabled);
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    /** The texts of the graph views, which also name the instance's menus. */
    public I18N getI18N() {
        return GraphViewSwimlane.i18N;
    }

    public GVersionInfo getVersionInfo() {
        return new GVersionInfo();
    }

    public String getToolBarName() {
        // The name is the prefix, so a name "edd" gives "edd.toolBar".
        return name + ".toolBar";
    }

    public String getMenuBarName() {
        return name + ".menuBar";
    }

    public GViewModel createViewModel(GProgramFrame programFrame) {
        return new EddViewModel(this, programFrame);
    }

    /** The graph's view, in the component getNewViewComponent puts it in. */
    public ViewSpec createView(GViewModel viewModel, GProgramFrame programFrame) {
        EddViewModel eddViewModel = (EddViewModel) viewModel;
        Component graphView = graphContext.createGraphView(eddViewModel.getGraphViewModel(), programFrame.getFrame());
        Component component = getNewViewComponent(graphView);
        // The view's title is the view model's name, which EddViewModel sets to the instance
        // label. 700 by 500 is the size given to the view spec.
        return new BasicViewSpec((component == null) ? graphView : component, eddViewModel.getName(),
                new Dimension(700, 500));
    }

    /** The component a view shows for the graph view; null keeps the graph view itself. */
    protected Component getNewViewComponent(Component graphView) {
        // By default the view shows the graph view unwrapped.
        return graphView;
    }
}
