package dorvaza.wt.grid.remote;

import com.dorvaza.cs.Session;
import com.dorvaza.o3.olapserver.matrix.MatrixProvider;

import java.rmi.RemoteException;

/**
 * Server session holding a grid model that a thin client works on through commands. The
 * commands below change the layout of the grid; sessions for particular models add their own.
 */
public interface GridSession extends Session {
    /**
     * Command numbers carried by Commander. Subclass commands need numbers outside 1 to 14;
     * GridSessionImpl rejects numbers it does not know.
     */
    int GET_MODEL = 1;
    int SET_AXIS_DIMENSIONS = 2;
    int INSERT_DIMENSION = 3;
    int REMOVE_DIMENSION = 4;
    int SET_DIMENSION = 5;
    int SWAP_AXIS = 6;
    int SET_TOTAL_IN_DIMENSION = 7;
    int SET_TOTAL_IN_AXIS = 8;
    int HIDE_ITEM_IN_DIMENSION = 9;
    int UNHIDE_ALL_IN_DIMENSION = 10;
    int SORT_DIMENSION = 11;
    int UNSORT = 12;
    int SET_HIDE_MODE = 13;
    int SET_PERCENT_MODE = 14;

    /**
     * Set in CommanderResult's events mask when the data changed.
     */
    int DATA_CHANGED_MASK = 0x1;

    public CommanderResult applyCommand(Commander commander) throws RemoteException;

    public RmtGridModel getGridModel() throws RemoteException;

    public MatrixProvider getMatrixProvider() throws RemoteException;
}
