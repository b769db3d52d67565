/*
 * Checks the pivot grid model over generated data, where BasicGridDataProvider gives a number of
 * dimensions, each with the same count of items. The helper places dimensions on axis 0 (columns)
 * and axis 1 (rows); each test changes totals, hidden items, sorting, hide modes or percent mode
 * and then reads the axis tree, the values or the text form. The last test copies a model into
 * RmtGridModel and checks that the copy shows the same data.
 */
package dorvaza.wt.grid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dorvaza.wt.grid.remote.RmtGridModel;

import org.junit.Test;

/**
 * Rules of the pivot model: axis leaves and paths, totals, hidden items, sorting and cuts, hide
 * modes.
 */
public class DefaultGridModelTest {
    private BasicGridModel model(int dims, int items, int[] a0, int[] a1) {
        // The two arrays list the dimensions placed on axis 0 and on axis 1, in order.
        return new BasicGridModel(new BasicGridDataProvider(dims, items), GridDef.getBasicGridDef(), a0, a1);
    }

    @Test
    public void leafCountsAndPaths() {
        BasicGridModel m = model(3, 3, new int[] {0}, new int[] {1, 2});
        m.setTotalInDimension(1, true);
        AxisModel rows = m.getAxisModel(1);
        // 3 items of dimension 1 plus its total, each over 3 items of dimension 2
        assertEquals(12, rows.getRoot().getLeafsCount());
        int[] real = {-1, -1, -1};
        // Leaf 7 is item 7 / 3 = 2 of dimension 1 and item 7 % 3 = 1 of dimension 2; dimension 0
        // is on the other axis, so its slot in the array stays -1.
        AxisReference ref = rows.fillReference(new AxisReference(real), 7);
        assertEquals(1, ref.getItemNumber());
        assertArrayEquals(new int[] {2}, ref.getItemPath());
        assertArrayEquals(new int[] {-1, 2, 1}, real);
        // Leaf 10 falls in group 10 / 3 = 3, which is the total of dimension 1, at item 1 of
        // dimension 2.
        ref = rows.fillReference(new AxisReference(new int[3]), 10);
        assertTrue(ref.getNode().getLeafNumber() == 9 && !ref.isSpecialItem());
        assertEquals("Total,D2-1", ref.getFullLabel());
        // the value of a total line adds up the lines of its dimension: 121 + 221 + 321
        assertEquals(663.0, m.getValueAccessor().getValueAt(0, 10), 0);
    }

    @Test
    public void hiddenAndMovedItems() {
        BasicGridModel m = model(2, 4, new int[] {0}, new int[] {1});
        m.hideItemInDimension(1, 1);
        // With item 1 hidden, moving item 3 up puts it ahead of item 2, giving the order 0, 3, 2.
        m.moveItemUp(1, 3);
        AxisNodeModel root = m.getAxisModel(1).getRoot();
        assertEquals(3, root.getItemsCount());
        assertEquals(0, root.getItemNumber(0));
        assertEquals(3, root.getItemNumber(1));
        assertEquals(2, root.getItemNumber(2));
        assertArrayEquals(new int[] {1}, m.getHiddenItemsInDimension(1));
        m.setTotalInDimension(1, true);
        // the total leaves the hidden item out: 11 + 41 + 31
        assertEquals(83.0, m.getValueAccessor().getValueAt(0, 3), 0);
        m.unhideAllItemsInDimension(1);
        // Four items plus the total line give 5 leaves once nothing is hidden.
        assertEquals(5, m.getAxisModel(1).getRoot().getLeafsCount());
    }

    @Test
    public void sortByValueAndCut() {
        BasicGridModel m = model(2, 5, new int[] {0}, new int[] {1});
        SortDef s = new SortDef();
        s.setType(SortDef.BY_VALUE);
        s.setSortOrder(SortDef.DESCENDING);
        s.setValue(0, new int[0], 2);
        // The cut keeps three items in descending value order, so the largest, item 4 at 43...
        // down to item 2.
        s.setShowType(5, 3);
        m.sortDimension(1, s);
        AxisNodeModel root = m.getAxisModel(1).getRoot();
        assertEquals(3, root.getItemsCount());
        assertEquals(4, root.getItemNumber(0));
        assertEquals(2, root.getItemNumber(2));
        assertTrue(m.isDimensionSorted(1));
        s.setShowType(18, 50);
        m.sortDimension(1, s);
        // values by item 13, 23, 33, 43, 53 (total 165): from the smallest, 13 + 23 + 33 + 43
        // is the first sum to reach half
        assertEquals(4, m.getAxisModel(1).getRoot().getItemsCount());
        m.unSort();
        // unSort restores the original order, so item 0 is first again.
        assertEquals(0, m.getAxisModel(1).getRoot().getItemNumber(0));
    }

    @Test
    public void hideModeDropsEmptyLines() {
        final double[][] v = {{1, 0}, {0, 0}, {Double.NaN, Double.NaN}};
        AbstractGridDataProvider p = new BasicGridDataProvider(2, 3) {
            public double getValueAt(int[] path) {
                // Row 0 has a value, row 1 only zeros and row 2 only NaN; column item 2 reads the
                // same value as column 1.
                return v[path[1]][path[0] == 2 ? 1 : path[0]];
            }
        };
        BasicGridModel m = new BasicGridModel(p, null, new int[] {0}, new int[] {1});
        m.setHideMode(1, DefaultGridModel.HIDE_ZEROS);
        assertEquals(2, m.getAxisModel(1).getRoot().getLeafsCount());
        // Modes add up: after HIDE_NAN the zero row stays hidden too, so only row 0 is left.
        m.setHideMode(1, DefaultGridModel.HIDE_NAN);
        assertEquals(1, m.getAxisModel(1).getRoot().getLeafsCount());
        // Passing a complement clears HIDE_ZEROS, leaving HIDE_NAN, so the zero row comes back.
        m.setHideMode(1, ~DefaultGridModel.HIDE_ZEROS);
        assertEquals(DefaultGridModel.HIDE_NAN, m.getHideMode(1));
        assertEquals(2, m.getAxisModel(1).getRoot().getLeafsCount());
    }

    @Test
    public void aGridWithOneAxisIsGivenAsText() {
        BasicGridModel m = model(1, 2, new int[] {0}, new int[0]);
        // Items are separated by tabs and the line ends with a newline.
        assertEquals("D0-0\tD0-1\n", m.getDataAsString(null));
    }

    @Test
    public void aCopyInPercentModeShowsTheSameValues() {
        BasicGridModel m = model(2, 2, new int[] {0}, new int[] {1});
        m.setTotalInDimension(1, true);
        m.setPercentMode(0, true);
        RmtGridModel copy = new RmtGridModel();
        copy.loadFrom(m);
        assertTrue(copy.isPercentMode(0));
        // each line's share of its own total, and the total line's of the grand total: 12 / 23 etc.
        assertEquals(m.getDataAsString(null), copy.getDataAsString(null));
        // The cell at column 1, row 0 holds 12 of its line's 23, which gives about 52.17 percent.
        assertEquals(100.0 * 12 / 23, copy.getValueAccessor().getValueAt(1, 0), 1e-9);
    }
}
