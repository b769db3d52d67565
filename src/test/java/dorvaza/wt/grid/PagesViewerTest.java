/*
 * Sets page sizes on the PagesViewer of a printed grid with ten columns and ten rows, then steps
 * through the pages with next(). For each page it checks the column and row range and which titles
 * are shown. This shows that pages advance across the columns first, then down the rows.
 */
package dorvaza.wt.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Page breaks of a printed grid.
 */
public class PagesViewerTest {
    @Test
    public void breaksAcrossThenDown() {
        BasicGridModel m = new BasicGridModel(new BasicGridDataProvider(2, 10), GridDef.getBasicGridDef(),
                                              new int[] {0}, new int[] {1});
        Grid grid = new Grid(m, Grid.PRINT_MODE);
        PagesViewer pv = grid.getPagesViewer();
        // labels 100 wide and 36 high; 10 columns of 80 and 10 rows of 18
        pv.setPageWidth(100 + 5 * 80 + 10);
        // The first page is 36 + 4 × 18 = 108, so it takes rows 0 to 3.
        pv.setFirstPageLength(36 + 4 * 18);
        pv.setPageLength(36 + 8 * 18);
        // With this off, the row labels are not repeated on the pages to the right, as the second
        // page shows.
        pv.setEachPageAxisV(false);
        pv.init();
        assertTrue(pv.next());
        PagesViewerState s = pv.getCurrentState();
        assertEquals(4, s.getLastColumn());
        assertEquals(3, s.getLastRow());
        assertEquals(100 + 400, s.getGridSize().width);
        // The second page starts at column 5. Without the labels, 510 / 80 fits six columns, but
        // only columns 5 to 9 remain.
        assertTrue(pv.next());
        s = pv.getCurrentState();
        assertEquals(5, s.getFirstColumn());
        assertFalse(s.getShowVTitle());
        // without the row labels six columns fit, but only five are left
        assertEquals(9, s.getLastColumn());
        // The next page starts at row 4. At 36 + 8 × 18, it fits up to eight rows, so it takes the
        // remaining rows 4 to 9 and shows the column titles again.
        assertTrue(pv.next());
        s = pv.getCurrentState();
        assertEquals(4, s.getFirstRow());
        assertEquals(9, s.getLastRow());
        assertTrue(s.getShowHTitle());
        assertFalse(pv.next());
        assertEquals(1, pv.getColumnsCount());
        assertEquals(1, pv.getRowsCount());
    }
}
