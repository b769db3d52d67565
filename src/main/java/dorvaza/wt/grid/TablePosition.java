package dorvaza.wt.grid;

/**
 * A value cell: its column (axis 0 leaf), row (axis 1 leaf) and the leaf items on each axis.
 */
public class TablePosition extends GridPosition {
    private int column;
    private int row;
    private AxisPosition[] axisPositions;

    public TablePosition(int column, int row, AxisPosition horizontal, AxisPosition vertical) {
        super(CELL);
        this.column = column;
        this.row = row;
        // Index 0 holds the horizontal position and index 1 the vertical one, matching
        // getAxisPosition(axis).
        this.axisPositions = new AxisPosition[] {horizontal, vertical};
    }

    public int getColumn() { return column; }
    public int getRow() { return row; }

    public AxisPosition getAxisPosition(int axis) {
        return axisPositions[axis];
    }
}
