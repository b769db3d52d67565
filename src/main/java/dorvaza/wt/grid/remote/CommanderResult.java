package dorvaza.wt.grid.remote;

import java.io.Serializable;

/**
 * What a grid session sends back for a command: the grid as it now is (when it changed), the
 * result of the method run and the mask of the events that happened meanwhile.
 */
public class CommanderResult implements Serializable {
    /**
     * Null when no grid was sent back; the client then keeps its copy.
     */
    private RmtGridModel model;
    private Object methodResult;
    /**
     * Bits such as GridSession.DATA_CHANGED_MASK.
     */
    private int eventsMask;

    public void setModel(RmtGridModel model) { this.model = model; }
    public RmtGridModel getModel() { return model; }
    public void setMethodResult(Object result) { methodResult = result; }
    public Object getMethodResult() { return methodResult; }
    public void setEventsMask(int mask) { eventsMask = mask; }
    public int getEventsMask() { return eventsMask; }
}
