/*
 * Turns a BSPrintModel's settings into the list of printable objects a PrintManager lays out: an
 * optional strategy map followed by the pages of a filled Jasper report. BSPrintManager reads the
 * map from the store, rebuilds it as a swimlane graph view and scales it to the printable area
 * left after margins, header and footer. It then walks the task tree through BSDataSource to fill
 * a portrait or landscape report. JasperPrintObject and JasperPrinter wrap each report page as one
 * print object. MainComponentModel holds the user's choices, and its flags decide which parts are
 * produced.
 */
package com.dorvaza.scorecard.print.model;

import com.dorvaza.app.Context;
import com.dorvaza.app.IEnv;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.graph.manager.GraphContext;
import com.dorvaza.graph.manager.GraphUnmarshaller;
import com.dorvaza.graph.view.GraphView;
import com.dorvaza.graph.view.GraphViewSwimlane;
import com.dorvaza.graph.view.basic.BasicGraphViewModel;
import com.dorvaza.istore.IStoreException;
import com.dorvaza.scorecard.istore.BSIStoreResolver;
import com.dorvaza.scorecard.istore.BSIStoreSessionWrapper;
import com.dorvaza.scorecard.map.MapStrategyProgramInstance;
import com.dorvaza.scorecard.map.messages.OpenMapMessageData;
import com.dorvaza.scorecard.print.ui.PageFormatDialog;
import com.dorvaza.scorecard.tree.TreeIterator;
import com.dorvaza.scorecard.tree.impl.IndicatorNodeData;
import com.dorvaza.scorecard.util.PathUtilities;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;

import dorvaza.util.log.Log;
import dorvaza.wt.print.DocumentOptions;
import dorvaza.wt.print.FooterImpl;
import dorvaza.wt.print.HeaderImpl;
import dorvaza.wt.print.PageFooter;
import dorvaza.wt.print.PageHeader;
import dorvaza.wt.print.PageInfo;
import dorvaza.wt.print.PageSeparator;
import dorvaza.wt.print.PrintManager;
import dorvaza.wt.print.PrintTextObject;
import dorvaza.wt.print.PrintVisualComponent;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.table.JTableHeader;

public class BSPrintManager extends PrintManager {
    private BSPrintModel model;
    /**
     * Used both as the height of the header and footer bands and as the space subtracted from the
     * page height when the map zoom is fitted, so the map never overlaps either band.
     */
    private static final int HEADER_HEIGHT = 40;
    private static final int FOOTER_HEIGHT = 40;
    private GProgramFrame gProgramFrame;

    public BSPrintManager(GProgramFrame gProgramFrame,
        final BSPrintModel model) {
        this.model = model;
        this.gProgramFrame = gProgramFrame;
        // Keeps the inherited page info in step with the model, so a page format changed later
        // through the model takes effect in this manager.
        model.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent event) {
                    if (BSPrintModel.CHANGE_PAGE_INFO.equals(
                                event.getPropertyName())) {
                        PageInfo pi = (PageInfo) event.getNewValue();
                        setPageInfo(pi);
                    }
                }
            });
        // Applies the model's current page info now, since the listener only reacts to later
        // changes.
        setPageInfo(model.getPageInfo());
    }

    public JFrame getParent() {
        return gProgramFrame.getFrame();
    }

    /**
     * Returns null when the map is missing, cannot be read or cannot be unmarshalled; otherwise it
     * returns a GraphViewSwimlane, which getComponents relies on when it casts the result.
     */
    public JComponent createMapStrategyComponent() {
        OpenMapMessageData openMapData = model.getOpenMapInfo();
        GraphContext graphContext = null;
        GraphViewSwimlane swimlane = null;

        try {
            BSIStoreResolver rs = openMapData.getBsResolver();
            String bsURI = openMapData.getBsURI();
            IEnv env = gProgramFrame.getGProgramModel().getIEnv();
            // The session is opened for the scorecard URI from the open-map data, combined with
            // the resolver's map URI constant.
            BSIStoreSessionWrapper session = (BSIStoreSessionWrapper) rs.getIStoreSession(bsURI,
                    BSIStoreResolver.MAP_URI, gProgramFrame, env);
            if (session == null || !session.existsScorecard()) {
                Log.error("Map not found, can't print.");

                return null;
            }

            byte[] scorecardData = session.readScorecard();
            ByteArrayInputStream scorecardIn = new ByteArrayInputStream(scorecardData);

            // Reuses the graph context of the running "ScorecardMap" program instance, so the
            // printed map is built with the same graph factories as the on-screen map.
            MapStrategyProgramInstance mapInstance = (MapStrategyProgramInstance) gProgramFrame.getGProgramModel()
                                                                                               .getProgramInstance("ScorecardMap");

            graphContext = mapInstance.getGraphContext();
            GraphUnmarshaller unmarshaller = graphContext.getUnmarshaller();
            BasicGraphViewModel graphViewModel = graphContext.createGraphViewModel(graphContext.createGraphModel(),
                    getParent());

            swimlane = (GraphViewSwimlane) graphContext.createGraphView(graphViewModel,
                    getParent());

            // The view model and swimlane are created before unmarshalling so the map data is
            // loaded into a model that already has a view attached.
            if (!unmarshaller.unmarshall(graphViewModel, scorecardIn)) {
                Log.error("Failed to unmarshall map, can't print.");

                return null;
            }
        } catch (IStoreException e) {
            Log.debug(e);
            Log.error("Failed to read the map, can't print.");

            return null;
        }

        // Past the try block the swimlane is always set, because every failure path above returns.
        // Resetting to zoom 1.0 and refreshing the sizes yields the map's natural size, which the
        // fit below divides into.
        swimlane.getGraphView().getGraphViewModel().zoom(1.0);
        swimlane.getGraphView().actualizeSize();
        swimlane.actualizeLastColumnSize();

        // The natural width is the row header plus the graph itself, because both are printed side
        // by side.
        double preferredWidth = swimlane.getTableHeader()
                                        .getPreferredSize().width +
            swimlane.getGraphView().getPreferredSize().width;
        double preferredHeight = swimlane.getGraphView().getPreferredSize().height;

        // Fit the map into the printable area of the page
        double zoom = Math.min(((model.getPageInfo()
                                      .getPaperBounds(true).width -
            (model.getPageInfo().getLeftMargin() * 72) -
            (model.getPageInfo().rightMargin * 72)) - 20) /
            preferredWidth,
                ((model.getPageInfo()
                       .getPaperBounds(true).height -
            (model.getPageInfo().topMargin * 72) -
            (model.getPageInfo().bottomMargin * 72) - HEADER_HEIGHT -
            FOOTER_HEIGHT) - 20) / preferredHeight);

        // The zoom is the smaller of the width and height ratios, so the whole map fits on one
        // page. Margins are multiplied by 72, and a further 20 is kept free on each axis. For
        // example, a page width of 612 with margins of 0.4 gives 612 − 28.8 − 28.8 − 20 = 534.4,
        // and a natural width of 1068.8 yields 0.5. The result is not clamped, so a small map is
        // scaled up.
        swimlane.getGraphView().getGraphViewModel().zoom(zoom);
        // Sizes are refreshed again after zooming so the preferred sizes read by getComponents
        // match the scaled map.
        swimlane.getGraphView().actualizeSize();
        swimlane.actualizeLastColumnSize();

        boolean showImages = model.getMainComponentModel().isShowImages();
        // Node states are applied only after the final zoom, together with the show-images choice.
        MapStrategyProgramInstance.setMapStates(swimlane.getGraphView()
                                                        .getGraphViewModel(),
            model.getBsStates(), showImages);

        return swimlane;
    }

    public DocumentOptions getDocumentOptions() {
        return new PageFormatDialog(gProgramFrame.getFrame(), model, false);
    }

    /**
     * The date text sits at the left and is centred vertically. The band height is HEADER_HEIGHT,
     * which matches the space reserved in the map zoom.
     */
    public PageHeader getHeader() {
        HeaderImpl header = new HeaderImpl();
        header.setShowSeparator(true);

        PrintTextObject date = new PrintTextObject();
        date.setHorizontalSticky(PrintTextObject.LEFT);
        GregorianCalendar calendar = new GregorianCalendar(TimeZone.getDefault());
        calendar.setTime(new Date());
        date.setText("Fecha: %CurrentDate%");
        date.setVerticalSticky(PrintTextObject.CENTER);
        header.addChild(date);
        header.setHeight(HEADER_HEIGHT);

        return header;
    }

    /**
     * The footer puts the time on the left and a "page N of M" text on the right, both centred
     * vertically. It uses the FOOTER_HEIGHT reserved in the map zoom.
     */
    public PageFooter getFooter() {
        FooterImpl footer = new FooterImpl();
        footer.setShowSeparator(true);

        PrintTextObject date = new PrintTextObject();
        date.setHorizontalSticky(PrintTextObject.LEFT);
        GregorianCalendar calendar = new GregorianCalendar(TimeZone.getDefault());
        calendar.setTime(new Date());
        date.setText("Hora: %CurrentTime%");
        date.setVerticalSticky(PrintTextObject.CENTER);

        StringBuffer pageText = new StringBuffer();
        pageText.append("P\u00e1gina ");
        pageText.append("%Page%");
        pageText.append(" de ");
        pageText.append("%PageCount%");

        PrintTextObject page = new PrintTextObject();
        page.setHorizontalSticky(PrintTextObject.RIGHT);
        page.setText(pageText.toString());
        page.setVerticalSticky(PrintTextObject.CENTER);

        footer.addChild(date);
        footer.addChild(page);
        footer.setHeight(FOOTER_HEIGHT);

        return footer;
    }

    /**
     * Builds the print list in order: the map's two components when the map is chosen and could be
     * built, then the report pages with separators between them. A report failure is printed, and
     * whatever was added up to that point is returned.
     */
    public ArrayList getComponents() {
        OpenMapMessageData openMapData = model.getOpenMapInfo();
        ArrayList components = new ArrayList();

        if (model.getMainComponentModel().isPrintStrategyMap()) {
            JComponent c = createMapStrategyComponent();

            if (c != null) {
                JTableHeader header = ((GraphViewSwimlane) c).getTableHeader();
                // Double buffering is switched off on both printed components so they paint
                // straight into the print graphics.
                header.setDoubleBuffered(false);

                GraphView graphView = ((GraphViewSwimlane) c).getGraphView();
                graphView.setDoubleBuffered(false);

                graphView.setBorder(BorderFactory.createLineBorder(
                        Color.darkGray));

                // The row header is drawn 10 narrower than it prefers, and its height is taken
                // from the graph view minus 3 so the header does not run past the graph. For
                // example, a header 110 wide becomes 100 wide, and the graph starts at x = 105.
                Dimension headerSize = header.getPreferredSize();
                headerSize.width -= 10;
                headerSize.height = graphView.getPreferredSize().height - 3;

                PrintVisualComponent hdc = new PrintVisualComponent(header);
                hdc.setLocation(5, 5);
                hdc.setSize(headerSize);
                hdc.setHGap(0);
                hdc.setVGap(0);

                PrintVisualComponent pvc = new PrintVisualComponent(graphView);
                // The graph is placed right after the narrowed header, on the same top offset of
                // 5, so the two line up as one map.
                pvc.setLocation(5 + headerSize.width, 5);

                Dimension graphViewSize = graphView.getPreferredSize();
                graphViewSize.height -= 2;
                pvc.setSize(graphViewSize);

                components.add(hdc);
                components.add(pvc);
            }
        }

        boolean printGroup = model.getMainComponentModel()
                                  .isPrintGroupIndicatorSummay();
        boolean printIndicator = model.getMainComponentModel()
                                      .isPrintDetailedIndicators();

        // With neither report option chosen, the result holds at most the map.
        if (!printGroup && !printIndicator) {
            return components;
        }

        TreeIterator treeIterator = new TreeIterator(model.getTask());

        String path = null;
        boolean printHistorical = false;

        // The group summary takes precedence: when both options are chosen, the summary path is
        // used and historical data is never requested.
        if (printGroup) {
            path = model.getMainComponentModel()
                        .getSummartPath();
        } else {
            path = model.getMainComponentModel()
                        .getDetailPath();
            printHistorical = model.getMainComponentModel()
                                   .isPrintHistorical();
        }

        // A null path leaves the iterator unfiltered. A path that cannot be resolved is printed
        // and also leaves it unfiltered, so the whole task tree is reported.
        if (path != null) {
            try {
                // - Seteamos el filtro del TreeIterator en función del path
                //   seleccionado.
                com.dorvaza.edf.form.engine.api.ModelItem filter = PathUtilities.getModelItemFromPath(model.getTask(),
                        path);
                treeIterator.setFilter(filter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The second argument is MODE_ALL for historical printing and MODE_LAST otherwise; the third asks for
        // detail rows exactly when the group summary is not chosen.
        BSDataSource ds = new BSDataSource(treeIterator, printHistorical
                ? IndicatorNodeData.MODE_ALL : IndicatorNodeData.MODE_LAST,
                !printGroup, model.getMainComponentModel().isShowImages());

        try {
            JasperReport report = null;
            // LANDSCAPE selects the landscape report and any other value selects portrait. The
            // file path is joined with a slash onto the jasper.context property.
            if (model.getPageInfo().getOrientation() == PageFormat.LANDSCAPE) {
                report = JasperManager.loadReport(
                        Context.getProperty("jasper.context") + "/" +
                        "o3landscape.jasper");
            } else {
                report = JasperManager.loadReport(
                        Context.getProperty("jasper.context") + "/" +
                        "o3portrait.jasper");
            }

            // Fills the report from the data source's rows together with the parameters it
            // supplies.
            JasperPrint jp = JasperFillManager.fillReport(report,
                    ds.getParameters(), ds);

            int totalPages = jp.getPages().size();
            // A separator is added between the map and the report only when both produce output.
            // An empty report adds nothing after the map.
            if (model.getMainComponentModel().isPrintStrategyMap() &&
                    (totalPages > 0)) {
                components.add(new PageSeparator());
            }

            // Each page becomes its own print object with a separator after all but the last. For
            // example, three pages after the map give map header, map graph, separator, page 0,
            // separator, page 1, separator, page 2.
            for (int i = 0; i < totalPages; i++) {
                components.add(new JasperPrintObject(new JasperPrinter(jp), i));
                if (i < (totalPages - 1)) {
                    components.add(new PageSeparator());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return components;
    }
}
