package dorvaza.wt.grid;

/**
 * Reads the grid values by leaf positions: column (axis 0 leaf) and row (axis 1 leaf).
 * isASpecialCell and getStringValue tell about the cell read last.
 */
public interface GridValueAccessor {
    public double getValueAt(int column, int row);
    /**
     * Refers to the cell of the last getValueAt call, so read it right after that call.
     */
    public boolean isASpecialCell();
    public String getStringValue();
}
