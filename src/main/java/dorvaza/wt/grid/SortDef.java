package dorvaza.wt.grid;

/**
 * How the items of a dimension are sorted and which are shown.
 * type: 0 by the values of a line of the other axis, 1 by label. sortOrder: 0 ascending,
 * 1 descending. For each axis a value path and item mark the line sorted by (item -1: none).
 * showType: 0 all, 5/6 first/last showArg items, 9/10 first/last showArg percent of the items,
 * 17/18 first/last items whose values add up to showArg percent of the total.
 */
public class SortDef implements Cloneable, java.io.Serializable {
    public static final int BY_VALUE = 0;
    public static final int BY_LABEL = 1;
    public static final int ASCENDING = 0;
    public static final int DESCENDING = 1;

    /**
     * By default items are sorted by label in ascending order, with no sort axis.
     */
    private int type = BY_LABEL;
    private int sortOrder = ASCENDING;
    private int sortAxis = -1;
    /**
     * One entry per axis, indexed by 0 or 1.
     */
    private int[][] valuePath = new int[2][];
    private int[] valueItem = {-1, -1};
    private int showType;
    private int showArg;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public int getSortAxis() {
        return sortAxis;
    }

    public void setSortAxis(int sortAxis) {
        this.sortAxis = sortAxis;
    }

    public void setValue(int axis, int[] path, int item) {
        // path is kept as given, not copied.
        valuePath[axis] = path;
        valueItem[axis] = item;
    }

    public int[] getValuePath(int axis) {
        return valuePath[axis];
    }

    public int getValueItem(int axis) {
        return valueItem[axis];
    }

    public int getShowType() {
        return showType;
    }

    public int getShowArg() {
        return showArg;
    }

    public void setShowType(int showType) {
        // Resets showArg to 0.
        setShowType(showType, 0);
    }

    public void setShowType(int showType, int showArg) {
        this.showType = showType;
        this.showArg = showArg;
    }

    public Object clone() {
        try {
            SortDef s = (SortDef) super.clone();
            // A shallow copy of each array: the clone shares the inner path arrays with the
            // original.
            s.valuePath = valuePath.clone();
            s.valueItem = valueItem.clone();
            return s;
        } catch (CloneNotSupportedException e) {
            // super.clone cannot fail here, because the class is Cloneable.
            throw new InternalError(e.toString());
        }
    }
}
