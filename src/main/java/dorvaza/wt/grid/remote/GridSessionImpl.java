/*
 * Runs the grid commands of a client session on a server-side grid model and answers with a fresh
 * copy of the grid and a mask of the events raised. The model comes from the factory in the
 * constructor, but it is only installed, and the session registered as its data listener, on first
 * use by getGridModel, applyCommand or getMatrixProvider. applyCommand is synchronized: it runs
 * executeCommand, folds the events gathered meanwhile into a mask, clears them, and adds a model
 * copy when none was set and data changed. close unregisters the listener.
 */
package dorvaza.wt.grid.remote;

import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.SessionImpl;
import com.dorvaza.o3.olapserver.matrix.BasicMatrixProvider;
import com.dorvaza.o3.olapserver.matrix.MatrixProvider;
import com.dorvaza.o3.olapserver.matrix.MatrixSourceXY;

import dorvaza.wt.grid.GridDataChangeEvent;
import dorvaza.wt.grid.GridDataChangeListener;
import dorvaza.wt.grid.GridModel;
import dorvaza.wt.grid.SortDef;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Vector;

/**
 * Server side of a grid session: runs the commands on its grid model and answers with the grid
 * as it then is and the events that happened. Subclasses run their own commands in
 * executeCommand, map their events in maskEvent and give their loader.
 */
public class GridSessionImpl extends SessionImpl implements GridSession, GridDataChangeListener {
    protected GridModel gridModel;
    /**
     * Filled by dataChanged while a command runs, and emptied once the command's mask is built.
     */
    protected List lastEvents = new Vector();
    private boolean installed;

    public GridSessionImpl(ClientImpl client, GridModelFactory factory) throws RemoteException {
        super(client);
        // The model is built here, but its listener is attached only by install.
        gridModel = factory.createGridModel();
    }

    /** The model the session works on; subclasses hook their listeners on it here. */
    protected GridModel createGridModel() {
        return gridModel;
    }

    /**
     * Runs once per session. Because it runs on first use and not in the constructor, a subclass
     * override of createGridModel only runs after the subclass constructor has finished.
     */
    private synchronized void install() {
        if (!installed) {
            installed = true;
            gridModel = createGridModel();
            gridModel.addGridDataChangeListener(this);
        }
    }

    public void dataChanged(GridDataChangeEvent e) {
        lastEvents.add(e);
    }

    protected RmtLoader getNewLoader() {
        return new RmtLoader();
    }

    public RmtGridModel getGridModel() throws RemoteException {
        install();
        // Each call builds a new copy of the current model through the loader, which a subclass
        // may replace.
        return getNewLoader().load(gridModel);
    }

    public synchronized CommanderResult applyCommand(Commander commander) throws RemoteException {
        install();
        CommanderResult result = new CommanderResult();
        executeCommand(commander, commander.getCommand(), result);
        int mask = 0;
        // Each event is folded in by maskEvent; for example, two data change events still give a
        // mask of 1.
        for (int i = 0; i < lastEvents.size(); i++) {
            mask = maskEvent(mask, lastEvents.get(i));
        }
        // Clearing keeps these events out of the next command's mask.
        lastEvents.clear();
        result.setEventsMask(mask);
        // The model is added here only when the command set none and data changed, so a command
        // that already attached a copy is not loaded twice.
        if (result.getModel() == null && (mask & DATA_CHANGED_MASK) != 0) {
            result.setModel(getGridModel());
        }
        return result;
    }

    protected int maskEvent(int eventsMask, Object event) {
        // Only a GridDataChangeEvent sets DATA_CHANGED_MASK; any other event leaves the mask as it
        // is, and subclasses can add their own bits.
        return event instanceof GridDataChangeEvent ? eventsMask | DATA_CHANGED_MASK : eventsMask;
    }

    protected void executeCommand(Commander c, int command, CommanderResult result) throws RemoteException {
        switch (command) {
        case GET_MODEL:
            // Does nothing itself, but still reaches the copy at the end, so the client receives
            // the current grid.
            break;
        case SET_AXIS_DIMENSIONS:
            gridModel.setAxisDimensions(c.getIntArg(0), c.getIntArrayArg(0));
            break;
        case INSERT_DIMENSION:
            gridModel.insertDimension(c.getIntArg(0), c.getIntArg(1), c.getIntArg(2));
            break;
        case REMOVE_DIMENSION:
            gridModel.removeDimension(c.getIntArg(0), c.getIntArg(1));
            break;
        case SET_DIMENSION:
            gridModel.setDimension(c.getIntArg(0), c.getIntArg(1), c.getIntArg(2));
            break;
        case SWAP_AXIS:
            gridModel.swapAxis();
            break;
        case SET_TOTAL_IN_DIMENSION:
            gridModel.setTotalInDimension(c.getIntArg(0), c.getBooleanArg(0));
            break;
        case SET_TOTAL_IN_AXIS:
            gridModel.setTotalInAxis(c.getIntArg(0), c.getBooleanArg(0));
            break;
        case HIDE_ITEM_IN_DIMENSION: {
            // The second argument is looked up in the dimension's hidden-status list, and the
            // position found is passed on; when it is not found, nothing is hidden.
            int dim = c.getIntArg(0);
            int pos = gridModel.getHiddenStatusInDimension(dim).indexOf(c.getIntArg(1));
            if (pos >= 0) {
                gridModel.hideItemInDimension(dim, pos);
            }
            break;
        }
        case UNHIDE_ALL_IN_DIMENSION:
            gridModel.unhideAllItemsInDimension(c.getIntArg(0));
            break;
        case SORT_DIMENSION:
            gridModel.sortDimension(c.getIntArg(0), (SortDef) c.getObjectArg(0));
            break;
        case UNSORT:
            gridModel.unSort();
            break;
        case SET_HIDE_MODE:
            gridModel.setHideMode(c.getIntArg(0), c.getIntArg(1));
            break;
        case SET_PERCENT_MODE:
            gridModel.setPercentMode(c.getIntArg(0), c.getBooleanArg(0));
            break;
        default:
            // An unknown number fails the whole call with a RemoteException, so the client's
            // execute logs it and returns an empty result.
            throw new RemoteException("Unknown grid command " + command);
        }
        // Every handled command ends by attaching a fresh copy, whether or not anything changed.
        result.setModel(getGridModel());
    }

    /** The values of the grid by blocks: x the column (axis 0 leaf), y the row. */
    public MatrixProvider getMatrixProvider() throws RemoteException {
        install();
        // The source reads the model on each call, so the counts and values follow later commands.
        return new BasicMatrixProvider(new MatrixSourceXY() {
            public int getRowsCount() {
                return gridModel.getAxisModel(1).getRoot().getLeafsCount();
            }

            public int getColumnsCount() {
                return gridModel.getAxisModel(0).getRoot().getLeafsCount();
            }

            // x picks the column and y the row, passed to the value accessor in that order.
            public double getValueAt(int x, int y) {
                return gridModel.getValueAccessor().getValueAt(x, y);
            }
        });
    }

    public void close() throws RemoteException {
        // The listener is removed only when install has added it.
        if (installed) {
            gridModel.removeGridDataChangeListener(this);
        }
        super.close();
    }
}
