/*
 * Maps a ChartCustomization's title, series and chart switches onto the base view's drawing hooks,
 * so each can be hidden.
 */
package dorvaza.chart;

import java.awt.Graphics;

/**
 * Chart view that shows only the parts its ChartCustomization asks for.
 */
public class ChartViewCustomized extends ChartView {
    private ChartCustomization customization;

    public ChartViewCustomized(ChartDef chartDef, ChartCustomization customization) {
        super(chartDef);
        this.customization = customization;
    }

    public ChartCustomization getCustomization() {
        return customization;
    }

    protected boolean showTitle() {
        return customization.getShowTitle();
    }

    protected boolean showLegend() {
        return customization.getShowSeries();
    }

    /**
     * With the chart off drawChart does not run, so the hit regions of the last painted chart stay
     * in place.
     */
    protected void paintComponent(Graphics g) {
        if (customization.getShowChart()) {
            super.paintComponent(g);
        } else {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }
}
