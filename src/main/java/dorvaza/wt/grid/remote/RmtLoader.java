package dorvaza.wt.grid.remote;

import dorvaza.wt.grid.GridModel;

/**
 * Takes a copy of a grid model to send to a thin client.
 */
public class RmtLoader {
    /**
     * Override to load into a subclass of RmtGridModel.
     */
    protected RmtGridModel getNewRemoteModel() {
        return new RmtGridModel();
    }

    /**
     * The returned copy has no client until localInitialization is called.
     */
    public RmtGridModel load(GridModel model) {
        RmtGridModel rmt = getNewRemoteModel();
        rmt.loadFrom(model);
        return rmt;
    }
}
