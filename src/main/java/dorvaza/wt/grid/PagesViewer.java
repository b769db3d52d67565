package dorvaza.wt.grid;

/**
 * Splits a grid into pages. Columns (axis 0 leaves) are cut by the page width and rows (axis 1
 * leaves) by the page length (the first page row by the first page length); pages go across,
 * then down. The labels of an axis are shown on the first pages and, when asked, on every page.
 * After init(), each next() moves to the following page and tells whether another page comes
 * after it.
 */
public class PagesViewer {
    private Grid grid;
    private int pageWidth = 500;
    private int pageLength = 700;
    /**
     * A negative value makes the first page row use pageLength as well.
     */
    private int firstPageLength = -1;
    private boolean eachPageAxisH = true;
    private boolean eachPageAxisV = true;
    private PagesViewerState current;
    private boolean started;
    private int columnsCount;
    private int rowsCount;

    PagesViewer(Grid grid) {
        this.grid = grid;
        init();
    }

    public void setPageWidth(int w) { pageWidth = w; }
    public void setPageLength(int l) { pageLength = l; }
    public void setFirstPageLength(int l) { firstPageLength = l; }
    public void setEachPageAxisH(boolean b) { eachPageAxisH = b; }
    public void setEachPageAxisV(boolean b) { eachPageAxisV = b; }

    /** Last page column and page row reached (counted from 0). */
    public int getColumnsCount() { return columnsCount; }
    public int getRowsCount() { return rowsCount; }

    /**
     * Resets to the state before the first page; next() must run once to reach page 0.
     */
    public void init() {
        started = false;
        columnsCount = 0;
        rowsCount = 0;
        current = new PagesViewerState();
        current.showHTitle = grid.getGridModel().getPrintHorizontalAxis();
        current.showVTitle = grid.getGridModel().getPrintVerticalAxis();
    }

    public PagesViewerState getCurrentState() {
        return current;
    }

    public boolean next() {
        int cols = grid.getLeafsCount(0);
        int rows = grid.getLeafsCount(1);
        PagesViewerState prev = current;
        PagesViewerState s = new PagesViewerState();
        if (!started) {
            started = true;
            s.firstColumn = 0;
            s.firstRow = 0;
        } else if (prev.lastColumn + 1 < cols) {
            s.firstColumn = prev.lastColumn + 1;
            s.firstRow = prev.firstRow;
            s.pageColumn = prev.pageColumn + 1;
            s.pageRow = prev.pageRow;
        } else {
            // Columns are used up, so start the next page row at column 0.
            s.firstColumn = 0;
            s.firstRow = prev.lastRow + 1;
            s.pageColumn = 0;
            s.pageRow = prev.pageRow + 1;
        }
        GridModel model = grid.getGridModel();
        // Labels are drawn on the first page row or column, and on the others only when asked for
        // each page.
        s.showHTitle = model.getPrintHorizontalAxis() && (s.pageRow == 0 || eachPageAxisH);
        s.showVTitle = model.getPrintVerticalAxis() && (s.pageColumn == 0 || eachPageAxisV);
        int left = s.showVTitle ? grid.getHeaderWidth() : 0;
        int top = s.showHTitle ? grid.getHeaderHeight() : 0;
        // E.g. firstPageLength 400 and pageLength 700 give page row 0 a length of 400 and later
        // rows 700.
        int length = s.pageRow == 0 && firstPageLength >= 0 ? firstPageLength : pageLength;
        s.lastColumn = fit(0, s.firstColumn, cols, pageWidth - left);
        s.lastRow = fit(1, s.firstRow, rows, length - top);
        s.gridSize = new java.awt.Dimension(left + grid.getLeafsSize(0, s.firstColumn, s.lastColumn),
                                            top + grid.getLeafsSize(1, s.firstRow, s.lastRow));
        current = s;
        // These hold the highest page column and page row reached, not a number of pages.
        columnsCount = Math.max(columnsCount, s.pageColumn);
        rowsCount = Math.max(rowsCount, s.pageRow);
        // True while columns or rows remain beyond this page.
        return s.lastColumn + 1 < cols || s.lastRow + 1 < rows;
    }

    /** Last leaf from first that fits in the space; at least one leaf when there is any. */
    private int fit(int axis, int first, int count, int space) {
        // The first leaf is always taken, even when it is wider than the space. Example: leaves of
        // 100 with space 250 take first and first+1.
        int last = first;
        int used = grid.getLeafSize(axis, first);
        while (last + 1 < count && used + grid.getLeafSize(axis, last + 1) <= space) {
            last++;
            used += grid.getLeafSize(axis, last);
        }
        return Math.min(last, count - 1);
    }
}
