package dorvaza.wt.grid.remote;

public class GridModelFactory {
}
