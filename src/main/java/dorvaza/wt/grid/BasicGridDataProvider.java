package dorvaza.wt.grid;

/**
 * Data provider of sample data for trying a grid: a number of dimensions with the same number
 * of items each, labelled "Dn" and "Dn-i", and values made from the item numbers.
 */
public class BasicGridDataProvider extends AbstractGridDataProvider {
    private int dimensionsCount;
    private int itemsCount;

    public BasicGridDataProvider(int dimensionsCount, int itemsCount) {
        this.dimensionsCount = dimensionsCount;
        this.itemsCount = itemsCount;
    }

    public int getDimensionsCount() {
        return dimensionsCount;
    }

    public String[] getDimensionsName() {
        String[] res = new String[dimensionsCount];
        for (int i = 0; i < dimensionsCount; i++) {
            res[i] = getDimensionName(i);
        }
        return res;
    }

    public String getDimensionName(int dimensionNumber) {
        return "D" + dimensionNumber;
    }

    public int getItemsCount(int dimensionNumber) {
        // Every dimension has the same number of items.
        return itemsCount;
    }

    public String getLabel(int dimensionNumber, int itemNumber) {
        return "D" + dimensionNumber + "-" + itemNumber;
    }

    public String getLabel(int dimensionNumber, int itemNumber, int level) {
        return getLabel(dimensionNumber, itemNumber);
    }

    public String getUniqueName(int dimensionNumber, int itemNumber) {
        return getLabel(dimensionNumber, itemNumber);
    }

    /**
     * The sample data has no current member in any dimension.
     */
    public int[] getCurrentPath(int dimensionNumber) {
        return new int[0];
    }

    public int[] getCurrentPath(int dimensionNumber, String[] nameSpaces) {
        return new int[0];
    }

    public String[] convertPath(int dimensionNumber, int[] path) {
        return new String[0];
    }

    /**
     * Each dimension on the path adds (item + 1) times ten to the power of its number, so every
     * cell shows its own coordinates; dimensions not on the path (-1) add nothing.
     */
    public double getValueAt(int[] path) {
        double v = 0;
        double scale = 1;
        for (int d = 0; d < path.length; d++) {
            // TOTAL (-2) is negative too, so it adds nothing either.
            if (path[d] >= 0) {
                v += (path[d] + 1) * scale;
            }
            // The scale grows for every dimension, skipped or not, so each keeps its own decimal
            // digit: {2, -1, 0} gives 3 + 100 = 103. The digits stay apart only while item numbers
            // are at most 8.
            scale *= 10;
        }
        return v;
    }

    public int getDefaultCellHeight() {
        // Default cell height and width used by the grid.
        return 18;
    }

    public int getDefaultCellWidth() {
        return 80;
    }
}
