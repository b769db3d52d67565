package dorvaza.wt.grid;

/**
 * Order and hiding of the items of one dimension: order[pos] is the item number shown at display
 * position pos and hiding[pos] tells whether that position is hidden.
 */
public class HiddenStatus implements Cloneable, java.io.Serializable {
    private int[] order;
    private boolean[] hiding;

    /**
     * Starts in natural order with nothing hidden. For 3 items, order is {0, 1, 2} and hiding is
     * all false.
     */
    public HiddenStatus(int itemsCount) {
        order = new int[itemsCount];
        hiding = new boolean[itemsCount];
        for (int i = 0; i < itemsCount; i++) {
            order[i] = i;
        }
    }

    /**
     * Returns the live array, so changes to it change this status.
     */
    public int[] getOrder() {
        return order;
    }

    /**
     * order and hiding must keep the same length: size reads order, while isHidden indexes hiding.
     */
    public void setOrder(int[] order) {
        this.order = order;
    }

    public boolean[] getHiding() {
        return hiding;
    }

    public void setHiding(boolean[] hiding) {
        this.hiding = hiding;
    }

    public int size() {
        return order.length;
    }

    /**
     * pos is a display position, not an item number; indexOf converts an item number.
     */
    public boolean isHidden(int pos) {
        return hiding[pos];
    }

    /** Display position of an item number, -1 if it is not there. */
    public int indexOf(int itemNumber) {
        for (int i = 0; i < order.length; i++) {
            if (order[i] == itemNumber) {
                return i;
            }
        }
        return -1;
    }

    public Object clone() {
        try {
            HiddenStatus h = (HiddenStatus) super.clone();
            // The arrays are copied so the clone can be reordered or hidden without touching this
            // status.
            h.order = order.clone();
            h.hiding = hiding.clone();
            return h;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
