package dorvaza.wt.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

/**
 * A grid over a small model: its cells, its size and what a click on it hits.
 */
public class GridTest {
    @Test
    public void showsCellsAndHitsPositions() {
        BasicGridModel model = new BasicGridModel(new BasicGridDataProvider(3, 2), GridDef.getBasicGridDef(),
                                                  new int[] {0}, new int[] {1, 2});
        model.setTotalInDimension(2, true);
        Grid grid = new Grid(model, Grid.PRINT_MODE);
        // 2 columns of 80 beside two row levels of 100; a button row and one column level of 18
        // over 2 x (2 + total) rows of 18
        assertEquals(200 + 160, grid.getGridWidth());
        assertEquals(18 + 18 + 6 * 18, grid.getGridHeight());
        assertEquals("\t\tD0-0\tD0-1\nD1-0\tD2-0\t111.0\t112.0\nD1-0\tD2-1\t211.0\t212.0\nD1-0\tTotal\t322.0\t324.0\n"
                     + "D1-1\tD2-0\t121.0\t122.0\nD1-1\tD2-1\t221.0\t222.0\nD1-1\tTotal\t342.0\t344.0\n",
                     grid.getAsString(null));

        BufferedImage img = new BufferedImage(grid.getGridWidth(), grid.getGridHeight(), BufferedImage.TYPE_INT_RGB);
        grid.setSize(img.getWidth(), img.getHeight());
        Graphics2D g = img.createGraphics();
        grid.paint(g);
        g.dispose();
        // the value cells are drawn on the white of the table style
        assertEquals(Color.white.getRGB(), img.getRGB(200 + 5, 36 + 5));

        TablePosition cell = (TablePosition) grid.getPositionAt(200 + 85, 36 + 18 * 3 + 2);
        assertEquals(1, cell.getColumn());
        assertEquals(3, cell.getRow());
        assertEquals(1, cell.getAxisPosition(0).getItemNumber());
        assertEquals(1, cell.getAxisPosition(1).getRealPath()[0]);
        assertEquals(0, cell.getAxisPosition(1).getItemNumber());
        AxisPosition dim = (AxisPosition) grid.getPositionAt(150, 20);
        assertTrue(dim.isClass(GridPosition.DIMENSION));
        assertEquals(2, dim.getDimension());
    }

    @Test
    public void aCopiedGridDefChangesWithoutTheOriginal() {
        GridDef def = GridDef.getBasicGridDef();
        GridDef copy = (GridDef) def.clone();
        copy.getTableCellStringStyle().setBackground(Color.red);
        copy.getAxisButtonStringStyle().setBackground(Color.blue);
        copy.getFormatDefUI().setNegativeColor(Color.red);
        copy.getDefaultCellDimension().width = 120;
        assertEquals(Color.white, def.getTableCellStringStyle().getBackground());
        assertEquals(new Color(190, 190, 190), def.getSpecialAxisButtonStringStyle().getBackground());
        assertEquals(Color.black, def.getFormatDefUI().getNegativeColor());
        assertEquals(80, def.getDefaultCellDimension().width);
        // both button kinds of the copy still share their style
        assertEquals(Color.blue, copy.getSpecialAxisButtonStringStyle().getBackground());
    }
}
