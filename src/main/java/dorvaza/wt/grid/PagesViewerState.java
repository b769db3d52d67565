package dorvaza.wt.grid;

import java.awt.Dimension;

/**
 * One printed page of a grid: the leaves of each axis on it, whether the axis labels are shown
 * (the column labels are the horizontal title, the row labels the vertical one) and its size.
 */
public class PagesViewerState {
    int firstColumn;
    /**
     * -1 means no leaf is covered yet.
     */
    int lastColumn = -1;
    int firstRow;
    int lastRow = -1;
    /**
     * Page column and page row are counted from 0.
     */
    int pageColumn;
    int pageRow;
    boolean showHTitle = true;
    boolean showVTitle = true;
    Dimension gridSize = new Dimension();

    public int getFirstColumn() { return firstColumn; }
    public int getLastColumn() { return lastColumn; }
    public int getFirstRow() { return firstRow; }
    public int getLastRow() { return lastRow; }
    public int getPageColumn() { return pageColumn; }
    public int getPageRow() { return pageRow; }
    public boolean getShowHTitle() { return showHTitle; }
    public boolean getShowVTitle() { return showVTitle; }

    /** Size of the grid part drawn on the page. */
    public Dimension getGridSize() {
        return gridSize;
    }
}
