package dorvaza.wt.grid;

/**
 * Points at one leaf of an axis: the node that holds it and its item number there. realIndex,
 * when given, receives the item number of every dimension passed through (special items are
 * skipped), indexed by dimension number.
 */
public class AxisReference {
    public AxisNodeModel node;
    /**
     * An item number within node, not its visible position.
     */
    public int index;
    public int[] realIndex;

    public AxisReference() {
    }

    public AxisReference(int[] realIndex) {
        this.realIndex = realIndex;
    }

    public AxisNodeModel getNode() {
        return node;
    }

    public void setNode(AxisNodeModel node) {
        this.node = node;
    }

    public int[] getRealIndex() {
        return realIndex;
    }

    public void setRealIndex(int[] realIndex) {
        this.realIndex = realIndex;
    }

    public int getItemNumber() {
        return index;
    }

    public int getVisibleIndex() {
        // Needs node to be set; gives -1 when the item is not shown.
        return node.getVisibleIndex(index);
    }

    public boolean isSpecialItem() {
        // Special items are looked up by visible position, so the item number is converted first.
        return node.isSpecialItem(getVisibleIndex());
    }

    public String getFullLabel() {
        return node.getFullLabel(getVisibleIndex());
    }

    /**
     * Item numbers of the outer items above the referenced one, outermost first.
     */
    public int[] getItemPath() {
        // Only BasicNode nodes know their outer path; any other node gives an empty path.
        if (node instanceof BasicNode) {
            return ((BasicNode) node).getPath();
        }
        return new int[0];
    }
}
