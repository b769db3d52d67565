package dorvaza.wt.grid.remote;

public class GridClient {
}
