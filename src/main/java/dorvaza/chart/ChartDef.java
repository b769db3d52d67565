package dorvaza.chart;

/**
 * How a chart is drawn. Chart types: BAR grouped bars, MONO one series with a colour for each
 * item, PLOT lines, SCATTER points, STACKED stacked bars, PIE, TWO_MEASURES bars of the first
 * series with a line of the second, REAL_BAR_3D bars of each series in depth, PYRAMID_3D pyramids
 * in depth, TAPE_3D bands in depth. Projection draws the flat types with depth; direction 2
 * lays the items out vertically (horizontal bars).
 */
public class ChartDef implements Cloneable {
    public static final int BAR = 1;
    public static final int MONO = 2;
    public static final int PLOT = 3;
    public static final int SCATTER = 5;
    public static final int STACKED = 7;
    public static final int PIE = 8;
    public static final int TWO_MEASURES = 9;
    public static final int REAL_BAR_3D = 10;
    public static final int PYRAMID_3D = 11;
    public static final int TAPE_3D = 12;

    private int chartType = BAR;
    private boolean projection;
    private int direction = 1;
    private boolean gridOn = true;
    private boolean showValueLabels;
    private boolean usePercentForValueLabels;
    private ColorGenerator colorGenerator = new BasicColorGenerator();
    private ValuesStyleGenerator valuesStyleGenerator;
    private ChartView chartView;

    public int getChartType() { return chartType; }
    /**
     * Every setter that changes the drawing repaints the attached view. With no view attached,
     * only the field changes.
     */
    public void setChartType(int t) { chartType = t; changed(); }
    public boolean getProjection() { return projection; }
    public void setProjection(boolean b) { projection = b; changed(); }
    public int getDirection() { return direction; }
    /**
     * Only 2 is checked by the view, so every other value draws vertically.
     */
    public void setDirection(int d) { direction = d; changed(); }
    public boolean isGridOn() { return gridOn; }
    public void setGridOn(boolean b) { gridOn = b; changed(); }
    public boolean getShowValueLabels() { return showValueLabels; }
    public void setShowValueLabels(boolean b) { showValueLabels = b; changed(); }
    public boolean getUsePercentForValueLabels() { return usePercentForValueLabels; }
    public void setUsePercentForValueLabels(boolean b) { usePercentForValueLabels = b; changed(); }
    public ColorGenerator getColorGenerator() { return colorGenerator; }
    public void setColorGenerator(ColorGenerator g) { colorGenerator = g; changed(); }
    public ValuesStyleGenerator getValuesStyleGenerator() { return valuesStyleGenerator; }
    public void setValuesStyleGenerator(ValuesStyleGenerator g) { valuesStyleGenerator = g; changed(); }
    public ChartView getChartView() { return chartView; }
    /**
     * This only links the view and does not repaint. The view calls it from its constructor and
     * from setChartDef.
     */
    public void setChartView(ChartView v) { chartView = v; }

    /** Value labels go back to the plain number format. */
    public void resetValuesStyleGenerator() {
        valuesStyleGenerator = null;
        changed();
    }

    /**
     * Repaints only when a view is attached, so a definition can be set up before any view exists.
     */
    private void changed() {
        if (chartView != null) {
            chartView.repaint();
        }
    }
}
