package dorvaza.wt.grid;

public class GridPath {
}
