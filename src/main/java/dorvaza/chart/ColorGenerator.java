package dorvaza.chart;

import java.awt.Color;

/**
 * Gives the colours of a chart: one for each series, and one for an item of a series.
 */
public interface ColorGenerator {
    /**
     * Colour of the series at index; the two-argument form gives one item of a series.
     */
    public Color getColor(int index);
    public Color getColor(int serie, int item);
}
