package dorvaza.chart;

/**
 * Which parts of a chart are shown: the chart itself, its title, subtitle, series (legend) and
 * footer.
 */
public class ChartCustomization {
    private boolean showChart = true;
    private boolean showTitle = true;
    private boolean showSubtitle = true;
    private boolean showSeries = true;
    private boolean showFooter = true;

    public boolean getShowChart() { return showChart; }
    public void setShowChart(boolean b) { showChart = b; }
    public boolean getShowTitle() { return showTitle; }
    public void setShowTitle(boolean b) { showTitle = b; }
    public boolean getShowSubtitle() { return showSubtitle; }
    public void setShowSubtitle(boolean b) { showSubtitle = b; }
    public boolean getShowSeries() { return showSeries; }
    public void setShowSeries(boolean b) { showSeries = b; }
    public boolean getShowFooter() { return showFooter; }
    public void setShowFooter(boolean b) { showFooter = b; }
}
