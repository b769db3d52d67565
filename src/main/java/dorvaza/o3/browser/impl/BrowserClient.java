package dorvaza.o3.browser.impl;

import dorvaza.o3.schema.Member;
import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.QueryDefView;
import dorvaza.olap.mdserver.LocalMetadata;
import dorvaza.olap.mdserver.RemoteMetadata;
import dorvaza.util.event.ChangeEvent;
import dorvaza.util.log.Log;
import dorvaza.wt.grid.remote.Commander;
import dorvaza.wt.grid.remote.CommanderResult;
import dorvaza.wt.grid.remote.GridClient;

import java.rmi.RemoteException;

/**
 * class BrowserClient kế thừa class GridClient
 * class thao tác trên lưới phân tích
 * các chức năng drillup, drilltop, topquery, drillto...
 */
public class BrowserClient extends GridClient
{
    /**
     * đối tượng của class RemoteAnalisisModel
     */
    protected RemoteAnalisisModel bModel;
    /**
     * metadata của cube hiện tại
     */
    protected Metadata metadata;

    /**
     * phương thức khởi tạo class BrowserClient
     * @param session đối tượng của class BrowserSession
     */
    public BrowserClient(BrowserSession session)
    {
        super(session);
        // The grid model built by the superclass is known to be a RemoteAnalisisModel because
        // BrowserLoader creates that type.
        bModel = (RemoteAnalisisModel) rmtGridModel;
        try {
            LocalMetadata localMD = new LocalMetadata((RemoteMetadata) session.getMetadata(), null);
            bModel.setMetadata(localMD);
            metadata = localMD;
        } catch (RemoteException ex1) {
            Log.debug(ex1);
        }
    }


    /**
     * Thực hiện phương thức drillUp
     */
    public ModelState drillUp(int dimension)
    {
        Commander cmd = new Commander(BrowserSession.DRILL_UP);
        cmd.setIntArg(0, dimension);
        return (ModelState) execute(cmd).getMethodResult();
    }

    /**
     * Thực hiện phương thức drillTop
     */
    public ModelState drillTop(int dimension)
    {
        Commander cmd = new Commander(BrowserSession.DRILL_TOP);
        cmd.setIntArg(0, dimension);
        return (ModelState) execute(cmd).getMethodResult();
    }


    /**
     * Thực hiện phương thức topQuery
     */

    public ModelState topQuery()
    {
        Commander cmd = new Commander(BrowserSession.TOP_QUERY);
        return (ModelState) execute(cmd).getMethodResult();
    }

    /**
     * Thực hiện phương thức setInitialView
     */
    public ModelState setInitialView()
    {
        Commander cmd = new Commander(BrowserSession.INITIAL_VIEW);
        return (ModelState) execute(cmd).getMethodResult();
    }

    /**
     * Thực hiện phương thức setInitialQuery
     */
    public ModelState setInitialQuery()
    {
        Commander cmd = new Commander(BrowserSession.INITIAL_QUERY);
        return (ModelState) execute(cmd).getMethodResult();
    }

    /**
     * Thực hiện phương thức drillTo
     * @param path mảng chứa Iseries của tập các chỉ tiêu
     * @param members các thành viên của các chiều trong 1 measureCard
     */

    public ModelState drillTo(int[] path, Member[] members)
    {
        Commander cmd = new Commander(BrowserSession.DRILL_TO_MULTIPLE);

        // e.g. two members give three arrays: path, member 0, member 1.
        int[][] idsSeries = new int[members.length + 1][];
        idsSeries[0] = path;

        for (int i = 0; i < members.length; i++)
        {
            idsSeries[i + 1] = QueryDefView.getIPath(metadata, members[i]);
        }
        cmd.setIntArrayArgs(idsSeries);

        return (ModelState) execute(cmd).getMethodResult();
    }

    /**
     * Thực hiện phương thức drillTo
     * @param dimension mã số chiều đang xét
     * @param member thành viên được chọn
     */
    public ModelState drillTo(int dimension, Member member)
    {
        Commander cmd = new Commander(BrowserSession.DRILL_TO);
        cmd.setIntArg(0, dimension);
        cmd.setIntArrayArg(0, QueryDefView.getIPath(metadata, member));

        return (ModelState) execute(cmd).getMethodResult();
    }

    /**
     * The server takes the query but neither runs it nor fills a result, so the returned state is
     * not set by this command.
     */
    public ModelState runQuery(String mql)
    {
        Commander cmd = new Commander(BrowserSession.RUN_QUERY);
        cmd.setObjectArg(0, mql);

        return (ModelState) execute(cmd).getMethodResult();
    }

    public void setTwoMeasures(int dimension, boolean twoMeasures)
    {
        Commander cmd = new Commander(BrowserSession.SET_TWO_MEASURES);
        cmd.setIntArg(0, dimension);
        cmd.setBooleanArg(0, twoMeasures);

        execute(cmd);
    }

    public void setAutoCalc(boolean autoCalc)
    {
        Commander cmd = new Commander(BrowserSession.SET_AUTO_CALC);
        cmd.setBooleanArg(0, autoCalc);

        execute(cmd);
    }

    /**
     * phương thức ghi đè phương thức applyResult của class GridClient
     * @param result đối tượng của class CommanderResult
     */
    protected void applyResult(CommanderResult result)
    {
        super.applyResult(result);

        if (result != null)
        {
            Object object = result.getMethodResult();
            if (object instanceof ModelState)
            {
                bModel.applyModelState((ModelState) object);
            }
        }
    }

    /**
     * phương thức ghi đè phương thức processEventsMask của class GridClient
     * @param eventMask biến interger eventMask
     */
    protected void processEventsMask(int eventMask)
    {
        if ((eventMask & BrowserSession.RULE_CHANGED_MASK) != 0)
        {
            bModel.firePropertyChange("ruleChanged", this, null);
        }

        if ((eventMask & BrowserSession.RULE_ACTIVE_MASK) != 0)
        {
            bModel.firePropertyChange("ruleActive", this, null);
        }

        if ((eventMask & BrowserSession.SHOW_RULE_EXCEPTIONS_MASK) != 0)
        {
            bModel.firePropertyChange("showRuleExceptions", this, null);
        }

        if ((eventMask & BrowserSession.STATE_CHANGED_MASK) != 0)
        {
            bModel.fireChangeEvent(new ChangeEvent(this));
        }

        super.processEventsMask(eventMask);
    }
}
