package dorvaza.chart;

/**
 * Model shown by a ChartView: it is told the view it is shown in and says whether its chart may
 * be changed by the user.
 */
public interface DataChartModel {
    /**
     * The ChartView showing this model passes itself here; getChartView returns it.
     */
    public void setChartView(ChartView view);
    public ChartView getChartView();
    public boolean isEditable();
}
