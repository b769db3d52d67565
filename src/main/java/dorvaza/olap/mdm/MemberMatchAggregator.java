/*
 * Sum updater that adds a tuple's data, through the parent assign, only when the target's parent
 * id at index equals the id of the member reached from the input member at the tuple's level;
 * otherwise the tuple is left untouched.
 */
package dorvaza.olap.mdm;

public class MemberMatchAggregator extends SumCellUpdater {
    protected int mode;
    protected int index;

    public MemberMatchAggregator(int mode, int index) {
        this.mode = mode;
        this.index = index;
    }

    public void assign(TupleMeasures tuple, double[] data) {
        HierarchyNode inputNode = (HierarchyNode) super.target.members[index];
        inputNode.getId();
        int tupleKey = super.target.parents[index].getId();
        // This level is what findAncestorAt and findDescendantAt receive, counted from the bottom
        // of the dimension.
        int tupleLevel = super.target.memberIds[index];
        HierarchyNode matchNode;

        // FIRST matches upward through first-child/parent links, any other mode matches downward
        // through last children.
        if (mode == MeasureDef.FIRST) {
            matchNode = inputNode.findAncestorAt(tupleLevel);
        } else {
            matchNode = inputNode.findDescendantAt(tupleLevel);
        }

        if (tupleKey == matchNode.getId()) {
            super.assign(tuple, data);
        }
    }
}
