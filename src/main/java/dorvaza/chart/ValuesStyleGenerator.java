package dorvaza.chart;

import dorvaza.util.format.FormatterUI;

/**
 * Gives the format of the value label of an item (col) of a series (row).
 */
public interface ValuesStyleGenerator {
    /**
     * The format may differ by item, not only by series.
     */
    public FormatterUI getValuesStyle(int row, int col);
}
