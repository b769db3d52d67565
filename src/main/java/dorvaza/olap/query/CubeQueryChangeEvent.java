/*
 * Change event tagged with an int type code from the constants below, set once and read back
 * through getType. In CubeQuery the swap-axis code is fired without running a query, the drill,
 * axis, top and two-measure codes accompany fireCalc, and CALC_ERROR follows a failed calculation.
 */
package dorvaza.olap.query;

import dorvaza.util.event.ChangeEvent;

public class CubeQueryChangeEvent extends ChangeEvent
{
    public final static int SWAP_AXIS_MATRIX_EVENT = 0;
    public final static int SET_AXIS_VIEW_MATRIX_EVENT = 1;
    public final static int SORT_MATRIX_EVENT = 2;
    public final static int SET_PERCENT_MODE_MATRIX_EVENT = 3;
    public final static int SET_TOTAL_MODE_MATRIX_EVENT = 4;
    public final static int MOVE_AXIS_NODE_MATRIX_EVENT = 5;

    public final static int FIRE_CALC_MATRIX_EVENT = 6;

    // these calc events enclose some of the query def. changes:
    // these are regarded as implicit query def. changes:
    public final static int DRILL_TO_CALC_EVENT = 7;
    public final static int DRILL_UP_CALC_EVENT = 8;
    public final static int DRILL_TOP_CALC_EVENT = 9;
    public final static int SET_AXIS_CALC_EVENT = 10;
    public final static int TOP_QUERY_CALC_EVENT = 11;
    public final static int SET_TWO_MEASURES_CALC_EVENT = 12;

    /**
     * Sent by CubeQuery when runQuery returns null, after the previous definition has been
     * restored.
     */
    public final static int CALC_ERROR = 13;
    private int type;

    public CubeQueryChangeEvent(Object source, int type)
    {
        super(source);
        this.type = type;
    }

    public int getType()
    {
        return type;
    }

}
