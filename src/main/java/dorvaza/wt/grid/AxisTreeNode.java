package dorvaza.wt.grid;

public class AxisTreeNode {
}
