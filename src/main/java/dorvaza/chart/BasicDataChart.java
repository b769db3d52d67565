package dorvaza.chart;

/**
 * Data of a chart: values by series and item, the labels of both and the titles.
 */
public class BasicDataChart {
    protected double[][] values = new double[0][0];
    protected String[] labels = new String[0];
    protected String[] serieLabels = new String[0];
    protected String title;
    protected String seriesTitle;
    protected String itemsTitle;
    protected String measuresTitle;
    protected String secondMeasuresTitle;
    protected boolean percentageValues;

    public BasicDataChart() {
    }

    public BasicDataChart(int seriesCount, int itemsCount) {
        setSeriesAndItemsCount(seriesCount, itemsCount);
    }

    public void setSeriesAndItemsCount(int seriesCount, int itemsCount) {
        values = new double[seriesCount][itemsCount];
        labels = new String[itemsCount];
        serieLabels = new String[seriesCount];
    }

    public int getSeriesCount() {
        return values.length;
    }

    public int getItemsCount() {
        return values.length == 0 ? labels.length : values[0].length;
    }

    public void setItem(int serie, int item, double value) {
        values[serie][item] = value;
    }

    public double getItem(int serie, int item) {
        return values[serie][item];
    }

    public void setSerie(int serie, double[] v) {
        values[serie] = v;
    }

    public double[] getSerie(int serie) {
        return values[serie];
    }

    public void setLabels(String[] labels) { this.labels = labels; }
    public String[] getLabels() { return labels; }
    public void setSerieLabels(String[] labels) { this.serieLabels = labels; }
    public String[] getSerieLabels() { return serieLabels; }
    public void setTitle(String title) { this.title = title; }
    public String getTitle() { return title; }
    public void setSeriesTitle(String t) { seriesTitle = t; }
    public String getSeriesTitle() { return seriesTitle; }
    public void setItemsTitle(String t) { itemsTitle = t; }
    public String getItemsTitle() { return itemsTitle; }
    public void setMeasuresTitle(String t) { measuresTitle = t; }
    public String getMeasuresTitle() { return measuresTitle; }
    public void setSecondMeasuresTitle(String t) { secondMeasuresTitle = t; }
    public String getSecondMeasuresTitle() { return secondMeasuresTitle; }
    public void setPercentageValues(boolean b) { percentageValues = b; }
    public boolean isPercentageValues() { return percentageValues; }
}
