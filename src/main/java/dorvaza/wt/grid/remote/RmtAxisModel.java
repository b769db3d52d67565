package dorvaza.wt.grid.remote;

public class RmtAxisModel {
}
