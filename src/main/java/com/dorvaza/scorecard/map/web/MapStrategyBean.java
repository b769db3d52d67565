package com.dorvaza.scorecard.map.web;

import com.dorvaza.app.gclient.jdesktop.web.JDesktopBean;
import com.dorvaza.graph.app.edd.EddViewModel;
import com.dorvaza.graph.view.GraphViewSwimlane;
import com.dorvaza.graph.view.basic.BasicGraphViewModel;
import com.dorvaza.scorecard.map.MapStrategyProgramInstance;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * Class instance for every user, hold information related to Map Strategy Documents
 */
public class MapStrategyBean implements HttpSessionBindingListener{
    /** Identifier of MapStrategyBean in jdesktop session */
    public static final String MAP_STRATEGY_BEAN_ATTRIBUTE = "mapStrategyBean";

    /**
     * Set only by init; stays null until init runs and becomes null again once the bean is unbound
     * from the session.
     */
    private GraphViewSwimlane graphViewSwimlane;

    /**
     * Returns the GraphViewSwimlane reference
     *
     * @return graphViewSwimlane
     */
    public GraphViewSwimlane getGraphViewSwimlane() {

        return graphViewSwimlane;
    }

    /**
     * Initialize the bean's information related with a map in swimlane graph representation
     *
     * @param request  HttpServletRequest
     * @param jDesktop JDesktopBean
     */
    public void init(HttpServletRequest request, JDesktopBean jDesktop) {
        //Get application id from HttpServletRequest
        int applicationId = Integer.parseInt(request.getParameter("id"));

        //Get the graph model of the application
        BasicGraphViewModel graphViewModel = ((EddViewModel)jDesktop.getJProgramModel()
            .getApplication(applicationId).getViewModel()).getGraphViewModel();

        //Get the MapStrategy program instance
        MapStrategyProgramInstance mapStrategyProgramInstance = (MapStrategyProgramInstance)jDesktop.getJProgramModel()
            .getJProgramFrame().getGProgramFrame()
            .getGProgramModel()
            .getProgramInstance("ScorecardMap");

        //Create a new graphview with the specified model
        graphViewSwimlane = (GraphViewSwimlane)mapStrategyProgramInstance.getGraphContext().createGraphView(graphViewModel,null);

    }

    /**
     * @see javax.servlet.http.HttpSessionBindingListener#valueBound
     * @param event
     */
    public void valueBound(HttpSessionBindingEvent event) {

    }

    /**
     * @see javax.servlet.http.HttpSessionBindingListener#valueUnbound
     * @param event
     */
    public void valueUnbound(HttpSessionBindingEvent event) {
        // Dropping the view on unbind releases it with the session; after this,
        // getGraphViewSwimlane returns null until init is called again.
        graphViewSwimlane = null;
    }
}
