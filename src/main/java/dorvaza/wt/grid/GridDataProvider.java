package dorvaza.wt.grid;

/**
 * Source of a grid's data: dimensions, the items shown for each one, their labels and the values
 * by a path holding one item number for each dimension.
 */
public interface GridDataProvider {
    public int getDimensionsCount();
    public String[] getDimensionsName();
    public String getDimensionName(int dimensionNumber);
    public int getItemsCount(int dimensionNumber);
    public String getLabel(int dimensionNumber, int itemNumber);
    public String getLabel(int dimensionNumber, int itemNumber, int level);
    public String getUniqueName(int dimensionNumber, int itemNumber);
    public int[] getCurrentPath(int dimensionNumber);
    public int[] getCurrentPath(int dimensionNumber, String[] nameSpaces);
    public String[] convertPath(int dimensionNumber, int[] path);
    /**
     * The path holds one item number for each dimension, indexed by dimension number.
     */
    public double getValueAt(int[] path);
    public int getDefaultCellHeight();
    public int getDefaultCellWidth();
    /**
     * Listeners are told of changes in the provided data.
     */
    public void addGridDataChangeListener(GridDataChangeListener listener);
    public void removeGridDataChangeListener(GridDataChangeListener listener);
}
