/*
 * Applies up to ten subcommands, given as request parameters, to the query model and chart model
 * of the session's O3 source, then sends the user to the browser page. Subcommands are read from
 * "subcmnd", then "subcmnd1" through "subcmnd9", and run in that order, so each one sees the model
 * as the earlier ones left it. Each subcommand reads its own arguments from unindexed parameters
 * such as "dimension" or "member". Hiding is delegated to hideMembers, which turns per-child
 * "elem_" flags into a boolean mask.
 */
package com.dorvaza.o3.portal.impl.web.portlets;

import com.dorvaza.o3.portal.api.O3PortalChartModel;
import com.dorvaza.o3.portal.api.O3PortalException;
import com.dorvaza.o3.portal.api.O3PortalQueryModel;
import com.dorvaza.o3.portal.api.O3PortalSourceSession;
import com.dorvaza.o3.portal.api.RankingSpec;
import com.dorvaza.web.portal.DispatcherActionRequest;
import com.dorvaza.web.portal.DispatcherActionResponse;
import com.dorvaza.web.portal.DispatcherException;
import com.dorvaza.web.portal.DispatcherRequest;
import com.dorvaza.web.portal.utils.PortletUtils;

import dorvaza.o3.schema.Member;
import dorvaza.util.log.ILog;

/**
* A portlet that executes query subcommands on the current query model.
*/
public class QueryCommand extends BasicO3Portlet {

    /**
     * Executes the subcommands given in the request and renders the browser page.
     * @param req The request.
     * @param res The response.
     * @throws DispatcherException If there is a problem fulfilling this request.
     */

    public void processAction(DispatcherActionRequest req, DispatcherActionResponse res) throws DispatcherException {

        ILog log = PortletUtils.getLog(req.getDispatcherSession());
        log.debug("QueryCommand: executing" + req);
        // The query model and chart model are looked up once and shared by every subcommand in the
        // loop, so their changes add up within one request.
        O3PortalSourceSession o3s = getO3PortalSource(req);
        O3PortalQueryModel queryModel = o3s.getQueryModel();
        O3PortalChartModel chartModel = queryModel.getChartModel();

        // The index runs from 0 to 9, so at most ten subcommands are handled per request.
        int i=0;
        while (i<10) {

            // The first subcommand has no suffix: i=0 reads "subcmnd", i=1 reads "subcmnd1", and
            // i=9 reads "subcmnd9".
            String subcommand = req.getParameter("subcmnd" + (i==0 ? "" : String.valueOf(i)));
            if (subcommand!=null) {

                log.debug("QueryCommand:" + subcommand);

                if (subcommand.equals("topQuery")) {
                    queryModel.drillTop();
                } else if (subcommand.equals("setInitialView")) {
                    queryModel.setInitialView();
                } else if (subcommand.equals("drillTop")) {
                    // Argument names carry no index, so two subcommands in the same request that
                    // both need "dimension" read the same value.
                    int dimension = getRequiredIntParameter(req, "dimension");
                    queryModel.drillTop(dimension);
                } else if (subcommand.equals("drillUp")) {
                    int dimension = getRequiredIntParameter(req, "dimension");
                    queryModel.drillUp(dimension);
                } else if (subcommand.equals("drillDown")) {
                    int dimension = getRequiredIntParameter(req, "dimension");
                    int option = getRequiredIntParameter(req, "member");

                    // The values -1 and -2 for "member" act as markers for drill up and drill to
                    // top; other values are indexes into the drill-down options.
                    if (option==-1) {
                        queryModel.drillUp(dimension);
                    } else if (option==-2) {
                        queryModel.drillTop(dimension);
                    } else {
                        Member[] alternates = queryModel.getDrillDownOptions(dimension);
                        // An index at or past the end of the options only logs a warning, leaves
                        // the model unchanged and lets the remaining subcommands run. For example,
                        // with 3 options, member=3 is refused.
                        if (option >= alternates.length) {
                            log.warning("Invalid drillDown operation on child #" + option + " parent: "
                                    + queryModel.getMember(dimension).getName());
                        } else {
                            queryModel.drillTo(dimension, alternates[option]);
                        }
                    }
                } else if (subcommand.equals("setChartType")) {
                    String chartType = getRequiredParameter(req, "chartType");
                    chartModel.setChartType(chartType);
                } else if (subcommand.equals("drillToSibling")) {
                    int dimension = getRequiredIntParameter(req, "dimension");
                    int option = getRequiredIntParameter(req, "member");
                    // The sibling list comes from getDrillToOptions, not the drill-down list, so
                    // the same "member" number can name a different member here.
                    Member alternates[] = queryModel.getDrillToOptions(dimension);
                    if (option >= alternates.length) {
                        log.warning("Invalid drillToSibling operation on member #" + option + " current: "
                                + queryModel.getMember(dimension).getName());
                    } else {
                        queryModel.drillTo(dimension, alternates[option]);
                    }
                } else if (subcommand.equals("drillToAncestor")) {
                    int dimension = getRequiredIntParameter(req, "dimension");
                    int option = getRequiredIntParameter(req, "member");
                    // The ancestor choices come from getDrillUpOptions, and the index is checked
                    // against that array.
                    Member[] alternates = queryModel.getDrillUpOptions(dimension);
                    if (option >= alternates.length) {
                        log.warning("Invalid drillToAncestor operation on member #" + option + " current: "
                                + queryModel.getMember(dimension).getName());
                    } else {
                        queryModel.drillTo(dimension, alternates[option]);
                    }
                } else if (subcommand.equals("drillToAlternativeRoot")) {
                    int dimension = getRequiredIntParameter(req, "dimension");
                    int option = getRequiredIntParameter(req, "member");
                    // The target member is taken from the source metadata's alternate roots for
                    // the dimension, not from the query model's option lists.
                    queryModel.drillTo(dimension, o3s.getMetadata().getDimension(dimension).getAlternateRoot(option));
                } else if (subcommand.equals("swapAxis")) {
                    queryModel.swapAxis();
                } else if (subcommand.equals("invertAxis")) {
                    chartModel.invertAxis();
                } else if (subcommand.equals("showValues")) {
                    chartModel.showValues();
                } else if (subcommand.equals("showZeros")) {
                    queryModel.showZeros();
                } else if (subcommand.equals("showNaN")) {
                    queryModel.showNaN();
                } else if (subcommand.equals("showLines")) {
                    // The "showLines" subcommand maps to the chart's grid display.
                    chartModel.showGrid();
                } else if (subcommand.equals("setXAxis")) {
                    int dimension = getRequiredIntParameter(req, "dimension");
                    queryModel.setXAxis(dimension);
                } else if (subcommand.equals("setSeries")) {
                    int dimension = getRequiredIntParameter(req, "dimension");
                    queryModel.setSeries(dimension);
                } else if (subcommand.equals("addDimension")) {

                    int axis = getRequiredIntParameter(req, "axis");
                    int pos = getRequiredIntParameter(req, "level");
                    int dimension = getRequiredIntParameter(req, "dimension");

                    // addDimension takes its arguments as axis, position, dimension.
                    queryModel.addDimension(axis, pos, dimension);

                } else if (subcommand.equals("removeDimension")) {

                    int axis = getRequiredIntParameter(req, "axis");
                    int pos = getRequiredIntParameter(req, "level");

                    queryModel.removeDimension(axis, pos);

                } else if (subcommand.equals("setDimension")) {

                    int axis = getRequiredIntParameter(req, "axis");
                    int pos = getRequiredIntParameter(req, "level");
                    int dimension = getRequiredIntParameter(req, "dimension");

                    // setDimension takes the dimension before the position, unlike addDimension.
                    queryModel.setDimension(axis, dimension, pos);

                } else if (subcommand.equals("saveView")) {

                    String shareWith = getRequiredParameter(req, "shareWith");
                    String viewName = getRequiredParameter(req, "viewName");

                    // The value "private" becomes a null share target; any other value is passed
                    // through unchanged.
                    if (shareWith.equals("private"))
                        shareWith = null;
                    // The saved view keeps whether the model is currently showing the grid.
                    queryModel.saveViewAs(viewName, shareWith, queryModel.isShowingGrid());
                } else if (subcommand.equals("ranking")) {

                    // The ten ranking fields are each read from a required parameter before the
                    // spec is handed to the model.
                    RankingSpec rs = new RankingSpec();
                    rs.setSortAxis(getRequiredIntParameter(req, "sortAxis"));
                    rs.setSortDimension(getRequiredIntParameter(req, "sortDimension"));
                    rs.setSortType(getRequiredIntParameter(req, "sortType"));
                    rs.setSortByType(getRequiredIntParameter(req, "sortByType"));
                    rs.setItemLabel(getRequiredParameter(req, "itemLabel"));
                    rs.setItemNumber(getRequiredIntParameter(req, "itemNumber"));
                    rs.setCriterion(getRequiredIntParameter(req, "criterion"));
                    rs.setShowOrder(getRequiredIntParameter(req, "showOrder"));
                    rs.setShowType(getRequiredIntParameter(req, "showType"));
                    rs.setShowArg(getRequiredIntParameter(req, "showArg"));
                    log.debug("RankingSpec: " + rs);

                    queryModel.ranking(rs);
                } else if (subcommand.equals("plugin")) {
                    // Do nothing
                } else if (subcommand.equals("refresh")) {
                    // Do nothing
                } else if (subcommand.equals("hide")) {

                    // Hide the members whose flags are off

                    int[] xAxis = queryModel.getAxisDimensions(O3PortalQueryModel.X);
                    // Members are hidden for every dimension on the X axis first, then for every
                    // dimension on the SERIES axis.
                    for (int dim=0; dim<xAxis.length; dim++)
                        hideMembers(queryModel, xAxis[dim], req);

                    int[] yAxis = queryModel.getAxisDimensions(O3PortalQueryModel.SERIES);
                    for (int dim=0; dim<yAxis.length; dim++)
                        hideMembers(queryModel, yAxis[dim], req);

                } else {
                    // An unknown name ends the request, but subcommands already run in this loop
                    // stay applied to the model.
                    throw new O3PortalException("Unknown command: " + subcommand);
                }
            } else {
                // Only a missing first subcommand is an error. A later gap ends the loop, so if
                // "subcmnd2" is absent, "subcmnd3" is never read.
                if (i==0)
                    throw new O3PortalException("Query subcommand not specified");
                break;
            }
            i++;
        }

        // Reached only after every subcommand has run without an exception.
        setRenderLocation(req, res, "/browser/browser.jsp");

    }

    /**
     * Hide the children of the given dimension's member whose elem_ parameter is 0.
     */

    private void hideMembers(O3PortalQueryModel queryModel, int d, DispatcherRequest req) throws DispatcherException {
        // The mask has one entry per child of the dimension's current member; with no children, an
        // empty mask is passed to hide.
        int c = queryModel.getMember(d).getChildsCount();
        boolean[] bc = new boolean[c];
        for (int c2=0; c2<c; c2++)
            bc[c2] = getRequiredIntParameter(req, "elem_" + d + "_" + c2) != 0;
        queryModel.hide(d, bc);
    }


}
