/*
 * Adapts the graph editor builder to strategy maps. It registers the map's save, edit and generate
 * actions with the commander, builds a toolbar that refers to them by the same keys, and creates
 * map program instances whose grid is then turned off. The spec path, instance name and label it
 * returns configure the inherited builder, and all its messages come from one shared bundle.
 */
package com.dorvaza.scorecard.map;

import com.dorvaza.app.Context;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.GToolBar;
import com.dorvaza.graph.app.edd.EddBuilder;
import com.dorvaza.graph.app.edd.GraphProgramInstance;
import com.dorvaza.graph.view.basic.BasicRenderer;
import com.dorvaza.scorecard.map.actions.EditMapStrategyAction;
import com.dorvaza.scorecard.map.actions.GenerateHTMLAction;
import com.dorvaza.scorecard.map.actions.GenerateXMLAction;
import com.dorvaza.scorecard.map.actions.SaveAction;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Commander;

public class MapStrategyBuilder extends EddBuilder {
    public static final I18N i18n = new I18N("com.dorvaza.scorecard.map.msg.mapview");

    static {
        // Customize some default Appearance and Behavior of the EDD/GViewer
        BasicRenderer.MIN_NODE_WIDTH = 50;
        BasicRenderer.MIN_NODE_HEIGHT = 50;
    }

    @Override
    public void loadGenericGraphActions(Commander inCommander) {
        super.loadGenericGraphActions(inCommander);

        inCommander.addProgramAction(SaveAction.class.getName(), new SaveAction(inCommander, i18n));
        // This is the same action class under a second key, told apart by the extra true argument.
        // The plain class-name key is the one MapStrategyClosingListener looks up to save on
        // close.
        inCommander.addProgramAction(SaveAction.class.getName() + "_SaveAs", new SaveAction(inCommander, i18n, true));
        inCommander.addProgramAction(EditMapStrategyAction.class.getName(),
                new EditMapStrategyAction(inCommander, getGraphInstanceName(), i18n));
        inCommander.addProgramAction(GenerateXMLAction.class.getName(), new GenerateXMLAction(inCommander, i18n));
        inCommander.addProgramAction(GenerateHTMLAction.class.getName(), new GenerateHTMLAction(inCommander, i18n));
    }

    @Override
    public I18N getI18N() {
        return i18n;
    }

    @Override
    public GToolBar createToolBar(GProgramFrame inFrame) {
        GToolBar toolBar;

        // Toolbar entries are added by action key, using the same strings registered in
        // loadGenericGraphActions. The generic graph tools follow, framed by two separators.
        toolBar = new GToolBar(gProgramFrame);
        // New Map
        toolBar.add("com.dorvaza.graph.app.edd.actions.NewAction");
        // Edit Map
        toolBar.add(EditMapStrategyAction.class.getName());
        // Generate XML and HTML
        toolBar.add(GenerateXMLAction.class.getName());
        toolBar.add(GenerateHTMLAction.class.getName());

        toolBar.addSeparator();
        initGenericGraphToolBar(toolBar);
        toolBar.addSeparator();

        return toolBar;
    }

    @Override
    protected void initProgramInstance(GProgramInstance inProgramInstance) {
        MapStrategyProgramInstance graphProgramInstance;

        // Only map instances, which createGraphProgramInstance produces, get the grid turned off;
        // other instance types pass through unchanged.
        if (inProgramInstance instanceof MapStrategyProgramInstance) {
            graphProgramInstance = (MapStrategyProgramInstance) inProgramInstance;
            // The grid is not displayed on strategy maps
            graphProgramInstance.setGridEnabled(false);
        }
    }
    /**
     * @see com.dorvaza.graph.app.edd.EddBuilder#getSpecPath()
     */
    protected String getSpecPath() {
        // The mapview.spec.path property overrides the spec location; without it, the default file
        // name is used.
        return Context.getProperty("mapview.spec.path", "VisualLanguageSpec.xml");
    }

    /** @see com.dorvaza.graph.app.edd.EddBuilder#getGraphInstanceName() */
    protected String getGraphInstanceName() {
        return "ScorecardMap";
    }

    /** @see com.dorvaza.graph.app.edd.EddBuilder#getGraphInstanceLabel() */
    protected String getGraphInstanceLabel() {
        return i18n.getString("MapStrategyInstanceName");
    }

    /** @see com.dorvaza.graph.app.edd.EddBuilder#createGraphProgramInstance() */
    protected GraphProgramInstance createGraphProgramInstance() {
        return new MapStrategyProgramInstance();
    }
}
