package dorvaza.wt.grid.remote;

import dorvaza.wt.grid.GridModel;

/**
 * Makes the grid model a grid session works on.
 */
public interface GridModelFactory {
    /**
     * Each GridSessionImpl calls this once, in its constructor.
     */
    public GridModel createGridModel();
}
