package dorvaza.wt.grid;

public class AxisTreeModel {
}
