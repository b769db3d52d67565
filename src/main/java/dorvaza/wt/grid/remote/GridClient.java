package dorvaza.wt.grid.remote;

import dorvaza.util.log.Log;

import java.rmi.RemoteException;

/**
 * Client side of a grid session: holds the copy of the grid, sends commands and takes the
 * answers in.
 */
public class GridClient {
    protected GridSession session;
    protected RmtGridModel rmtGridModel;

    public GridClient(GridSession session) {
        this.session = session;
        try {
            // If the server cannot be reached, the client starts with an empty model.
            rmtGridModel = session.getGridModel();
        } catch (RemoteException e) {
            Log.error("The grid could not be read from the server: " + e);
            rmtGridModel = new RmtGridModel();
        }
        // Runs on both paths, so the model always knows its client.
        rmtGridModel.localInitialization(this);
    }

    public RmtGridModel getGridModel() {
        return rmtGridModel;
    }

    /** Runs a command on the server; null when the server could not be reached. */
    public CommanderResult execute(Commander commander) {
        // On a RemoteException the error is logged and an empty result is returned: no model, no
        // method result, mask 0.
        try {
            CommanderResult result = session.applyCommand(commander);
            // The new grid is loaded before events are handled, so handlers see it.
            applyResult(result);
            processEventsMask(result.getEventsMask());
            return result;
        } catch (RemoteException e) {
            Log.error("Grid command " + commander.getCommand() + " failed: " + e);
            return new CommanderResult();
        }
    }

    /** Takes the grid sent back, when there is one. */
    protected void applyResult(CommanderResult result) {
        // Null results are ignored.
        if (result != null && result.getModel() != null) {
            rmtGridModel.loadFrom(result.getModel());
        }
    }

    /**
     * Hook for subclasses; events are ignored here.
     */
    protected void processEventsMask(int eventsMask) {
    }
}
