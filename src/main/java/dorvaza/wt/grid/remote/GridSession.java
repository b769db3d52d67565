package dorvaza.wt.grid.remote;

public interface GridSession {
}
