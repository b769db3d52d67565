package dorvaza.wt.grid;

public class AxisTreeCellRenderer {
}
