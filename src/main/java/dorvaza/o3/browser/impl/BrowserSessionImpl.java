package dorvaza.o3.browser.impl;

import com.dorvaza.cs.server.ClientImpl;

import dorvaza.o3.browser.model.CubeAnalisisModel;
import dorvaza.o3.schema.Cube;
import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.olap.mdserver.RemoteMetadata;
import dorvaza.util.event.ChangeEvent;
import dorvaza.util.event.ChangeListener;
import dorvaza.util.log.Log;
import dorvaza.wt.grid.GridModel;
import dorvaza.wt.grid.remote.Commander;
import dorvaza.wt.grid.remote.CommanderResult;
import dorvaza.wt.grid.remote.GridModelFactory;
import dorvaza.wt.grid.remote.GridSessionImpl;
import dorvaza.wt.grid.remote.RmtLoader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;

/**
 * class BrowserSessionImpl kế thừa class GridSessionImpl và cài đặt interface BrowserSession
 * class BrowserSessionImpl có nhiệm vụ thực hiện các lệnh của session lưới phân tích
 */
public class BrowserSessionImpl extends GridSessionImpl implements BrowserSession,
                                                                    PropertyChangeListener, ChangeListener
{
    /**
     * đối tượng class CubeAnalisisModel
     */
    private CubeAnalisisModel analisisModel;
    /**
     * metadata
     */
    private Metadata metadata;
    /**
     * trạng thái của model
     */
    private ModelState modelState = new ModelState();

    // lưu trữ cube (chứa đối tượng metadata)
    /**
     * đối tượng của class Cube
     */
    private Cube cube;

    /**
     * Negative markers for fillResult, kept apart from real dimension indexes, which start at 0.
     */
    private static final int ALL_DIMENSIONS = -1;
    private static final int DIMENSION_PATH = -2;

    /**
     * phương thức khởi tạo class BrowserSessionImpl
     * @param impl đối tượng của class ClientImpl
     * @param cube đối tượng của class Cube
     * @param factory đối tượng của class GridModelFactory
     */
    public BrowserSessionImpl(ClientImpl impl, Cube cube, GridModelFactory factory) throws RemoteException
    {
        super(impl, factory);
        this.cube = cube;
        analisisModel = (CubeAnalisisModel)super.gridModel;
        metadata = cube.getMetadata();
    }


    /**
     * phương thức đóng session hiện tại
     */
    public void close() throws RemoteException
    {
        super.close();
    }

    /**
     * phương thức đọc metadata
     * @return trả về đối tượng của class Metadata
     */
    public synchronized Metadata getMetadata() throws RemoteException
    {
        try
        {
            return new RemoteMetadata(cube.getMetadata());
        }
        catch (Exception e)
        {
            Log.debug(e);
            return null;
        }
    }

    //lắng nghe sự kiện
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Events are queued here and later turned into mask bits by maskEvent.
        super.lastEvents.add(evt);
    }

    //lắng nghe sự kiện
    public void stateChanged(ChangeEvent evt)
    {
        super.lastEvents.add(evt);
    }

    /**
     * phương thức đăng ký session lắng nghe đối tượng của class CubeAnalisisModel
     * @return trả về đối tượng của class GridModel
     */
    protected GridModel createGridModel()
    {
        analisisModel.addPropertyChangeListener(this);
        analisisModel.addChangeListener(this);
        return analisisModel;
    }

    /**
     * phương thức ghi đè phương thức getNewLoader
     * @return trả về đối tượng của class BrowserLoader
     */
    protected RmtLoader getNewLoader()
    {
        return new BrowserLoader();
    }

    /**
     * phương thức khai báo trạng thái
     * @param eventsMask đối tượng của class int
     * @param event đối tượng của class Object
     */
    protected int maskEvent(int eventsMask, Object event)
    {
        if (event instanceof PropertyChangeEvent)
        {
            String propertyName = ((PropertyChangeEvent)event).getPropertyName();

            if (propertyName.equals("ruleChanged"))
            {
                return eventsMask | BrowserSession.RULE_CHANGED_MASK;
            }
            else
            if (propertyName.equals("ruleActive"))
            {
                return eventsMask | BrowserSession.RULE_ACTIVE_MASK;
            }
            else
            if (propertyName.equals("showRuleExceptions"))
            {
                return eventsMask | BrowserSession.SHOW_RULE_EXCEPTIONS_MASK;
            }
        }
        else
        if (event instanceof ChangeEvent)
        {
            return eventsMask | BrowserSession.STATE_CHANGED_MASK;
        }

        return super.maskEvent(eventsMask, event);
    }


    /**
     * phương thức thực hiện lệnh
     * @param commander đối tượng của class Commander
     * @param command đối tượng kiểu interger command
     * @param result đối tượng của class CommanderResult
     */
    protected void executeCommand(Commander commander, int command, CommanderResult result) throws RemoteException
    {
        switch (command)
        {
            case BrowserSession.DRILL_UP       :
            {
                int dimension = commander.getIntArg(0);
                analisisModel.drillUp(dimension);
                fillResultForIndex(result, dimension);
                break;
            }
            case BrowserSession.DRILL_TOP      :
            {
                int dimension = commander.getIntArg(0);
                analisisModel.drillTop(dimension);
                fillResultForIndex(result, dimension);
                break;
            }
            case BrowserSession.TOP_QUERY      :
            {
                analisisModel.topQuery();
                fillResultForIndex(result, BrowserSessionImpl.ALL_DIMENSIONS);
                break;
            }
            case BrowserSession.INITIAL_VIEW    :
            {
                analisisModel.setInitialView();
                fillResultForIndex(result, BrowserSessionImpl.ALL_DIMENSIONS);
                break;
            }
            case BrowserSession.INITIAL_QUERY   :
            {
                analisisModel.setInitialQuery();
                fillResultForIndex(result, BrowserSessionImpl.ALL_DIMENSIONS);
                break;
            }
            case BrowserSession.DRILL_TO        :
            {
                int dimension= commander.getIntArg(0);
                int[] path = commander.getIntArrayArg(0);
                analisisModel.drillTo(dimension, QueryDefView.getMember(metadata, dimension, path));
                fillResultForIndex(result, dimension);
                break;
            }
            case BrowserSession.DRILL_TO_MULTIPLE      :
            {
                int[][] paths = commander.getIntArrayArgs();
                // The first array is the dimension path and must have one entry per member; its
                // entry i gives the dimension of member i.
                int[] path = paths[0];
                Member[] members = new Member[paths.length - 1];

                for (int i = members.length - 1; i >= 0; i--)
                {
                    members[i] = QueryDefView.getMember(metadata, path[i], paths[i + 1]);
                }

                analisisModel.drillTo(path, members);
                fillResultForPath(result, path);
                break;
            }
            case BrowserSession.SET_TWO_MEASURES:
            {
                analisisModel.setTwoMeasures(commander.getIntArg(0), commander.getBooleanArg(0));
                fillResultForIndex(result, BrowserSessionImpl.ALL_DIMENSIONS);
                break;
            }
            case BrowserSession.RUN_QUERY       :
            {
                String mql = (String)commander.getObjectArg(0);
                break;
            }
            case BrowserSession.SET_AUTO_CALC   :
            {
                analisisModel.setAutoCalc(commander.getBooleanArg(0));
                fillResultForIndex(result, BrowserSessionImpl.ALL_DIMENSIONS);
                break;
            }
            default                             :
            {
                super.executeCommand(commander, command, result);
                break;
            }
        }

    }


    /**
     *changed dimensions
     */
    private void fillResult(CommanderResult result, int dimension, int[] path) throws RemoteException
    {
        modelState.reset();

        if (dimension == BrowserSessionImpl.ALL_DIMENSIONS)
        {
            // Counts from getDimensionsCount() down to 0: that top index is the measures
            // dimension, which follows the cube's dimensions; e.g. 3 dimensions give 3, 2, 1, 0.
            for (int i = metadata.getDimensionsCount() + 1; --i >= 0;)
            {
                addChangedDimension(modelState, i);
            }
        }
        else
        if (dimension == BrowserSessionImpl.DIMENSION_PATH)
        {
            for (int i = path.length - 1; i >= 0; i--)
            {
                addChangedDimension(modelState, path[i]);
            }
        }
        else
        {
            addChangedDimension(modelState, dimension);
        }

        result.setModel(getGridModel());
        result.setMethodResult(modelState);
   }

   private void fillResultForIndex(CommanderResult result, int dimension) throws RemoteException
   {
        fillResult(result, dimension, null);
   }

   private void fillResultForPath(CommanderResult result, int[] path) throws RemoteException
   {
        fillResult(result, BrowserSessionImpl.DIMENSION_PATH, path);
   }

   private void addChangedDimension(ModelState modelState, int dimension)
   {
       Member member = analisisModel.getMember(dimension);
       int[] iseries = QueryDefView.getIPath(metadata, member);
       modelState.addDimensionChanged(dimension, iseries);
   }
}
