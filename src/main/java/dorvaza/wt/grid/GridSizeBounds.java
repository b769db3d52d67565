package dorvaza.wt.grid;

/**
 * How a grid sizes its cells: whether sizes are recalculated from the labels on every change,
 * whether the first size is the average label length, and the caps on label lengths (in
 * characters) for the vertical levels and the horizontal leaves.
 */
public class GridSizeBounds implements Cloneable, java.io.Serializable {
    /**
     * On by default: sizes follow the labels after every change.
     */
    private boolean recalcSize = true;
    private boolean initialSizeAsAverage;
    /**
     * Both caps count characters, not pixels, so the resulting width also depends on the font.
     */
    private int maxVertLevelCharLength = 30;
    private int maxHorizLeafCharSize = 20;

    public boolean getRecalcSize() { return recalcSize; }
    public void setRecalcSize(boolean b) { recalcSize = b; }
    public boolean getInitialSizeAsAverage() { return initialSizeAsAverage; }
    public void setInitialSizeAsAverage(boolean b) { initialSizeAsAverage = b; }
    public int getMaxVertLevelCharLength() { return maxVertLevelCharLength; }
    public void setMaxVertLevelCharLength(int n) { maxVertLevelCharLength = n; }
    public int getMaxHorizLeafCharSize() { return maxHorizLeafCharSize; }
    public void setMaxHorizLeafCharSize(int n) { maxHorizLeafCharSize = n; }
}
